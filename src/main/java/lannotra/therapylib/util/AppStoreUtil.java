package lannotra.therapylib.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import lannotra.therapylib.util.flurry.Flurry;

public class AppStoreUtil {

    public static final String DEVELOPER_ID_AMAZON = "Example%20Apps";

    /**
     * URL-encoded publisher name used in the "pub:" search query; the Amazon id is the same text
     * without the "%20Ltd." ending.
     */
    public static final String DEVELOPER_ID = DEVELOPER_ID_AMAZON + "%20Ltd.";


    public static void openStore(Context context) {
        openStore(context, context.getPackageName());
    }

    private static void openStore(Context context, String packageName) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException anfe) {
            AppUtil.openBrowser("https://play.google.com/store/apps/details?id=" + packageName, context);
        }
    }

    private static final String LITE_SUFFIX = ".lite";

    /**
     * A non-null source is logged as an event through Flurry.logEvent before the store opens. A
     * package name such as "com.a.b.lite" loses its ".lite" suffix and becomes "com.a.b", so a
     * lite build links to the full one; other names are used unchanged.
     */
    public static void openStoreForFull(Context context, String source) {
        if (source != null) {
            Flurry.logEvent(source);
        }

        String packageName = context.getPackageName();

        if (packageName.endsWith(LITE_SUFFIX)) {
            packageName = packageName.substring(0, packageName.length() - LITE_SUFFIX.length());
        }

        openStore(context, packageName);
    }

    public static void openStoreAllApps(Context context) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://search?q=pub:" + DEVELOPER_ID)));
        } catch (ActivityNotFoundException anfe) {
            AppUtil.openBrowser("http://play.google.com/store/search?q=pub:" + DEVELOPER_ID, context);
        }
    }

}
