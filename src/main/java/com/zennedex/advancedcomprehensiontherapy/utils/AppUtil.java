/*
 * Static helpers that check whether a package is installed and open external pages with
 * ACTION_VIEW intents: a profile link, a page in the Facebook app, or any URL. Each intent gets
 * FLAG_ACTIVITY_NEW_TASK so it can be started from a Context that is not an Activity.
 */
package com.zennedex.advancedcomprehensiontherapy.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import timber.log.Timber;

public class AppUtil {
    private static final String TAG = "AppUtil";


    public static final String RECORDINGS_FILE = "Recordings.zip";


    public static boolean isAppInstalled(String packageName, Context c) {
        PackageManager packageManager = c.getPackageManager();
        boolean installed = true;
        try {
            // getPackageInfo throws NameNotFoundException for an unknown package, which is logged
            // and turned into false.
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            Timber.tag(TAG).e(e, "App is not installed: " + packageName);
            installed = false;
        }
        return installed;
    }

    public static void openTwitterApp(Context context) {
        Intent twitterApp = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name=SampleMaker"));
        twitterApp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(twitterApp);
    }

    public static void openFacebookApp(Context context) {
        Timber.d("Open Facebook");
        try {
            // This probes for the Facebook app first. If the app is missing, the exception is
            // caught and nothing opens.
            context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
            Intent facebookPage = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/000000000000000"));
            facebookPage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(facebookPage);
        } catch (Exception e) {
            Timber.tag(TAG).e(e, "Failed Facebook app opening");
        }
    }

    public static void openBrowser(String url, Context c) {
        Timber.d("Open  browser: " + url);
        // If no installed app handles the URL, startActivity throws ActivityNotFoundException,
        // which is not caught here.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        c.startActivity(browserIntent);
    }
}
