/*
 * Maps an activity type string to its level adapter: "Identify", "Build" or "Follow", matched
 * exactly and case-sensitively. Any other value throws IllegalArgumentException, and a null type
 * throws NullPointerException from the string switch.
 */
package com.zennedex.advancedcomprehensiontherapy.ui.selectlevels.adapter;

import android.content.Context;

import java.util.ArrayList;

public class LevelAdapterFactory {

    public static BaseLevelAdapter getAdapter(Context context, ArrayList levelList,
                                              String activityType) {
        BaseLevelAdapter adapter;
        switch (activityType) {
            case "Identify":
                adapter = new IdentifyLevelAdapter(context, levelList);
                break;
            case "Build":
                adapter = new BuildLevelAdapter(context, levelList);
                break;
            case "Follow":
                adapter = new FollowLevelAdapter(context, levelList);
                break;
            default:
                throw new IllegalArgumentException("Not found Activity Type with value "
                        + activityType);

        }
        return adapter;
    }
}
