/*
 * Static helpers to check, request and decide on a rationale for the RECORD_AUDIO permission, all
 * through the support library compat classes.
 */
package lannotra.therapylib.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Microphone (RECORD_AUDIO) permission checks and request.
 */
public class PermissionsUtils {

    /**
     * Request code passed to requestPermissions; the result comes back in the activity's
     * onRequestPermissionsResult under this code.
     */
    private static final int REQUEST_MICROPHONE = 1;

    public static boolean isMicrophonePermissionGranted(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestMicrophonePermission(Activity activity) {
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_MICROPHONE);
    }

    /**
     * True after an earlier denial without the never-ask-again choice; false before the first
     * request.
     */
    public static boolean isMicrophoneRequestShowRationale(Activity activity) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity,
                Manifest.permission.RECORD_AUDIO);
    }
}
