/*
 * Records which advert ids have been shown, in a private SharedPreferences file named after the
 * therapy id. Only the presence of a key counts as seen, so the stored true is never read; commit
 * writes before setAdvertSeen returns.
 */
package lannotra.therapylib.util.advert;

import android.content.Context;
import android.content.SharedPreferences;

public class AdvertStore {
    private static final String TAG = "AdvertStore";

    private final Context mContext;
    private final SharedPreferences mPreferences;

    public AdvertStore(Context context, String therapyId) {
        mContext = context;

        mPreferences = mContext.getSharedPreferences(therapyId, Context.MODE_PRIVATE);
    }

    public boolean isAdvertSeen(String advertId) {
        return mPreferences.contains(advertId);
    }

    public void setAdvertSeen(String advertId) {
        mPreferences.edit().putBoolean(advertId, true).commit();
    }
}
