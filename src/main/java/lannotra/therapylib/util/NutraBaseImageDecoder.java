package lannotra.therapylib.util;

import android.content.Context;

import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.decode.ImageDecodingInfo;

import java.io.IOException;
import java.io.InputStream;

import lannotra.therapylib.util.providerUtil.MediaProvider;
import lannotra.therapylib.util.providerUtil.source.Source;

public class NutraBaseImageDecoder extends BaseImageDecoder {

    public static final String SOURCE_DRAWABLE = "drawable://";

    private Context mContext;

    private Source mSource;

    public NutraBaseImageDecoder(Context context, boolean loggingEnabled, Source source) {
        super(loggingEnabled);
        mContext = context;
        mSource = source;
    }

    @Override
    protected InputStream getImageStream(ImageDecodingInfo decodingInfo) throws IOException {
        // Only content:// pictures are the app's assets; other schemes (the advert's file://) go
        // to the base decoder.
        if (!decodingInfo.getImageUri().startsWith("content://")) return super.getImageStream(decodingInfo);
        return getStreamFromUri(decodingInfo.getImageUri());
    }

    protected InputStream getStreamFromUri(String uri) throws IOException {

        InputStream stream;

        if (uri.contains(SOURCE_DRAWABLE)) {
            stream = mContext.getResources().openRawResource(Integer.valueOf(uri.replaceAll(SOURCE_DRAWABLE, "")));
        } else {
            String fileName = uri.substring("content://".length() + MediaProvider.AUTHORITY.length() + 1);

            stream = mSource.getInputStream(mContext, fileName);
        }

        return stream;
    }
}
