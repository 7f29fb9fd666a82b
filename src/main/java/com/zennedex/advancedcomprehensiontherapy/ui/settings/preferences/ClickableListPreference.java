/*
 * Shows a list preference's selected entry label inside its row. On each bind the lifecycle
 * listener is told of the row view and the key, and the label matching the stored value is written
 * into the row's tv_value TextView.
 */
package com.zennedex.advancedcomprehensiontherapy.ui.settings.preferences;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.preference.ListPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import lannotra.advancedlanguage.R;
import lannotra.therapylib.ui.preferences.PreferenceLifecycleListener;

import timber.log.Timber;

public class ClickableListPreference extends ListPreference {
    private static final String TAG = "ClickableListPreference";
    private PreferenceLifecycleListener mListener;


    public void setListener(PreferenceLifecycleListener listener) {
        this.mListener = listener;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ClickableListPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ClickableListPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ClickableListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClickableListPreference(Context context) {
        super(context);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        Timber.d("onBindView: pref = " + getKey());
        if (mListener != null) {
            mListener.onPreferenceViewBind(view, getKey());
        }
        TextView tv = view.findViewById(R.id.tv_value);
        tv.setText(getCurrentOptionName());
    }

    private String getCurrentOptionName() {
        // Finds the stored value's position among the entry values and returns the label at the
        // same position in the entries. For example, with values {"1","2"}, labels {"Slow","Fast"}
        // and "2" stored, the index is 1 and "Fast" is returned. A stored value that is not among
        // the entry values gives -1, and so null.
        int indexOfOption = findIndexOfValue(getPersistedString(""));
        return indexOfOption >= 0 ? getEntries()[indexOfOption].toString() : null;
    }


}
