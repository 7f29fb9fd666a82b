/*
 * Stores an integer speed and edits it with a seek bar in the row, showing the number beside the
 * bar and offering a test button. On each bind the stored value, 50 when none is saved, is loaded
 * into the seek bar and label before the change listener is attached. Every later progress change
 * is persisted at once, and the test button forwards the preference key to the
 * OnButtonPreferenceClick callback. The lifecycle listener is told of the bind last, after the
 * views are filled and wired.
 */
package com.zennedex.advancedcomprehensiontherapy.ui.settings.preferences;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zennedex.advancedcomprehensiontherapy.R;

import lannotra.therapylib.ui.preferences.PreferenceLifecycleListener;
import lannotra.therapylib.ui.view.ImageButton;

import timber.log.Timber;

public class ClickableSpeedPreference extends Preference {
    private static final String TAG = "ClickableSpeedPreference";
    private PreferenceLifecycleListener mListener;
    private OnButtonPreferenceClick mOnButtonPreferenceClick;

    public void setListener(PreferenceLifecycleListener listener) {
        this.mListener = listener;
    }

    public void setOnButtonPreferenceClick(OnButtonPreferenceClick onButtonPreferenceClick) {
        this.mOnButtonPreferenceClick = onButtonPreferenceClick;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ClickableSpeedPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public ClickableSpeedPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ClickableSpeedPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClickableSpeedPreference(Context context) {
        super(context);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        Timber.d("onBindView: pref = " + getKey());

        int storedValue = getPersistedInt(50);

        // The row layout must provide btn_test, seek_speed and tv_speed, or these lookups return
        // null and the calls below fail.
        ImageButton btnTest = view.findViewById(R.id.btn_test);
        SeekBar seekSpeed = view.findViewById(R.id.seek_speed);
        TextView tvSpeed = view.findViewById(R.id.tv_speed);

        // This is set before the change listener is attached, so loading the stored value does not
        // write it back.
        seekSpeed.setProgress(storedValue);
        tvSpeed.setText(String.valueOf(storedValue));

        btnTest.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is called without a null check, so setOnButtonPreferenceClick must
                // be given one before the button can be tapped.
                mOnButtonPreferenceClick.onClick(getKey());
            }
        });

        seekSpeed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Each reported progress value is stored, whether it came from the user or from
                // code. For example, dragging to 40 persists 40 and the label shows "40".
                persistInt(progress);
                tvSpeed.setText(String.valueOf(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        if (mListener != null) {
            mListener.onPreferenceViewBind(view, getKey());
        }
    }
}
