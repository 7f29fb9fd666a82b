/*
 * Chooses the overlay presenter for an activity type string: "Identify", "Follow" or "Build",
 * matched exactly and case-sensitively.
 */
package com.zennedex.advancedcomprehensiontherapy.ui.play.overlay;

import android.content.Context;

import com.zennedex.advancedcomprehensiontherapy.ui.view.overlay.OverlayLayout;

public class OverlayPresenterFactory {

    public static BaseOverlayPresenter getOverlayPresenter(Context context, String activityType, OverlayLayout overlayLayout) {
        BaseOverlayPresenter presenter;
        // Any other value throws IllegalArgumentException, and a null type throws
        // NullPointerException from the string switch. Each call builds a new presenter, whose
        // constructor sets its click listener on the given overlay.
        switch (activityType) {
            case "Identify":
                presenter = new IdentifyOverlayPresenter(context, overlayLayout);
                break;
            case "Follow":
                presenter = new FollowOverlayPresenter(context, overlayLayout);
                break;
            case "Build":
                presenter = new BuildOverlayPresenter(context, overlayLayout);
                break;
            default:
                throw new IllegalArgumentException("Not found Activity Type with value " + activityType);
        }
        return presenter;
    }
}
