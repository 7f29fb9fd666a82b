/*
 * Reports each installed package whose name contains zennedex as a separate analytics event. For
 * each match it builds a JSON object holding a one-element apps array (package name and first
 * install time), the device's ANDROID_ID and the platform. The object is sent as the sole
 * parameter of an AppsInfoEvent through Flurry.logEvent, which drops it when data collection is
 * off.
 */
package lannotra.therapylib.util.flurry;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppConversionLogger {
    private static final String TAG = "AppConversionLogger";

    public static void logInstalledApps(Context context) {
        // Flags of 0 request basic package info, which is enough for packageName and
        // firstInstallTime.
        final List<PackageInfo> packageInfoList = context.getPackageManager().getInstalledPackages(0);
        for (final PackageInfo packageInfo : packageInfoList) {
            if (packageInfo.packageName.contains("zennedex")) {
                Flurry.logEvent(new AppsInfoEvent(formAppInfoJson(packageInfo, context).toString()));
            }
        }
    }

    private static JSONObject formAppInfoJson(PackageInfo packageInfo, Context context) {
        final JSONObject appsInfoRoot = new JSONObject();
        final JSONArray appsListJson = new JSONArray();
        try {
            final JSONObject appInfo = new JSONObject();
            appInfo.put("name", packageInfo.packageName);
            appInfo.put("dateFirstUsed", formatDate(packageInfo.firstInstallTime));
            appsListJson.put(appInfo);

            appsInfoRoot.put("apps", appsListJson);
            appsInfoRoot.put("userId", getAndroidId(context));
            appsInfoRoot.put("platform", "android");
        } catch (final JSONException ex) {
            ex.printStackTrace();
        }
        Log.d(TAG, "formAppInfoJson: " + appsInfoRoot.toString());
        return appsInfoRoot;
    }

    private static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    private static String formatDate(long dateTimestamp) {
        // Uses the device's default time zone, whose short name ends the string; the English
        // locale fixes the language of that name.
        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss zzz", Locale.ENGLISH);
        return dateFormat.format(dateTimestamp);
    }
}
