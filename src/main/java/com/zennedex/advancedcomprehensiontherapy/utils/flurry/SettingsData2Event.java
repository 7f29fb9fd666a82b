/*
 * Reports display settings as parameters read from preferences each time generateParams runs.
 * Booleans are encoded as "1" or "0", and the random-order flag becomes "Random" or "Sequential".
 */
package com.zennedex.advancedcomprehensiontherapy.utils.flurry;

import android.content.Context;

import com.zennedex.advancedcomprehensiontherapy.utils.PrefUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import lannotra.therapylib.util.flurry.FlurryEvent;

public class SettingsData2Event extends FlurryEvent {
    private Context mContext;

    public SettingsData2Event(Context context) {
        super("SETTINGS DATA 2");
        mContext = context;
    }

    @Override
    public Map<String, String> generateParams() {
        Map<String, String> params = new LinkedHashMap<>();

        // The LinkedHashMap keeps keys in insertion order. SLOW SPEECH PLAYBACK is taken from the
        // emphasis-speech setting.
        params.put("SLOW SPEECH PLAYBACK", parseBool(PrefUtils.isSpeakWithEmphasis(mContext)));
        params.put("FOLLOW - COLOR BLIND", parseBool(PrefUtils.isColorblind(mContext)));

        params.put("PRESENTATION ORDER", getPresentationOrder());

        return params;
    }

    private String getPresentationOrder() {
        return PrefUtils.isRandomOrder(mContext) ? "Random" : "Sequential";
    }

    private String parseBool(boolean data) {
        return data ? "1" : "0";
    }
}
