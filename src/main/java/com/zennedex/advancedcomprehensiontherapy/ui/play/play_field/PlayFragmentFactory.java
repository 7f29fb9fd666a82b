/*
 * Maps an activity type name to its play fragment, each created with the given gameplay; an
 * unknown name throws IllegalArgumentException.
 */
package com.zennedex.advancedcomprehensiontherapy.ui.play.play_field;

import com.zennedex.advancedcomprehensiontherapy.ui.play.gameplay.Gameplay;

public class PlayFragmentFactory {

    public static BasePlayFragment getPlayFragment(String type,
                                                   Gameplay gameplay) {
        BasePlayFragment fragment;

        // The string switch is case-sensitive, and a null type throws NullPointerException.
        switch (type) {
            case "Build":
                fragment = BuildPlayFragment.newInstance(gameplay);
                break;
            case "Follow":
                fragment = FollowPlayFragment.newInstance(gameplay);
                break;
            case "Identify":
                fragment = IdentifyPlayFragment.newInstance(gameplay);
                break;
            default:
                throw new IllegalArgumentException("Not found Activity Type with value "+type);
        }

        return fragment;
    }
}
