/*
 * Builds an analytics event named "CATEGORY DATA " plus the upper-cased activity type, so "Follow"
 * gives "CATEGORY DATA FOLLOW". It carries one parameter, SELECTED CATEGORIES, holding the levels
 * string exactly as passed.
 */
package com.zennedex.advancedcomprehensiontherapy.utils.flurry;

import java.util.LinkedHashMap;
import java.util.Map;

import lannotra.therapylib.util.flurry.FlurryEvent;

public class CategoryDataEvent extends FlurryEvent {
    private String mLevels;

    public CategoryDataEvent(String activityType, String levels) {
        super("CATEGORY DATA " + activityType.toUpperCase());
        mLevels = levels;
    }

    @Override
    public Map<String, String> generateParams() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("SELECTED CATEGORIES", mLevels);
        return params;
    }
}
