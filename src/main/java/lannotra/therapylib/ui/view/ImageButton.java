/*
 * Image view that dims its image to half opacity (128 of 255) while pressed and restores full
 * opacity on release or cancel. While setTouchable(false) is in effect it ignores touches
 * entirely. Only the attribute constructor exists, so instances come from XML inflation.
 */
package lannotra.therapylib.ui.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class ImageButton extends ImageView {

    private static final int ALPHA_PRESSED = 128;
    private static final int ALPHA_NORMAL = 255;

    private boolean mTouchable = true;

    public ImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result;

        if (!mTouchable) {
            // Returning false declines the whole gesture, so no click or pressed-state handling
            // runs.
            result = false;
        } else {

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    applyAlpha(ALPHA_PRESSED);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    applyAlpha(ALPHA_NORMAL);
                    break;
            }

            result = super.onTouchEvent(event);
        }

        return result;
    }

    private void applyAlpha(int alpha) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // On API 16 and above, setImageAlpha changes only the drawable's opacity; older
            // versions fall back to the int setAlpha, which uses the same 0–255 range.
            setImageAlpha(alpha);
        } else {
            setAlpha(alpha);
        }
    }

    public boolean isTouchable() {
        return mTouchable;
    }

    public void setTouchable(boolean touchable) {
        mTouchable = touchable;
    }
}
