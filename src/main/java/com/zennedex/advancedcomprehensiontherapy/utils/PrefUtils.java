/*
 * Reads and writes the app's settings in the default SharedPreferences store: locale checks, the
 * play mode for the identify and follow exercises, speech options, trial counts, field size, and
 * one-time flags for overlays, permissions and the what's-new marker. Modes are stored as ints 0
 * to 2. They double as indexes into parallel arrays that map each mode to a radio-button id and to
 * a per-mode overlay key, so those arrays must keep listen, read, both order. List-style options
 * are stored as strings and parsed to ints on read. Writes use commit, so they finish before the
 * setter returns.
 */
package com.zennedex.advancedcomprehensiontherapy.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.zennedex.advancedcomprehensiontherapy.R;

import java.util.Locale;

public class PrefUtils {
    public final static int MODE_LISTEN = 0;
    public final static int MODE_READ = 1;
    public final static int MODE_BOTH = 2;
    /**
     * Index i of these two arrays and of the overlay-key arrays describes the same mode. The
     * values equal their indexes: 0, 1 and 2.
     */
    private static final int[] PLAY_MODE_VALUES_NEW = new int[]{MODE_LISTEN, MODE_READ, MODE_BOTH};
    private static final int[] PLAY_MODES_VALUES_ID = new int[]{R.id.mode_listen, R.id.mode_read, R.id.mode_both};

    public static final String WHATS_NEW_VERSION_KEY = "WHATS_NEW_VERSION";
    public static final int WHATS_NEW_VERSION_VALUE = 0;

    public static final String SPEECH_RATE = "ct_speech_rate";
    public static final String SPEECH_WITH_EMPHASIS = "ct_speech_with_emphasis";
    public static final String AUTO_ADVANCE = "ct_auto_advance";
    public static final String BUILD_HEAR_ON_TOUCH = "ct_hear_on_touch";
    public static final String BUILD_EXTRA_WORDS = "ct_extra_words";
    public static final String PRESENTATION_ORDER = "ct_presentation_order";

    public static final String IDENTIFY_TRIAL_NUMBER = "ct_number_trials_identify";
    public static final String FOLLOW_TRIAL_NUMBER = "ct_number_trials_follow";
    public static final String BUILD_TRIAL_NUMBER = "ct_number_trial_build";
    public static final String IDENTIFY_FIELD_SIZE = "ct_field_size";

    public static final String DISABLE_LINKS = "ct_deactivate_links";
    public static final String FOLLOW_COLORBLIND = "ct_colorblind";
    public static final String EMAIL_RESULTS_TO = "ct_email_results_to";

    private static final String FOLLOW_MODE = "ct_follow_mode";
    private static final String IDENTIFY_MODE = "ct_identify_mode";
    private static final String IDENTIFY_READ_OVERLAY_SHOWED = "ct_identify_read_overlay_showed";
    private static final String IDENTIFY_LISTEN_OVERLAY_SHOWED = "ct_identify_listen_overlay_showed";
    private static final String IDENTIFY_BOTH_OVERLAY_SHOWED = "ct_identify_both_overlay_showed";

    private static final String FOLLOW_READ_OVERLAY_SHOWED = "ct_follow_read_overlay_showed";
    private static final String FOLLOW_LISTEN_OVERLAY_SHOWED = "ct_follow_listen_overlay_showed";
    private static final String FOLLOW_BOTH_OVERLAY_SHOWED = "ct_follow_both_overlay_showed";

    /**
     * Ordered by mode value, so IDENTIFY_OVERLAY_SHOWED[MODE_READ] is the read key and each mode
     * remembers its own overlay.
     */
    private static final String[] IDENTIFY_OVERLAY_SHOWED = new String[]{
            IDENTIFY_LISTEN_OVERLAY_SHOWED,
            IDENTIFY_READ_OVERLAY_SHOWED,
            IDENTIFY_BOTH_OVERLAY_SHOWED};
    private static final String[] FOLLOW_OVERLAY_SHOWED = new String[]{
            FOLLOW_LISTEN_OVERLAY_SHOWED,
            FOLLOW_READ_OVERLAY_SHOWED,
            FOLLOW_BOTH_OVERLAY_SHOWED};

    private static final String BUILD_OVERLAY_SHOWED = "ct_build_overlay_showed";
    private static final String PERMISSIONS_ASKED = "ct_permissions_asked";
    // Build flavor name checked for the lite edition
    private static boolean isLite = "lite".toLowerCase().contains("lite");

