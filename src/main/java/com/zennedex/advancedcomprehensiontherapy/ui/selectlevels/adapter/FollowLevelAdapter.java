/*
 * Adapter for Follow levels that adds a colorblind rule on top of the base selection rules. When
 * the colorblind preference is on, flagged levels cannot be toggled, are skipped by select-all,
 * are forced unselected on each recount and are left out of the all/none count. Outside lite mode
 * those levels are also grayed. Rows use the plain layout without an item count, and hints index
 * sixteen preview drawables.
 */
package com.zennedex.advancedcomprehensiontherapy.ui.selectlevels.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.zennedex.advancedcomprehensiontherapy.R;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.LevelNamesFollow;
import com.zennedex.advancedcomprehensiontherapy.utils.PrefUtils;

import java.util.ArrayList;

import lannotra.therapylib.util.DeprecatedWrapper;

public class FollowLevelAdapter extends BaseLevelAdapter<LevelNamesFollow> {

    private static final int[] HINTS = {
            R.drawable.levelpreview_follow_1,
            R.drawable.levelpreview_follow_2,
            R.drawable.levelpreview_follow_3,
            R.drawable.levelpreview_follow_4,
            R.drawable.levelpreview_follow_5,
            R.drawable.levelpreview_follow_6,
            R.drawable.levelpreview_follow_7,
            R.drawable.levelpreview_follow_8,
            R.drawable.levelpreview_follow_9,
            R.drawable.levelpreview_follow_10,
            R.drawable.levelpreview_follow_11,
            R.drawable.levelpreview_follow_12,
            R.drawable.levelpreview_follow_13,
            R.drawable.levelpreview_follow_14,
            R.drawable.levelpreview_follow_15,
            R.drawable.levelpreview_follow_16
    };

    public FollowLevelAdapter(Context context, ArrayList levelList) {
        super(context, R.layout.listitem_level, levelList);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // In lite mode the base getView has already colored the row. The explicit white reset
        // matters because a recycled row may still carry gray from another level.
        if (!isLite) {
            if (PrefUtils.isColorblind(mContext) &&
                    getItem(position).getColorblind()) {
                DeprecatedWrapper.setBackgroundColorForView(view, R.color.inactiveGray, mContext);

            } else {
                DeprecatedWrapper.setBackgroundColorForView(view, android.R.color.white, mContext);
            }
        }
        return view;
    }

    @Override
    public boolean toggleSelection(int pos) {
        // Checked before the base lite-mode rule; a blocked level returns false without recounting
        // or posting any state.
        if (PrefUtils.isColorblind(mContext) &&
                getItem(pos).getColorblind()) {
            return false;
        }
        return super.toggleSelection(pos);
    }

    @Override
    public void checkAllSelected() {
        // Clearing flagged levels first means no level the user cannot toggle stays selected while
        // the preference is on; this changes the records themselves, not only the count.
        if (PrefUtils.isColorblind(mContext)) {
            for (int i = 0; i < getCount(); i++) {
                if (getItem(i).getColorblind()) {
                    getItem(i).setSelected(false);
                }
            }
        }
        boolean isAllSelected = true;
        int selectedCount = 0;
        // Example with the preference on: four levels, one of them flagged, and two of the other
        // three selected give allSelected=false and zeroSelected=false; flagged levels never
        // affect either value.
        for (int i = 0; i < getCount(); i++) {
            if (PrefUtils.isColorblind(mContext)) {
                if (!getItem(i).getColorblind()) {
                    if (getItem(i).getSelected()) {
                         selectedCount++;
                    } else isAllSelected = false;
                }
            } else {
                if (!getItem(i).getSelected()) {
                    isAllSelected = false;
                } else selectedCount++;
            }
        }
        sendMessageSelectedAllState(isAllSelected, selectedCount == 0);
    }

    @Override
    protected void bindAllSelection(boolean isSelected) {
        // With the preference on, flagged levels are left untouched, so select-all never selects a
        // level the user cannot toggle.
        if (PrefUtils.isColorblind(mContext)) {
            for (int i = 0; i < getCount(); i++) {
                if (!getItem(i).getColorblind()) {
                    getItem(i).setSelected(isSelected);
                }
            }
        } else {
            super.bindAllSelection(isSelected);
        }
    }

    @Override
    protected int[] getHintsResId() {
        return HINTS;
    }
}
