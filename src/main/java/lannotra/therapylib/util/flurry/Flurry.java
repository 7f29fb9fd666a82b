/*
 * Gates FlurryAgent calls behind the collect_data setting in default preferences, which counts as
 * on when unset. sEnabled stays false until init or setCollectData runs, so every event and
 * session call made before then is skipped. setCollectData saves the choice and changes the gate
 * at once.
 */
package lannotra.therapylib.util.flurry;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.flurry.android.FlurryAgent;

public class Flurry {

    private static final String COLLECT_DATA_TOGGLE = "collect_data";

    private static boolean sEnabled;

    public static void init(Context context, String key) {
        // The agent is initialised even when collection is off; only the later calls are gated.
        FlurryAgent.init(context, key);
        sEnabled = isCollectData(context);
    }

    public static void logEvent(String event) {
        if(sEnabled) {
            FlurryAgent.logEvent(event);
        }
    }

    public static void logEvent(FlurryEvent event) {
        if(sEnabled) {
            FlurryAgent.logEvent(event.getName(), event.generateParams());
        }
    }

    public static boolean isCollectData(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(COLLECT_DATA_TOGGLE, true);
    }

    public static void setCollectData(Context context, boolean collect) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putBoolean(COLLECT_DATA_TOGGLE, collect).commit();
        sEnabled = collect;
    }

    public static void startSession(Context context) {
        if(sEnabled) {
            FlurryAgent.onStartSession(context);
        }
    }

    public static void stopSession(Context context) {
        if(sEnabled) {
            FlurryAgent.onEndSession(context);
        }
    }

}
