/*
 * Text preference that passes each new value to a TextChangeController bound to the tv_value view.
 * On each bind it notifies an optional PreferenceLifecycleListener, replays the stored value to
 * the change listener and copies the summary into tv_value. Its edit dialog closes on an outside
 * tap or a back press. Every constructor runs init, so the controller exists before setText uses
 * it; onDestroy hands teardown to the controller.
 */
package lannotra.therapylib.ui.preferences;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import lannotra.therapylib.R;
import lannotra.therapylib.ui.TextChangeController;

public class ClickableEditPreference extends EditTextPreference {
    private PreferenceLifecycleListener mListener;
    private TextChangeController mTextController;

    public void setListener(PreferenceLifecycleListener listener) {
        mListener = listener;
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
        mTextController = new TextChangeController(R.id.tv_value);
    }


    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        super.onPrepareDialogBuilder(builder);
    }

    @Override
    protected void showDialog(Bundle state) {
        super.showDialog(state);
        Dialog dialog = getDialog();
        // getDialog is non-null here because super.showDialog has just created and shown the
        // dialog.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
    }

    @Override
    public void setText(String text) {
        super.setText(text);
        mTextController.checkText(text);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        if (mListener != null) {
            mListener.onPreferenceViewBind(view, getKey());
        }
        // Replays the stored value, or an empty string when none is stored, to any
        // OnPreferenceChangeListener on every bind. The boolean result is ignored, so nothing is
        // persisted here.
        callChangeListener(getPersistedString(""));
        ((TextView) view.findViewById(R.id.tv_value)).setText(getSummary());
    }

    public void onDestroy() {
        mTextController.onDestroy();
    }

}
