/*
 * List preference that, on each bind, notifies an optional PreferenceLifecycleListener with the
 * row and its key. It then writes the display label of the stored choice into the row's tv_value
 * text view. showDialog lets the choice dialog close on an outside tap or a back press.
 */
package lannotra.therapylib.ui.preferences;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.preference.ListPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import lannotra.therapylib.R;

public class ClickableListPreference extends ListPreference {
    private PreferenceLifecycleListener mListener;

    public void setListener(PreferenceLifecycleListener listener) {
        mListener = listener;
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
    protected void showDialog(Bundle state) {
        super.showDialog(state);
        Dialog dialog = getDialog();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        if (mListener != null) {
            mListener.onPreferenceViewBind(view, getKey());
        }
        ((TextView) view.findViewById(R.id.tv_value)).setText(getCurrentOptionName());
    }

    /**
     * Maps the persisted value to its entry label through its index in the entry values. For
     * example, with entry values {"a","b"} and stored "b", index 1 selects the second label. The
     * result is null when nothing is stored or when the stored value matches no entry value.
     */
    private String getCurrentOptionName() {
        String res = null;
        int idx = findIndexOfValue(getPersistedString(""));
        if (idx >= 0) {
            res = getEntries()[idx].toString();
        }
        return res;
    }
}
