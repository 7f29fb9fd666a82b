/*
 * Picks the gameplay presenter for an activity type string; only "Build", "Follow" and "Identify"
 * are accepted, matched case-sensitively.
 */
package com.zennedex.advancedcomprehensiontherapy.ui.play.gameplay;

import android.content.Context;

public class GameplayPresenterFactory {

    public static BaseGameplayPresenter getGameplayPresenter(Context context, String activityType) {
        BaseGameplayPresenter presenter;
        // A switch on a null String throws NullPointerException; any other unknown value reaches
        // the default and throws IllegalArgumentException.
        switch (activityType) {
            case "Build":
                presenter = new BuildGameplayPresenter(context);
                break;
            case "Follow":
                presenter = new FollowGameplayPresenter(context);
                break;
            case "Identify":
                presenter = new IdentifyGameplayPresenter(context);
                break;
            default:
                throw new IllegalArgumentException("Not found Activity Type with value " + activityType);
        }
        return presenter;
    }
}
