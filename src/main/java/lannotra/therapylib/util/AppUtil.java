package lannotra.therapylib.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FilenameFilter;

import lannotra.therapylib.GlobalConfig;

public class AppUtil {


    private static final String TAG = "AppUtil";

    public static boolean isAppInstalled(String packageName, Context c) {
        PackageManager pm = c.getPackageManager();

        boolean appInstalled;
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, so reaching
            // the next line means it is installed.
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            appInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "App is not installed: " + packageName, e);
            appInstalled = false;
        }

        return appInstalled;
    }

    public static void openTwitterApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("twitter://user?screen_name=ExampleApps"));
        // NEW_TASK is required when the context is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    public static void openFacebookApp(Context context) {
        Log.d(TAG, "Open Facebook");
        try {
            // This throws when the Facebook app is absent. The catch swallows that and any failure
            // to start, so the call then does nothing.
            context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("fb://page/FACEBOOK_PAGE_ID"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            context.startActivity(intent);

        } catch (Exception e) {
            Log.e(TAG, "Failed Facebook app opening", e);

        }
    }

    public static void openBrowser(String url, Context c) {
        Log.d(TAG, "Open  browser: " + url);

        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        c.startActivity(browserIntent);
    }

    /**
     * Deletes files in the folder whose names don't match the expected numbered pattern,
     * then replaces the last four characters of every remaining file name with the given extension.
     * <p/>
     * DO NOT USE THIS METHOD FROM MAIN THREAD. IO OPERATIONS ARE USED AND CAN BLOCK FOR LONG PERIODS
     */
    public static void checkFolder(final File f, final String fileExtension, final boolean isNamingPresent) {
        if (f.exists()) {
            File[] listFiles = f.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filename) {

                    // The filter selects files to delete. For extension "mp4", "rec12.mp4" yields
                    // "12" (from index 3 up to the dot), which is all digits, so the file is kept.
                    // With naming on, names containing "_!_" are kept as well.
                    // A name too short for that is deleted too.
                    return (filename.length() < fileExtension.length() + 4
                            || !filename.substring(3, filename.length() - fileExtension.length() - 1).matches("[0-9]+"))
                            && (!isNamingPresent ||
                            !filename.contains("_!_"));
                }
            });

            if (listFiles != null && listFiles.length > 0) {
                for (File file : listFiles) {
                    file.delete();
                }
            }

            // The folder is listed again after the deletions, so only the surviving files are
            // renamed.
            listFiles = f.listFiles();
            if (listFiles != null && listFiles.length > 0) {
                for (File file : f.listFiles()) {
                    file.renameTo(new File(file.getAbsolutePath()
                            .substring(0, file.getAbsolutePath().length() - 4) + "." + fileExtension));
                }
            }
        }
    }

    public static boolean isAssetSource() {

        // Matching ignores case. Amazon and lite flavors always use assets, and so does any flavor
        // whose name contains neither "naming" nor "language".
        String appFlavor = GlobalConfig.APP_FLAVOR.toLowerCase();
        return appFlavor.contains("amazon") || appFlavor.contains("lite") || (!appFlavor.contains("naming")
                && !appFlavor.contains("language"));

    }
}
