/*
 * Wraps one JSON string as an analytics event named TT APP USED, with the string as its only
 * parameter under the key TTAppsUsed.
 */
package lannotra.therapylib.util.flurry;

import java.util.LinkedHashMap;
import java.util.Map;

public class AppsInfoEvent extends FlurryEvent {
    private static final String TAG = "AppsInfoEvent";

    private String mAppInfo;

    public AppsInfoEvent(String appInfo) {
        super("TT APP USED");
        this.mAppInfo = appInfo;
    }

    @Override
    public Map<String, String> generateParams() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("TTAppsUsed", mAppInfo);
        return params;
    }
}
