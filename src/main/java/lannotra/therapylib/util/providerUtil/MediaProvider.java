package lannotra.therapylib.util.providerUtil;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import lannotra.therapylib.util.AppUtil;
import lannotra.therapylib.util.providerUtil.source.AssetSource;
import lannotra.therapylib.util.providerUtil.source.ObbSource;
import lannotra.therapylib.util.providerUtil.source.Source;

/**
 * Serves the app's pictures read-only: content://AUTHORITY/images/... opens the file at
 * images/... in the chosen source. Nothing can be queried or changed.
 */
public class MediaProvider extends ContentProvider {

    public static String AUTHORITY = "lannotra.therapylib.mediaprovider";

    /**
     * Version of the expansion (obb) file, set by the application at start.
     */
    public static int CURRENT_VERSION;

    private Source mSource;

    @Override
    public boolean onCreate() {
        mSource = AppUtil.isAssetSource() ? new AssetSource() : new ObbSource();
        return true;
    }

    /**
     * The file must be stored uncompressed in the package, as aapt stores pictures.
     */
    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        AssetFileDescriptor afd;
        try {
            afd = mSource.getAssetFileDescriptor(getContext(), uri.getPath().substring(1));
        } catch (IOException e) {
            afd = null;
        }
        if (afd == null) {
            throw new FileNotFoundException(uri.toString());
        }
        return afd;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    public static APKExpansionFile getAPKExpansionFile(Context context) {
        return new APKExpansionFile(context.getAssets());
    }

    /**
     * The files of the expansion package; here they are read from the app's assets.
     */
    public static class APKExpansionFile {

        private AssetManager mAssets;

        APKExpansionFile(AssetManager assets) {
            mAssets = assets;
        }

        /**
         * Returns null when the file is missing or stored compressed.
         */
        public AssetFileDescriptor getAssetFileDescriptor(String path) {
            try {
                return mAssets.openFd(path);
            } catch (IOException e) {
                return null;
            }
        }

        public InputStream readCompressed(String path) throws IOException {
            return mAssets.open(path);
        }
    }
}
