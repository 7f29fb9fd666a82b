/*
 * Chooses which bottom-bar fragment a play screen shows. The activity type decides whether a saved
 * play-mode preference is read, and that mode picks the listen, read or combined bar, each created
 * as a new instance.
 */
package com.zennedex.advancedcomprehensiontherapy.ui.play.bottom_bar;

import android.content.Context;

import com.zennedex.advancedcomprehensiontherapy.utils.PrefUtils;

public class BottomBarFactory {

    /**
     * Follow and Identify each read their own saved mode, so the two screens can show different
     * bars. Build ignores preferences and always gets the listen bar. A null type throws
     * NullPointerException from the string switch, and any other unknown type throws
     * IllegalArgumentException.
     */
    public static BaseBottomBarFragment getBottomBar(Context context, String activityType) {
        BaseBottomBarFragment fragment;
        switch (activityType) {
            case "Follow":
                fragment = getBottomBar(PrefUtils.getFollowModeValue(context));
                break;
            case "Identify":
                fragment = getBottomBar(PrefUtils.getIdentifyModeValue(context));
                break;
            case "Build":
                fragment = ListenBottomBarFragment.newInstance();
                break;
            default:
                throw new IllegalArgumentException("Not found Activity Type with value " + activityType);
        }
        return fragment;
    }

    /**
     * Maps a mode constant to a new fragment. A value outside the three constants throws rather
     * than falling back to a default bar.
     */
    private static BaseBottomBarFragment getBottomBar(int playMode) {
        BaseBottomBarFragment fragment;
        switch (playMode) {
            case PrefUtils.MODE_LISTEN:
                fragment = ListenBottomBarFragment.newInstance();
                break;
            case PrefUtils.MODE_READ:
                fragment = ReadBottomBarFragment.newInstance();
                break;
            case PrefUtils.MODE_BOTH:
                fragment = BothBottomBarFragment.newInstance();
                break;
            default:
                throw new IllegalArgumentException("Not found Play Mode with value " + playMode);
        }
        return fragment;
    }
}
