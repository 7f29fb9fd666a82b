package lannotra.therapylib.util.providerUtil.source;

import android.content.Context;
import android.content.res.AssetFileDescriptor;

import java.io.IOException;
import java.io.InputStream;

/**
 * Base source: both lookups return null here, so subclasses override the ones they serve.
 */
public class Source {
    // Replaces the first three characters of a path when the original path can't be opened.
    protected static String sDefaultPrefix;

    /**
     * Static, so one prefix is shared by every source.
     */
    public static void setDefaultPrefix(String prefix) {
        sDefaultPrefix = prefix;
    }

    public AssetFileDescriptor getAssetFileDescriptor(Context context, String path) throws IOException {
        return null;
    }

    public InputStream getInputStream(Context context, String path) throws IOException {
        return null;
    }
}
