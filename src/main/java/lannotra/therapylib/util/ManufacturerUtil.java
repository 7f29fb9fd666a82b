/*
 * Answers two device questions. The Amazon check is a null-safe, case-sensitive match on the build
 * flavor name and does not query the hardware; the microphone check asks the package manager for
 * FEATURE_MICROPHONE.
 */
package lannotra.therapylib.util;

import android.content.Context;
import android.content.pm.PackageManager;

import lannotra.therapylib.GlobalConfig;

public class ManufacturerUtil {
    public static boolean isAmazonDevice() {
        return GlobalConfig.APP_FLAVOR != null && GlobalConfig.APP_FLAVOR.contains("Amazon");
    }

    public static boolean isMicrophoneAvailable(Context context) {
        return context.getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_MICROPHONE);
    }
}
