/*
 * Radio button with an extra state_active drawable state that setActive toggles independently of
 * the checked state. onCreateDrawableState merges that state in only while the flag is set, and
 * setActive refreshes the drawable state so the change shows immediately.
 */
package lannotra.therapylib.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

import lannotra.therapylib.R;

public class ActiveRadio extends RadioButton {
    private static final int[] STATE_ACTIVE = {R.attr.state_active};
    private boolean mStateActive;

    public ActiveRadio(Context context) {
        super(context);
    }

    public ActiveRadio(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ActiveRadio(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ActiveRadio(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // The +1 reserves the array slot that mergeDrawableStates writes state_active into.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (mStateActive) {
            mergeDrawableStates(drawableState, STATE_ACTIVE);
        }
        return drawableState;
    }

    public void setActive(boolean active) {
        mStateActive = active;
        refreshDrawableState();
    }

    public boolean getActive() {
        return mStateActive;
    }
}
