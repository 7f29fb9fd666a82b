/*
 * Reports the size of an activity's recordings archive. The size is read from disk when the
 * parameters are generated, not when the event is built, and a missing archive reports "0.00 MB".
 */
package com.zennedex.advancedcomprehensiontherapy.utils.flurry;

import com.zennedex.advancedcomprehensiontherapy.utils.recordings.RecordController;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import lannotra.therapylib.util.flurry.FlurryEvent;

public class RecordingsSizeEvent extends FlurryEvent {
    private String mActivityType;

    public RecordingsSizeEvent(String activityType) {
        super("SESSION IN APP RECORDINGS SIZE");
        mActivityType = activityType;
    }

    @Override
    public Map<String, String> generateParams() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("SIZE", getRecordingsSize());
        return params;
    }

    private String getRecordingsSize() {
        float recordingsSize = 0.0f;
        File recordingsFile = RecordController.getRecordings(mActivityType);

        if (recordingsFile.exists()) {
            long lengthInByte = recordingsFile.length();
            // Each step truncates to an integer: 2,097,152 bytes gives 2,048,000, then 2000, then
            // 2.0, which is sent as "2.00 MB".
            long lengthInKB = lengthInByte * 1000 / 1024;
            long lengthInMB = lengthInKB / 1024;

            recordingsSize = lengthInMB / 1000f;
        }

        // String.format uses the default locale, so the decimal separator may be a comma.
        return String.format("%.2f", recordingsSize) + " MB";
    }
}
