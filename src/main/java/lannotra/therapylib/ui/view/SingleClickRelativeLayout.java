/*
 * Layout that debounces touches. A one-finger ACTION_DOWN starts a tracked gesture only if
 * getDelayTouch() ms have passed since the last tracked release. Events reach children only while
 * a gesture is tracked, and only for the tracked pointer's actions. disableTouches restarts the
 * wait without a release, and subclasses can change the delay by overriding getDelayTouch.
 */
package lannotra.therapylib.ui.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class SingleClickRelativeLayout extends RelativeLayout {
    public static final int TOUCH_DELAY_LONG = 500;

    private long mPrevReleaseTime = 0;
    private int mCurrentPointerId = -1;

    /**
     * Assigned during field initialization, which runs before any subclass's fields are set. An
     * override of getDelayTouch therefore must not rely on subclass state.
     */
    private int DELAY_TOUCH = getDelayTouch();

    public SingleClickRelativeLayout(Context context) {
        super(context);
    }

    public SingleClickRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SingleClickRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SingleClickRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * @return delay between two touches in millis
     */
    protected int getDelayTouch() {
        return TOUCH_DELAY_LONG;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Events outside a tracked gesture return true, so they are consumed without reaching
        // children.
        boolean result = true;
        if (ev.getAction() == MotionEvent.ACTION_DOWN && ev.getPointerCount() == 1
                && !isTouchQuick()) {
            mCurrentPointerId = ev.getPointerId(0);
        }

        if (mCurrentPointerId != -1) {
            final int index = ev.findPointerIndex(mCurrentPointerId);
            // If the tracked pointer is missing from the event, findPointerIndex returns -1 and no
            // action index matches.
            if (ev.getActionIndex() == index) {
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_POINTER_UP:
                        // The release time starts the next wait. For example, with the 500 ms
                        // default, a release at t=1000 blocks new downs until t=1500.
                        mPrevReleaseTime=System.currentTimeMillis();
                        mCurrentPointerId = -1;
                }
                result = super.dispatchTouchEvent(ev);
            }
        }
        return result;
    }

    protected boolean baseDispatchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    private boolean isTouchQuick() {
       return System.currentTimeMillis() - mPrevReleaseTime < DELAY_TOUCH;
    }

    public void disableTouches() {
        mPrevReleaseTime=System.currentTimeMillis();
    }
}
