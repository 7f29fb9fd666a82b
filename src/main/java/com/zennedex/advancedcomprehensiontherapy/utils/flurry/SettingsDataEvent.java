/*
 * Reports the main activity settings as one analytics event whose parameters are read from
 * preferences when generateParams runs, not when the event is built. Each value becomes a readable
 * string: booleans become "1" or "0", and a zero count maps to a word such as "All", "Auto" or
 * "None". The LinkedHashMap keeps the parameters in the order they are put.
 */
package com.zennedex.advancedcomprehensiontherapy.utils.flurry;

import android.content.Context;

import com.zennedex.advancedcomprehensiontherapy.utils.PrefUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import lannotra.therapylib.util.flurry.FlurryEvent;

public class SettingsDataEvent extends FlurryEvent {
    private String mActivityType;
    private Context mContext;


    public SettingsDataEvent(String activityType, Context context) {
        super("SETTINGS DATA");
        mActivityType = activityType;
        mContext = context;
    }

    @Override
    public Map<String, String> generateParams() {
        Map<String, String> params = new LinkedHashMap<>();

        // The play type is resolved here, so an unknown activity type or play mode throws
        // IllegalArgumentException from generateParams rather than from the constructor.
        params.put("ACTIVITY - PLAY TYPE", getActivityPlayType());

        params.put("FOLLOW - NUMBER OF TRIALS", getNumberOfTrials(PrefUtils.getFollowNumberOfTrials(mContext)));
        params.put("IDENTIFY - NUMBER OF TRIALS", getNumberOfTrials(PrefUtils.getIdentifyNumberOfTrials(mContext)));
        params.put("BUILD - NUMBER OF TRIALS", getNumberOfTrials(PrefUtils.getBuildNumberOfTrials(mContext)));

        params.put("IDENTIFY - FIELD SIZE", getIdentifyFieldSize());
        params.put("BUILD - EXTRA WORDS", getBuildExtraWords());

        params.put("DEACTIVATE LINKS", parseBool(PrefUtils.isLinksDisabled(mContext)));
        params.put("AUTO ADVANCE", parseBool(PrefUtils.isAutoAdvance(mContext)));
        // The speech rate goes through String.valueOf unchanged, with no mapping for zero and no
        // range check.
        params.put("SPEECH RATE", String.valueOf(PrefUtils.getSpeechRate(mContext)));

        return params;
    }

    private String parseBool(boolean data) {
        return data ? "1" : "0";
    }

    private String getBuildExtraWords() {
        int value = PrefUtils.getBuildExtraWords(mContext);
        // Zero means no extra words; any other value, such as 3, is sent as "3".
        return value == 0 ? "None" : String.valueOf(value);
    }

    private String getIdentifyFieldSize() {
        int value = PrefUtils.getIdentifyFieldSize(mContext);
        // A zero field size is reported as "Auto" rather than as a number.
        return value == 0 ? "Auto" : String.valueOf(value);
    }

    private String getNumberOfTrials(int value) {
        // Zero trials means every trial is used, so 0 gives "All" and 10 gives "10".
        return value == 0 ? "All" : String.valueOf(value);
    }

    private String getActivityPlayType() {
        switch (mActivityType) {
            // Build has no play mode. Follow and Identify each append LISTEN, READ or BOTH from
            // their own mode preference.
            case "Build": {
                return "BUILD - NONE";
            }
            case "Follow": {
                return "FOLLOW - " + getPlayType(PrefUtils.getFollowModeValue(mContext));
            }
            case "Identify": {
                return "IDENTIFY - " + getPlayType(PrefUtils.getIdentifyModeValue(mContext));
            }
            default:
                throw new IllegalArgumentException("Not found Activity Type with value " + mActivityType);
        }
    }

    private String getPlayType(int modeValue) {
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
