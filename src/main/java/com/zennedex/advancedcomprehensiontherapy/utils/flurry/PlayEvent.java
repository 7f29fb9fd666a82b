/*
 * Builds a parameterless analytics event whose name joins the activity, that activity's current
 * play mode from preferences and the caller's event text. The constructor resolves the mode
 * through getActivityPlayType and getPlayType, so an unknown activity type or mode value makes it
 * throw IllegalArgumentException.
 */
package com.zennedex.advancedcomprehensiontherapy.utils.flurry;

import android.content.Context;

import com.zennedex.advancedcomprehensiontherapy.utils.PrefUtils;

import java.util.Map;

import lannotra.therapylib.util.flurry.FlurryEvent;

public class PlayEvent extends FlurryEvent {

    /**
     * For example, "Follow" with the follow mode set to MODE_READ and the event "START" yields
     * "FOLLOW - READ - START".
     */
    public PlayEvent(String activityType, Context context, String event) {
        super(getActivityPlayType(activityType, context) + " - " + event);
    }


    @Override
    public Map<String, String> generateParams() {
        return null;
    }

    private static String getActivityPlayType(String activityType, Context context) {
        switch (activityType) {
            // Build has no play mode, so its part is fixed to "BUILD - NONE". Activity names are
            // matched case-sensitively.
            case "Build": {
                return "BUILD - NONE";
            }
            case "Follow": {
                return "FOLLOW - " + getPlayType(PrefUtils.getFollowModeValue(context));
            }
            case "Identify": {
                return "IDENTIFY - " + getPlayType(PrefUtils.getIdentifyModeValue(context));
            }
            default:
                throw new IllegalArgumentException("Not found Activity Type with value " + activityType);
        }
    }

    private static String getPlayType(int modeValue) {
        switch (modeValue) {
            case PrefUtils.MODE_LISTEN: {
                return "LISTEN";
            }
            case PrefUtils.MODE_READ: {
                return "READ";
            }
            case PrefUtils.MODE_BOTH: {
                return "BOTH";
            }
            default:
                throw new IllegalArgumentException("Not found Play Mode with value " + modeValue);
        }
    }
}
