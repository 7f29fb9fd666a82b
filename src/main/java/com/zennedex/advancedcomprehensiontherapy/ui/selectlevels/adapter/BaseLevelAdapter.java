/*
 * ArrayAdapter over level records that draws each level as a row with a name, a selection checkbox
 * and a hint button. Selection state lives in the records themselves. The constructor and
 * toggleSelection end in checkAllSelected, which counts the selected items and posts a
 * MessageSelectedAllState on the default EventBus; hint clicks post a MessageShowHint instead. In
 * lite mode only levels whose name contains "Trial" can be toggled and keep a visible hint.
 * Subclasses supply hint drawables through getHintsResId and may override bindView,
 * bindAllSelection and checkAllSelected.
 */
package com.zennedex.advancedcomprehensiontherapy.ui.selectlevels.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennedex.advancedcomprehensiontherapy.R;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.LevelNameProperties;
import com.zennedex.advancedcomprehensiontherapy.ui.selectlevels._messages.MessageSelectedAllState;
import com.zennedex.advancedcomprehensiontherapy.ui.selectlevels._messages.MessageShowHint;
import com.zennedex.advancedcomprehensiontherapy.utils.flurry.CategoryDataEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import lannotra.therapylib.util.DeprecatedWrapper;
import lannotra.therapylib.util.flurry.Flurry;

import timber.log.Timber;

public class BaseLevelAdapter<T extends LevelNameProperties> extends ArrayAdapter<T> {

    private static final String TAG = "BaseLevelAdapter";

    /**
     * Computed once at class load and shared by every adapter and subclass; it gates the
     * Trial-only rules, the row backgrounds and the shifted hint index.
     */
    protected static boolean isLite = "lite".toLowerCase().contains("lite");

