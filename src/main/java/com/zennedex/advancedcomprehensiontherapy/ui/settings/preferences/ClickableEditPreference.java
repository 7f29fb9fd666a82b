/*
 * Edits a text preference and shows its summary in a value field of the row. Each setText call
 * passes the new string to a TextChangeController, which init builds from every constructor;
 * onDestroy lets that controller release itself. On each bind the lifecycle listener is told
 * first, the change listener is then called with the stored string, and the summary is finally
 * copied into the row's tv_value view.
 */
package com.zennedex.advancedcomprehensiontherapy.ui.settings.preferences;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.preference.EditTextPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.zennedex.advancedcomprehensiontherapy.R;
import com.zennedex.advancedcomprehensiontherapy.ui.settings.TextChangeController;

import lannotra.therapylib.ui.preferences.PreferenceLifecycleListener;

import timber.log.Timber;

public class ClickableEditPreference extends EditTextPreference {
    private static final String TAG = "ClickableEditPreference";
    private TextChangeController mTextController;
    private PreferenceLifecycleListener mListener;

    public void setListener(PreferenceLifecycleListener listener) {
        this.mListener = listener;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ClickableEditPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ClickableEditPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ClickableEditPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClickableEditPreference(Context context) {
        super(context);
        init();
    }

    private void init() {
        // All four constructors call this, so mTextController is set before setText or onDestroy
        // use it.
        mTextController = new TextChangeController(R.id.tv_value);
    }

    @Override
    public void setText(String s) {
        super.setText(s);
        // The controller sees the string only after the base class has taken it.
        mTextController.checkText(s);
    }

    public void onDestroy() {
        this.mTextController.onDestroy();
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        Timber.d("onBindView: pref = " + getKey());
        if (mListener != null) {
            mListener.onPreferenceViewBind(view, getKey());
        }
        // Passes the stored string, or an empty one if none is saved, to any
        // OnPreferenceChangeListener. Its boolean answer is ignored and nothing is stored here.
        callChangeListener(getPersistedString(""));
        // The row layout must hold a TextView with this id. It shows the current summary rather
        // than the raw text.
        TextView tv = view.findViewById(lannotra.advancedlanguage.R.id.tv_value);
        tv.setText(getSummary());
    }
}
