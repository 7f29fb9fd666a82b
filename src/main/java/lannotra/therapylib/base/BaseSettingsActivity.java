/*
 * Base preference screen that goes full screen on phones, keeps a Flurry session open between
 * onStart and onStop, and lets only one finger interact at a time.
 */
package lannotra.therapylib.base;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.MotionEvent;
import android.view.WindowManager;

import lannotra.therapylib.R;
import lannotra.therapylib.ui.preferences.PreferenceLifecycleListener;
import lannotra.therapylib.util.flurry.Flurry;

public abstract class BaseSettingsActivity extends PreferenceActivity implements
    PreferenceLifecycleListener {

  /**
   * Id of the pointer being followed, or -1 when no pointer is followed.
   */
  private int mCurrentPointerId = -1;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (!getResources().getBoolean(lannotra.therapylib.R.bool.tablet_screen)) {
      getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
          WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
  }

  @Override protected void onStart() {
    super.onStart();
    Flurry.startSession(this);
  }

  @Override protected void onStop() {
    super.onStop();
    Flurry.stopSession(this);
  }

  /**
   * A single-finger ACTION_DOWN starts following that pointer. While it is followed, an event is
   * passed on only when its action index equals that pointer's index, and up or cancel ends the
   * follow; every other event is swallowed by returning true. Example: finger id 0 goes down and
   * is followed at index 0. A second finger then goes down at index 1; its action index 1 differs
   * from 0, so it never reaches the preferences.
   */
  @Override public boolean dispatchTouchEvent(MotionEvent ev) {
    if (ev.getAction() == MotionEvent.ACTION_DOWN && ev.getPointerCount() == 1) {
      mCurrentPointerId = ev.getPointerId(0);
    }

    if (mCurrentPointerId != -1) {
      int pointerIndex = ev.findPointerIndex(mCurrentPointerId);

      if (ev.getActionIndex() == pointerIndex) {
        switch (ev.getAction()) {
          case MotionEvent.ACTION_UP:
          case MotionEvent.ACTION_POINTER_UP:
          case MotionEvent.ACTION_CANCEL:
            // restart tracking any new pointers now
            mCurrentPointerId = -1;
            break;
        }
        return super.dispatchTouchEvent(ev);
      }
    }
    return true;
  }
}
