/*
 * Reads entries from the expansion file that MediaProvider.getAPKExpansionFile returns, either as
 * a file descriptor or as a stream. A missing entry is shown by null rather than an exception, so
 * each method retries with the first three path characters swapped for the shared default prefix.
 */
package lannotra.therapylib.util.providerUtil.source;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

import lannotra.therapylib.util.providerUtil.MediaProvider;

public class ObbSource extends Source {
    @Override
    public AssetFileDescriptor getAssetFileDescriptor(Context context, String path) {
        Log.d("SOURCE", "obb ver = " + MediaProvider.CURRENT_VERSION);
        AssetFileDescriptor afd = MediaProvider.getAPKExpansionFile(context).getAssetFileDescriptor(path);
        // The fallback lookup's result is returned unchecked, so callers may still receive null.
        if (afd == null) {
            afd = MediaProvider.getAPKExpansionFile(context).getAssetFileDescriptor(sDefaultPrefix + path.substring(3));
        }

        return afd;
    }

    @Override
    public InputStream getInputStream(Context context, String path) throws IOException {
        InputStream is = MediaProvider.getAPKExpansionFile(context).readCompressed(path);
        // A null stream means the entry was not found, so the same prefix swap is tried before
        // giving up.
        if (is == null) {
            is = MediaProvider.getAPKExpansionFile(context).readCompressed(sDefaultPrefix + path.substring(3));
        }

        return is;
    }
}
