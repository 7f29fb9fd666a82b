/*
 * Extends the base level row with a TextView showing how many entries each level has, formatted
 * through a string resource. It repeats the base getView flow so that new rows get a
 * LevelCountedHolder. That holder's binding fills both the base fields and the holder's own
 * same-named fields. bindView then reads some views through each type, which works because both
 * sets refer to the same views.
 */
package com.zennedex.advancedcomprehensiontherapy.ui.selectlevels.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;

import com.zennedex.advancedcomprehensiontherapy.R;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.LevelNameProperties;

import java.util.ArrayList;

import lannotra.therapylib.util.DeprecatedWrapper;

public class ItemCountLevelAdapter<T extends LevelNameProperties> extends BaseLevelAdapter<T> {

    public ItemCountLevelAdapter(Context context, int resource, ArrayList<T> levels) {
        super(context, resource, levels);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LevelCountedHolder holder;
        if (convertView != null) {
            // The cast holds only if every recycled row came from this getView, since the base
            // getView stores a plain LevelHolder.
            holder = (LevelCountedHolder) convertView.getTag();
        } else {
            convertView = View.inflate(mContext, mResId, null);
            holder = new LevelCountedHolder(convertView);
            convertView.setTag(holder);
        }

        if (isLite) {
            if (getItem(position).getName().contains("Trial")) {
                DeprecatedWrapper.setBackgroundColorForView(convertView, android.R.color.white, mContext);
            } else {
                DeprecatedWrapper.setBackgroundColorForView(convertView, R.color.inactiveGray, mContext);
            }
        }

        bindView(holder, position);

        return convertView;
    }

    @Override
    protected void bindView(LevelHolder parentHolder, int position) {
        final T item = getItem(position);
        LevelCountedHolder holder = (LevelCountedHolder) parentHolder;
        holder.mTvName.setText(getLevelName(item));
        holder.mCbSelected.setChecked(item.getSelected());
        holder.mTvCount.setText(getLevelSize(position));
        if ((isLite && item.getName().contains("Trial"))) {
            // parentHolder is typed as LevelHolder, so these lines use the base fields, which are
            // bound to the same hint view as holder.mBtnHint.
            parentHolder.mBtnHint.setVisibility(View.INVISIBLE);
        } else {
            parentHolder.mBtnHint.setVisibility(View.VISIBLE);
        }
        parentHolder.mBtnHint.setTag(position);
        holder.mBtnHint.setOnClickListener(onHintClickListener);
    }

    private String getLevelSize(int position) {
        // Example: a level with 8 entries passes 8 into the level_item_count_pattern format.
        return mContext.getString(R.string.level_item_count_pattern,
                getItem(position).getLevelEntries().size());
    }

    /**
     * Its fields hide the LevelHolder fields of the same names: code typed as LevelHolder reads
     * the base fields, and code typed as LevelCountedHolder reads these.
     */
    protected class LevelCountedHolder extends LevelHolder {
        @BindView(R.id.iv_level_hint)
        View mBtnHint;

        @BindView(R.id.cb_level_selected)
        CheckBox mCbSelected;

        @BindView(R.id.tv_level_count)
        TextView mTvCount;

        @BindView(R.id.tv_level_name)
        TextView mTvName;

        public LevelCountedHolder(View rootView) {
            super(rootView);
        }
    }
}
