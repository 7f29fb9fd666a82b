/*
 * Base for the app's activities: it forces fullscreen on non-tablet screens, keeps the activity
 * registered with the default EventBus while resumed, relays lifecycle calls to a presenter built
 * by the subclass, and filters touch input. Subclasses call onCreateBase with their layout after
 * onCreate to bind views, create the presenter and read the touch delay. dispatchTouchEvent
 * follows a single pointer and swallows events that arrive within the delay after the last
 * release, so rapid repeat taps and extra fingers are ignored.
 */
package com.zennedex.advancedcomprehensiontherapy.ui.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.zennedex.advancedcomprehensiontherapy.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import lannotra.therapylib.base.BasePresenter;
import lannotra.therapylib.base.MessageStub;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Milliseconds of the touch lockout, read once from getDelayTouch in onCreateBase; until then
     * it is 0, so no touch counts as quick.
     */
    private int DELAY_TOUCH;
    protected BasePresenter mPresenter;
    /**
     * Id of the pointer whose events are forwarded, or -1 when none is tracked.
     */
    private int mCurrentPointerId = -1;
    /**
     * Time of the last release in ms; starting at 0 means the first touch is never treated as
     * quick.
     */
    private long mPrevReleaseTime = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!getResources().getBoolean(R.bool.tablet_screen)) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        EventBus.getDefault().register(this);
    }

    protected void onCreateBase(int res, Bundle savedInstanceState) {
        setContentView(res);
        ButterKnife.bind(this);
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.onCreate(savedInstanceState);
        }
        DELAY_TOUCH = getDelayTouch();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPresenter != null) {
            mPresenter.onResume();
        }
        // Checked first because EventBus throws if the same subscriber registers twice, and
        // onCreate has already registered it before the first onResume.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mPresenter != null) {
            mPresenter.onPause();
        }
        // Unregistered on every pause, so events posted while paused don't reach this activity;
        // onResume registers it again.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }

    protected abstract BasePresenter createPresenter();

    @Subscribe
    public void onStubEvent(MessageStub message) {

    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Events default to consumed: anything not forwarded below is swallowed.
        boolean dispatch = true;

        // A new gesture is only tracked once the delay has passed; e.g. with a release at 1000 ms
        // and the 400 ms default, a down at 1300 ms is dropped and one at 1500 ms is tracked.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && !isTouchQuick()) {
                mCurrentPointerId = ev.getPointerId(0);
        }

        if (!isTouchQuick() && mCurrentPointerId != -1) {
            int pointerIndex = ev.findPointerIndex(mCurrentPointerId);
            // Only events whose action belongs to the tracked pointer pass; a second finger's
            // pointer-down has another action index and is swallowed, as is everything when
            // findPointerIndex returns -1.
            if (ev.getActionIndex() == pointerIndex) {
                switch (ev.getActionMasked()) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_POINTER_UP:
                        // Releasing the tracked pointer starts the lockout and clears tracking, so
                        // the next gesture needs a fresh down after the delay.
                        mPrevReleaseTime = System.currentTimeMillis();
                        mCurrentPointerId = -1;
                        break;
                }
                dispatch = super.dispatchTouchEvent(ev);
            }
        }

        return dispatch;

    }

    /**
     * Default lockout in ms; subclasses override it, and the value only takes effect through
     * onCreateBase.
     */
    protected int getDelayTouch(){
        return 400;
    }

    /**
     * Passes an event straight to the framework, skipping the filter above.
     */
    protected boolean baseDispatchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Time-only variant of the filter with no pointer tracking: any release starts the lockout,
     * and events during it are consumed by returning true.
     */
    protected boolean buildDispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN && !isTouchQuick()) {
        }

        if (!isTouchQuick()) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_POINTER_UP:
                    mPrevReleaseTime = System.currentTimeMillis();
                    break;
            }

            return super.dispatchTouchEvent(ev);
        }
        else {
            return true;
        }
    }

    /**
     * True while fewer than DELAY_TOUCH ms have passed since the last release.
     */
    private boolean isTouchQuick() {
        return System.currentTimeMillis() - mPrevReleaseTime < DELAY_TOUCH;
    }
}
