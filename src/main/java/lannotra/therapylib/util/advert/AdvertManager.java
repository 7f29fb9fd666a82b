/*
 * Fetches an advert description for a therapy, downloads its image and offers it for display. The
 * constructor starts the chain at once: a text request whose body is parsed into an
 * AdvertResponse, then an image request for the phone or tablet image. The resulting bitmap is
 * kept in memory and written to a PNG in the app's files directory. The listener fires when an
 * unseen advert's image is ready. showCurrentAdvert then opens a dialog on the saved file and
 * marks the id seen in AdvertStore. Both requests share one queue and one tag, so cancel drops
 * whatever is still pending.
 */
package lannotra.therapylib.util.advert;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import lannotra.therapylib.GlobalConfig;
import lannotra.therapylib.R;
import lannotra.therapylib.TherapyApplication;
import lannotra.therapylib.ui.dialog.AdvertDialog;

public class AdvertManager {
    private static final String TAG = "AdvertManager";

    /**
     * Built once when the class loads, so TherapyApplication.getInstance() must already return the
     * running app; each new advert overwrites this single file.
     */
    private static final String ADVERT_IMAGE_FILE = TherapyApplication.getInstance().getFilesDir().getAbsolutePath()
            + "/" + "advertImage.png";

    /**
     * The two %s slots take the therapy id and then the platform, e.g. id Sleep on a Lite flavor
     * gives adverts/SleepLite.android.advert.txt.
     */
    private static final String ADVERT_URL_FORMAT = "https://static.advert-host.example/adverts/%s.%s.advert.txt";

    public interface OnAdvertListener {
        void onNewAdvertReady();
    }

    private final RequestQueue mRequestQueue;
    private final Context mContext;
    private final AdvertStore mAdvertStore;
    private final OnAdvertListener mListener;

    private String mAdvertImageUrl;
    /**
     * Set together with mAdvertBitmap, and only once an image has arrived, so both stay null after
     * a parse or network error.
     */
    private AdvertResponse mAdvertResponse;
    private Bitmap mAdvertBitmap;

    /**
     * The first request is sent from here, so no other call is needed to start loading.
     */
    public AdvertManager(Context context, String therapyId, OnAdvertListener listener) {
        mContext = context;
        mListener = listener;
        mRequestQueue = Volley.newRequestQueue(context);
        mAdvertStore = new AdvertStore(context, therapyId);
        checkAdvertFromServer(therapyId);
    }

    public void cancel() {
        mRequestQueue.cancelAll(TAG);
    }

    public boolean isAdvertAvailable() {
        return mAdvertBitmap != null;
    }

    /**
     * Passes the saved file's URI rather than the bitmap, so the dialog reads the PNG written by
     * saveBitmapToFile. Marking the id seen stops later managers for the same therapy from calling
     * onNewAdvertReady for this advert.
     */
    public void showCurrentAdvert(FragmentActivity activity) {
        AdvertDialog advertDialog = new AdvertDialog();
        Bundle args = new Bundle();
        args.putString("image", Uri.fromFile(new File(ADVERT_IMAGE_FILE)).toString());
        args.putString("ad_link", mAdvertResponse.link);
        advertDialog.setArguments(args);
        advertDialog.show(activity.getSupportFragmentManager(), null);
        mAdvertStore.setAdvertSeen(mAdvertResponse.id);
    }

    private void checkAdvertFromServer(String therapyId) {
        String url = generateAdvertUrl(therapyId);
        Log.i(TAG, "GET advert from " + url);

        StringRequest advertRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String responseBody) {
                parseAdvertResponse(responseBody);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "Error response for getting advert " + error);
            }
        });
        // The shared tag is what lets cancel remove this request.
        advertRequest.setTag(TAG);
        mRequestQueue.add(advertRequest);
    }

    private String generateAdvertUrl(String therapyId) {
        // Lite flavors fetch their own file by appending Lite to the id.
        if(GlobalConfig.APP_FLAVOR.contains("Lite")) {
            therapyId += "Lite";
        }
        String platform = "android";
        // The "advert_url_format" setting can point the adverts at another host; the code's URL
        // is its default.
        return String.format(PreferenceManager.getDefaultSharedPreferences(mContext)
                .getString("advert_url_format", ADVERT_URL_FORMAT), therapyId, platform);
    }

    private void parseAdvertResponse(String responseBody) {
        // An empty body means no advert and is ignored silently; a body without exactly four
        // fields is logged and dropped.
        if (!TextUtils.isEmpty(responseBody)) {
            Log.d(TAG, "Advert response: " + responseBody);
            try {
                onAdvertResponse(new AdvertResponse(responseBody));
            } catch (IllegalArgumentException e) {
                Log.e(TAG, "Unable to parse advert response", e);
            }
        }
    }

    private void onAdvertResponse(final AdvertResponse advertResponse) {
        final boolean isTabletScreen = mContext.getResources().getBoolean(R.bool.tablet_screen);
        // R.bool.tablet_screen picks the third field on tablets and the second otherwise.
        mAdvertImageUrl = isTabletScreen ? advertResponse.imageTablet : advertResponse.image;
        Log.d(TAG, "Request advert image: " + mAdvertImageUrl);
        // A maximum width and height of 0 ask for the image at its full decoded size, in
        // ARGB_8888.
        ImageRequest advertImageRequest = new ImageRequest(mAdvertImageUrl,
                new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap bitmap) {
                        onHandleAdvertBitmap(advertResponse, bitmap);
                    }
                }, 0, 0, ImageView.ScaleType.FIT_CENTER, Bitmap.Config.ARGB_8888, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "Unable to lad advert image: " + error);
            }
        });
        advertImageRequest.setTag(TAG);
        mRequestQueue.add(advertImageRequest);
    }

    private void onHandleAdvertBitmap(AdvertResponse advertResponse, Bitmap bitmap) {
        // Only ids never marked seen trigger the listener, once the advert is kept and saved. A
        // seen advert is still kept and can be shown on request.
        mAdvertResponse = advertResponse;
        mAdvertBitmap = bitmap;
        saveBitmapToFile(bitmap);
        if (!mAdvertStore.isAdvertSeen(advertResponse.id)) {
            mListener.onNewAdvertReady();
        }
    }

    /**
     * Deletes any earlier image, then writes a PNG (the quality of 100 does not affect PNG
     * output). Errors are only printed, and the in-memory bitmap stays set.
     */
    private void saveBitmapToFile(Bitmap bitmap) {
        File file = new File(ADVERT_IMAGE_FILE);
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(ADVERT_IMAGE_FILE);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
