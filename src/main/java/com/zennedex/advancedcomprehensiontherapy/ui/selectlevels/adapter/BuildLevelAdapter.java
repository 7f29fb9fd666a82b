/*
 * Adapter for Build levels: rows use the count layout from ItemCountLevelAdapter, and a hint click
 * resolves to one of twelve preview drawables. The array index is the row position, or the
 * position minus one in lite mode, so list order must match preview order.
 */
package com.zennedex.advancedcomprehensiontherapy.ui.selectlevels.adapter;

import android.content.Context;

import com.zennedex.advancedcomprehensiontherapy.R;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.LevelNamesBuild;

import java.util.ArrayList;

public class BuildLevelAdapter extends ItemCountLevelAdapter<LevelNamesBuild> {

    private static final int[] HINTS = {
            R.drawable.levelpreview_build_1,
            R.drawable.levelpreview_build_2,
            R.drawable.levelpreview_build_3,
            R.drawable.levelpreview_build_4,
            R.drawable.levelpreview_build_5,
            R.drawable.levelpreview_build_6,
            R.drawable.levelpreview_build_7,
            R.drawable.levelpreview_build_8,
            R.drawable.levelpreview_build_9,
            R.drawable.levelpreview_build_10,
            R.drawable.levelpreview_build_11,
            R.drawable.levelpreview_build_12
    };

    /**
     * The raw ArrayList goes unchecked into the generic superclass, so its elements must be
     * LevelNamesBuild records.
     */
    public BuildLevelAdapter(Context context, ArrayList levelList) {
        super(context, R.layout.listitem_level_count, levelList);
    }

    @Override
    protected int[] getHintsResId() {
        return HINTS;
    }
}