    /**
     * One listener is reused by every row; the clicked view's tag holds the row position set in
     * bindView, so the listener needs no per-row state.
     */
    protected View.OnClickListener onHintClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showHint((Integer) v.getTag());
        }
    };

    protected Context mContext;
    protected int mResId;

    public BaseLevelAdapter(Context context, int resource, ArrayList<T> levels) {
        super(context, resource);
        mContext = context;
        mResId = resource;
        // mContext is set before this, which matters because a subclass's checkAllSelected
        // override runs here, before that subclass's constructor body.
        addAll(levels);
        // Posts the initial all/none state so subscribers can set their select-all control as soon
        // as the adapter exists.
        checkAllSelected();
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LevelHolder holder;
        // A recycled row keeps its holder in the view tag, so its views are not looked up again; a
        // new row is inflated without a parent and bound once.
        if (convertView != null) {
            holder = (LevelHolder) convertView.getTag();
        } else {
            convertView = View.inflate(mContext, mResId, null);
            holder = new LevelHolder(convertView);
            convertView.setTag(holder);
        }

        // Outside lite mode the background is not touched here, which leaves subclasses free to
        // set it.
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

    protected void bindView(LevelHolder holder, int position) {
        final T item = getItem(position);
        holder.mTvName.setText(getLevelName(item));
        holder.mCbSelected.setChecked(item.getSelected());
        if ((isLite && item.getName().contains("Trial"))) {
            holder.mBtnHint.setVisibility(View.INVISIBLE);
        } else {
            holder.mBtnHint.setVisibility(View.VISIBLE);
        }
        // The tag is rewritten on every bind because recycled rows move between positions.
        holder.mBtnHint.setTag(position);
        holder.mBtnHint.setOnClickListener(onHintClickListener);
    }

    protected String getLevelName(T item) {
        // Outside lite mode the full name is always shown; in lite mode Trial levels show their
        // raw name and the others show the full name.
        return (!isLite ? item.getLevelFullName() :
                (item.getName().contains("Trial")
                        ? item.getName() : item.getLevelFullName()));
    }

    protected int[] getHintsResId() {
        return new int[0];
    }

    protected void showHint(int position) {
        // Example: position 3 picks the fourth hint outside lite mode and the third in lite mode,
        // while the title always uses the item at the unshifted position.
        sendMessageShowHint(getHintsResId()[isLite ? position - 1 : position],
                "Level " + getItem(position).getLevelFullName());
    }

    /**
     * Returns false and changes nothing when lite mode locks the level; otherwise it flips the
     * level, recounts, posts the state, refreshes the list and returns true.
     */
    public boolean toggleSelection(int pos) {
        boolean result = false;
        final T item = getItem(pos);
        if (!isLite || item.getName().contains("Trial")) {
            item.setSelected(!item.getSelected());
            checkAllSelected();
            notifyDataSetChanged();
            result = true;
        }
        return result;
    }

    public void selectAll() {
        // Unlike toggleSelection, this does not recount or post a MessageSelectedAllState, so
        // callers must call checkAllSelected if subscribers need the new state.
        bindAllSelection(true);
        notifyDataSetChanged();
    }

    public void deselectAll() {
        bindAllSelection(false);
        notifyDataSetChanged();
    }

    protected void bindAllSelection(boolean isSelected) {
        for (int i = 0; i < getCount(); i++) {
            final T item = getItem(i);
            item.setSelected(isSelected);
        }
    }

    public void checkAllSelected() {
        // Example: three levels with one selected post allSelected=false and zeroSelected=false;
        // an empty adapter posts true and true because the loop never runs.
        boolean isAllSelected = true;
        int selectedCount = 0;
        for (int i = 0; i < getCount(); i++) {
            if (!getItem(i).getSelected()) {
                isAllSelected = false;
            } else selectedCount++;
        }
        sendMessageSelectedAllState(isAllSelected, selectedCount == 0);
    }

    /**
     * Joins the selected level numbers with commas, so levels 2 and 5 give "2,5". It logs that
     * string with the activity type as a CategoryDataEvent and returns whether at least one level
     * is selected; nothing is logged when none is.
     */
    public boolean isSelectionCorrect(String activityType) {
        int selectedCount = 0;
        StringBuilder selectedLevels = new StringBuilder();
        for (int i = 0; i < getCount(); i++) {
            if (getItem(i).getSelected()) {
                selectedCount ++;
                selectedLevels.append(getItem(i).getLevelNumber()).append(",");
            }
        }
        if (selectedCount != 0) {
            // Guarded by selectedCount, so the builder always ends in a comma when its last
            // character is removed.
            selectedLevels = selectedLevels.deleteCharAt(selectedLevels.length() - 1);
            Timber.d("isSelectionCorrect: " + selectedLevels.toString());
            Flurry.logEvent(new CategoryDataEvent(activityType, selectedLevels.toString()));
        }
        return selectedCount != 0;
    }

    /**
     * Returns a new list holding the same item objects, so changing their selection changes the
     * adapter's data.
     */
    public ArrayList<T> getAllItems() {
        ArrayList<T> allItems = new ArrayList<>();
        for (int i = 0; i < getCount(); i++) {
            allItems.add(getItem(i));
        }
        return allItems;
    }

    public int getFirstSelectedItemPosition() {
        for (int i = 0; i < getCount(); i++) {
            if (getItem(i).getSelected()) {
                return i;
            }
        }
        // Returned when no level is selected.
        return -1;
    }

    protected class LevelHolder {
        @BindView(R.id.iv_level_hint)
        View mBtnHint;

        @BindView(R.id.tv_level_name)
        TextView mTvName;

        @BindView(R.id.cb_level_selected)
        CheckBox mCbSelected;

        public LevelHolder(View rootView) {
            // ButterKnife fills the fields through the generated binding for the holder's runtime
            // class, which for subclasses also fills these base fields.
            ButterKnife.bind(this, rootView);
        }
    }

    protected void sendMessageShowHint(int resourceId, String levelName) {
        EventBus.getDefault().post(new MessageShowHint(resourceId, levelName));
    }

    protected void sendMessageSelectedAllState(boolean allSelected, boolean zeroSelected) {
        EventBus.getDefault().post(new MessageSelectedAllState(allSelected, zeroSelected));
    }
}
