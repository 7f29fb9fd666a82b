package lannotra.therapylib.ui;

import android.view.View;
import android.widget.TextView;

/**
 * Updates the text of a view only when the new value differs from the last one set, so that
 * unchanged text does not trigger another setText call.
 */
public class TextChangeController {
    private View mViewHolder;
    private int viewId;
    private CharSequence mOldVal;

    public TextChangeController(int viewId) {
        this.viewId = viewId;
    }

    /**
     * This is the root view.
     */
    public void setRootView(View view) {
        mViewHolder = view;
    }

    /**
     * This function checks if there was change to the view provided in the constuctor. When the
     * text is not equal we modify the view.
     */
    public void checkText(CharSequence newVal) {
        // Null values are ignored, and nothing is set until a root view is given, so an unchanged
        // value never reaches setText.
        if (newVal != null && !newVal.equals(mOldVal) && mViewHolder != null) {
            TextView view = this.mViewHolder.findViewById(viewId);
            // The value is cached before setText, so the next call with equal text is skipped.
            mOldVal = newVal;
            view.setText(newVal);
        }
    }

    /**
     * To be sure that your not using this object incorrectly use this function to verify if you do
     * not use incorrect view in this controller.
     */
    public View getView() {
        return mViewHolder;
    }

    public void onDestroy() {
        // The cached value goes too, so a new root view gets the same text again.
        mViewHolder = null;
        mOldVal = null;
    }
}
