/*
 * Opens bundled app assets for a path, either as a file descriptor or as a stream. If the path
 * can't be opened, each method retries once with the path's first three characters replaced by the
 * default prefix shared through the base class.
 */
package lannotra.therapylib.util.providerUtil.source;

import android.content.Context;
import android.content.res.AssetFileDescriptor;

import java.io.IOException;
import java.io.InputStream;

public class AssetSource extends Source {

    @Override
    public AssetFileDescriptor getAssetFileDescriptor(Context context, String path) throws IOException {
        AssetFileDescriptor afd;
        try {
            afd = context.getAssets().openFd(path);
        } catch (IOException e) {
            afd = context.getAssets().openFd(sDefaultPrefix + path.substring(3));
        }

        return afd;
    }

    @Override
    public InputStream getInputStream(Context context, String path) throws IOException {
        InputStream is;
        try {
            is = context.getAssets().open(path);
        } catch (IOException e) {
            is = context.getAssets().open(sDefaultPrefix + path.substring(3));
        }

        return is;
    }
}