    public static String getLocaleCountry() {
        // Returns the country code of the default locale, such as "GB", which isUK checks.
        // isEnglish checks the language code "en" instead, so it matches any country.
        return Locale.getDefault().getCountry();
    }

    public static boolean isEnglish() {
        return Locale.getDefault().getLanguage().equals("en");
    }

    public static boolean isUK() {
        return getLocaleCountry().equals("GB");
    }

    private static SharedPreferences getSharedPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static boolean isColorblind(Context context) {
        return getSharedPreferences(context).getBoolean(FOLLOW_COLORBLIND, false);
    }

    public static boolean isLinksDisabled(Context context) {
        return getSharedPreferences(context).getBoolean(DISABLE_LINKS, false);
    }

    private static void setIdentifyModePreference(Context context, int index) {
        SharedPreferences prefs = getSharedPreferences(context);
        // Stores PLAY_MODE_VALUES_NEW[index], which equals index. An index outside 0 to 2 throws
        // ArrayIndexOutOfBoundsException.
        prefs.edit().putInt(IDENTIFY_MODE, PLAY_MODE_VALUES_NEW[index]).commit();
    }

    public static int getIdentifyModePreference(Context context) {
        return getSharedPreferences(context).getInt(IDENTIFY_MODE, MODE_LISTEN);
    }

    private static void setFollowModePreference(Context context, int value) {
        SharedPreferences prefs = getSharedPreferences(context);
        // Stores the value as given. setFollowModeValue passes 0, 1 or 2, the same values the
        // identify setter stores.
        prefs.edit().putInt(FOLLOW_MODE, value).commit();
    }

    public static int getFollowModePreference(Context context) {
        return getSharedPreferences(context).getInt(FOLLOW_MODE, MODE_LISTEN);
    }

    public static int getIdentifyModeValue(Context context) {
        // The stored mode is used as an array index, so a stored value outside 0 to 2 throws
        // ArrayIndexOutOfBoundsException here and in the other mode lookups.
        return PLAY_MODE_VALUES_NEW[getIdentifyModePreference(context)];
    }

    public static int getFollowModeValue(Context context) {
        return PLAY_MODE_VALUES_NEW[getFollowModePreference(context)];
    }

    public static int getIdentifyModeId(Context context) {
        // Maps the stored mode to its radio-button id. For example, MODE_READ (1) gives
        // R.id.mode_read.
        return PLAY_MODES_VALUES_ID[getIdentifyModePreference(context)];
    }

    public static int getFollowModeId(Context context) {
        return PLAY_MODES_VALUES_ID[getFollowModePreference(context)];
    }

    public static void setIdentifyModeValue(Context context, int optionId) {
        // Finds the mode whose radio id matches. An id that matches none leaves the stored mode
        // unchanged.
        for(int i = 0; i < PLAY_MODE_VALUES_NEW.length; ++i) {
            if(optionId == PLAY_MODES_VALUES_ID[i]) {
                setIdentifyModePreference(context, i);
                break;
            }
        }
    }

    public static void setFollowModeValue(Context context, int optionId) {
        for(int i = 0; i < PLAY_MODE_VALUES_NEW.length; ++i) {
            if(optionId == PLAY_MODES_VALUES_ID[i]) {
                setFollowModePreference(context, i);
                break;
            }
        }
    }

    public static int getSpeechRate(Context context) {
        return getSharedPreferences(context).getInt(SPEECH_RATE, 50);
    }

    public static float calculateSpeechRate(Context context) {
        int speed = getSpeechRate(context);
        // Divides the stored value by 100 and adds 0.01. The default 50 gives 0.51, 0 gives 0.01
        // and 100 gives 1.01.
        return (float)( speed / 100f + 0.01);
    }

    public static int getIdentifyNumberOfTrials(Context context) {
        SharedPreferences prefs = getSharedPreferences(context);
        // Counts are kept as strings. When none is stored, the default is "0" if isLite is true
        // and "50" otherwise. A non-numeric stored string makes parseInt throw
        // NumberFormatException.
        return Integer.parseInt(prefs.getString(IDENTIFY_TRIAL_NUMBER, isLite?"0":"50"));
    }

