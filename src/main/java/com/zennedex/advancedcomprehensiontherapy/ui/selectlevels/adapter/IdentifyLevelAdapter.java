/*
 * Adapter for Identify levels. Rows use the count layout from ItemCountLevelAdapter, and a hint
 * click resolves to one of twelve preview drawables, indexed by row position, or by position minus
 * one in lite mode. List order therefore has to match preview order.
 */
package com.zennedex.advancedcomprehensiontherapy.ui.selectlevels.adapter;

import android.content.Context;

import com.zennedex.advancedcomprehensiontherapy.R;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.LevelNamesIdentify;

import java.util.ArrayList;

public class IdentifyLevelAdapter extends ItemCountLevelAdapter<LevelNamesIdentify> {

    private static final int[] HINTS = {
            R.drawable.levelpreview_identify_1,
            R.drawable.levelpreview_identify_2,
            R.drawable.levelpreview_identify_3,
            R.drawable.levelpreview_identify_4,
            R.drawable.levelpreview_identify_5,
            R.drawable.levelpreview_identify_6,
            R.drawable.levelpreview_identify_7,
            R.drawable.levelpreview_identify_8,
            R.drawable.levelpreview_identify_9,
            R.drawable.levelpreview_identify_10,
            R.drawable.levelpreview_identify_11,
            R.drawable.levelpreview_identify_12,
    };

    /**
     * The raw ArrayList goes unchecked into the generic superclass, so its elements must be
     * LevelNamesIdentify records.
     */
    public IdentifyLevelAdapter(Context context, ArrayList levelList) {
        super(context, R.layout.listitem_level_count, levelList);
    }

    @Override
    protected int[] getHintsResId() {
        return HINTS;
    }
}
