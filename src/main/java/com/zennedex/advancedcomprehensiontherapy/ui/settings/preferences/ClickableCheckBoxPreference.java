/*
 * Shows a boolean preference through a custom checkbox in its row, whose checked state is read
 * from the stored value on each bind. The checkbox is then made unresponsive to taps and focus. A
 * lifecycle listener, if one is set, is told of every bind with the row view and the preference
 * key before the checkbox is looked up.
 */
package com.zennedex.advancedcomprehensiontherapy.ui.settings.preferences;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;

import com.zennedex.advancedcomprehensiontherapy.R;

import lannotra.therapylib.ui.preferences.PreferenceLifecycleListener;

import timber.log.Timber;

public class ClickableCheckBoxPreference extends CheckBoxPreference {
    private static final String TAG = "ClickableCheckBoxPreference";
    private CheckBox cb;
    /**
     * onBindView sets this to true before testing it, so every bind locks the checkbox whether or
     * not disablePreference was called.
     */
    private boolean mPreferenceDisabled = false;
    private PreferenceLifecycleListener mListener;

    public ClickableCheckBoxPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ClickableCheckBoxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClickableCheckBoxPreference(Context context) {
        super(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ClickableCheckBoxPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setListener(PreferenceLifecycleListener listener) {
        this.mListener = listener;
    }

    public void disablePreference() {
        this.mPreferenceDisabled = true;
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        mPreferenceDisabled = true;
        Timber.d("onBindView: ");
        Timber.d("onBindView: pref = " + getKey());
        if (mListener != null) {
            mListener.onPreferenceViewBind(view, getKey());
        }

        // The row layout must contain a CheckBox with id cb_value. Its state comes from the
        // persisted boolean, which is false when nothing is stored.
        cb = view.findViewById(R.id.cb_value);
        cb.setChecked(getPersistedBoolean(false));

        if (mPreferenceDisabled) {

            // Clicks and both kinds of focus are turned off, so the box only displays the stored
            // value.
            cb.setClickable(false);
            cb.setFocusable(false);
            cb.setFocusableInTouchMode(false);
        }
    }
}