    public static int getBuildNumberOfTrials(Context context) {
        SharedPreferences prefs = getSharedPreferences(context);
        // Uses the same string storage and default as the identify count, under the build key.
        return Integer.parseInt(prefs.getString(BUILD_TRIAL_NUMBER, isLite?"0":"50"));
    }

    public static int getFollowNumberOfTrials(Context context) {
        SharedPreferences prefs = getSharedPreferences(context);
        return Integer.parseInt(prefs.getString(FOLLOW_TRIAL_NUMBER, isLite?"0":"50"));
    }

    public static int getIdentifyFieldSize(Context context) {
        // Parsed from a string like the trial counts, and 0 when unset.
        return Integer.parseInt(getSharedPreferences(context).getString(IDENTIFY_FIELD_SIZE, "0"));
    }

    public static boolean isAutoAdvance(Context context) {
        // Defaults to true when never set.
        return getSharedPreferences(context).getBoolean(AUTO_ADVANCE, true);
    }

    public static boolean isRandomOrder(Context context) {
        SharedPreferences prefs = getSharedPreferences(context);
        // Returns random only when the stored string is exactly "1". The default is "0" if isLite
        // is true and "1" otherwise.
        return prefs.getString(PRESENTATION_ORDER, isLite?"0":"1").equals("1");
    }

    public static boolean isBuildOverlayShowed(Context context) {
        return getSharedPreferences(context).getBoolean(BUILD_OVERLAY_SHOWED, false);
    }

    public static void setBuildOverlayShowed(Context context, boolean value) {
        SharedPreferences prefs = getSharedPreferences(context);
        prefs.edit().putBoolean(BUILD_OVERLAY_SHOWED, value).commit();
    }

    public static boolean isIdentifyOverlayShowed(Context context) {
        SharedPreferences prefs = getSharedPreferences(context);
        // The flag is read for the current identify mode, so showing the listen overlay does not
        // mark read or both as seen.
        return prefs.getBoolean(IDENTIFY_OVERLAY_SHOWED[getIdentifyModePreference(context)], false);
    }

    public static void setIdentifyOverlayShowed(Context context, boolean value) {
        SharedPreferences prefs = getSharedPreferences(context);
        // Writes the flag for whichever identify mode is stored at the time, so the mode should be
        // set before this call.
        prefs.edit().putBoolean(IDENTIFY_OVERLAY_SHOWED[getIdentifyModePreference(context)], value).commit();
    }

    public static boolean isFollowOverlayShowed(Context context) {
        SharedPreferences prefs = getSharedPreferences(context);
        // Uses the same per-mode lookup as identify, driven by the follow mode.
        return prefs.getBoolean(FOLLOW_OVERLAY_SHOWED[getFollowModePreference(context)], false);
    }

    public static void setFollowOverlayShowed(Context context, boolean value) {
        SharedPreferences prefs = getSharedPreferences(context);
        prefs.edit().putBoolean(FOLLOW_OVERLAY_SHOWED[getFollowModePreference(context)], value).commit();
    }

    public static int getBuildExtraWords(Context context) {
        // Stored as a string like the trial counts, and defaults to 3.
        return Integer.parseInt(getSharedPreferences(context).getString(BUILD_EXTRA_WORDS, "3"));
    }

    public static boolean isSpeakWordsOnTouch(Context context) {
        // Defaults to true, while emphasis below defaults to false.
        return getSharedPreferences(context).getBoolean(BUILD_HEAR_ON_TOUCH, true);
    }

    public static boolean isSpeakWithEmphasis(Context context) {
        return getSharedPreferences(context).getBoolean(SPEECH_WITH_EMPHASIS, false);
    }

    public static String getEmailResultsTo(Context context) {
        return getSharedPreferences(context).getString(EMAIL_RESULTS_TO, "");
    }

    public static boolean isPermissionsAsked(Context context) {
        return getSharedPreferences(context).getBoolean(PERMISSIONS_ASKED, false);
    }

    public static void setPermissionsAsked(Context context) {
        SharedPreferences prefs = getSharedPreferences(context);
        // Only ever sets the flag to true; nothing in this class clears it.
        prefs.edit().putBoolean(PERMISSIONS_ASKED, true).commit();
    }

    public static void setWhatsNewVersion(Context context) {

        // Fetches the default store directly instead of through getSharedPreferences, but it is
        // the same store, so the marker sits beside the other settings.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putInt(WHATS_NEW_VERSION_KEY, WHATS_NEW_VERSION_VALUE).commit();
    }
}
