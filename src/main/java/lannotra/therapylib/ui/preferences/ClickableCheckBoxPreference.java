/*
 * Checkbox preference that reports each bind of its row to an optional
 * PreferenceLifecycleListener, along with the preference key. It then shows the persisted boolean
 * in the row's cb_value checkbox, or false when nothing is stored. Because onBindView sets the
 * disabled flag at its start, that checkbox is made non-clickable and non-focusable on every bind.
 */
package lannotra.therapylib.ui.preferences;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;

import lannotra.therapylib.R;

public class ClickableCheckBoxPreference extends CheckBoxPreference {
    private static final String TAG = "CheckPreference";
    private PreferenceLifecycleListener mListener;
    private boolean mPreferenceDisabled = false;
    /**
     * Holds the checkbox from the most recent bind and is replaced on each onBindView.
     */
    private CheckBox cb;

    public ClickableCheckBoxPreference(Context context) {
        super(context);
    }

    public ClickableCheckBoxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClickableCheckBoxPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ClickableCheckBoxPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setListener(PreferenceLifecycleListener listener) {
        mListener = listener;
    }

    public void disablePreference() {
        mPreferenceDisabled = true;
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        mPreferenceDisabled = true;
        Log.d(TAG, "onBindView: ");
        Log.d(TAG, "onBindView: pref = " + getKey());
        if (mListener != null) {
            mListener.onPreferenceViewBind(view, getKey());
        }

        // The row layout must contain a CheckBox with id cb_value, otherwise the next line throws
        // a NullPointerException.
        cb = view.findViewById(R.id.cb_value);
        cb.setChecked(getPersistedBoolean(false));
        if (mPreferenceDisabled) {
            cb.setClickable(false);
            cb.setFocusable(false);
            cb.setFocusableInTouchMode(false);
        }
    }
}
