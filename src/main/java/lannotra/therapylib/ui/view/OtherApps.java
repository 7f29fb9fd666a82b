/*
 * Home-screen control that shows an advert or opens the app store. init inflates view_other_apps,
 * reads the advertId attribute and starts an AdvertManager that reports back through
 * onNewAdvertReady. When an advert is ready, the alert badge appears and a wiggle animation
 * repeats every three seconds until a click, a detach or a disable stops it. A click logs an
 * analytics event, hides the badge and shows the current advert, or opens the store's list of all
 * apps when none is available. Disabling greys the text and drops the manager; enabling again
 * creates a new one.
 */
package lannotra.therapylib.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lannotra.therapylib.R;
import lannotra.therapylib.util.AppStoreUtil;
import lannotra.therapylib.util.DeprecatedWrapper;
import lannotra.therapylib.util.advert.AdvertManager;
import lannotra.therapylib.util.flurry.Flurry;

public class OtherApps extends RelativeLayout implements View.OnClickListener, AdvertManager.OnAdvertListener {
    private static final long WIGGLE_DELAY = 3000;

    private AdvertManager mAdvertManager;
    private ImageView mAlert;
    private Handler mHandler = new Handler();
    private String mAdvertId;
    /**
     * Reschedules itself on each run, so once posted it wiggles every WIGGLE_DELAY ms until
     * removeCallbacks stops it.
     */
    private Runnable mWiggleTask = new Runnable() {
        @Override
        public void run() {
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.wiggle);
            startAnimation(animation);
            mHandler.postDelayed(mWiggleTask, WIGGLE_DELAY);
        }
    };
    private View mTextView;

    /**
     * Skips init, so this constructor sets up no layout, click listener or AdvertManager.
     */
    public OtherApps(Context context) {
        super(context);
    }

    public OtherApps(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public OtherApps(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        inflate(getContext(), R.layout.view_other_apps, this);
        // In the layout editor only the inflated layout is shown; no listener, attribute or
        // AdvertManager is set up.
        if (!isInEditMode()) {
            mTextView = findViewById(R.id.otherAppsText);
            mAlert = findViewById(R.id.otherAppsAlert);
            setOnClickListener(this);
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.OtherApps, defStyle, 0);
            // The advertId attribute is read as a string and is AdvertManager's therapy id.
            mAdvertId = a.getString(R.styleable.OtherApps_advertId);
            a.recycle();
            mAdvertManager = new AdvertManager(getContext(), mAdvertId, this);
        }
    }

    @Override
    public void onClick(View v) {
        Flurry.logEvent("HOME OTHER APPS");
        mAlert.setVisibility(INVISIBLE);
        mHandler.removeCallbacks(mWiggleTask);
        if (!mAdvertManager.isAdvertAvailable()) {
            AppStoreUtil.openStoreAllApps(getContext());
        } else {
            // The view's context must be a FragmentActivity, otherwise this cast throws
            // ClassCastException.
            mAdvertManager.showCurrentAdvert((FragmentActivity) getContext());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mAdvertManager != null) {
            mAdvertManager.cancel();
        }
        mHandler.removeCallbacks(mWiggleTask);
    }

    @Override
    public void onNewAdvertReady() {
        mAlert.setVisibility(VISIBLE);
        // post runs the first wiggle on the next main-loop pass; the task then keeps rescheduling
        // itself.
        mHandler.post(mWiggleTask);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The guard stops repeated calls with the same value from recreating or cancelling the
        // manager a second time.
        if (isEnabled() != enabled) {
            super.setEnabled(enabled);
            mTextView.setEnabled(enabled);
            DeprecatedWrapper.setTextColorForTextView(((TextView) mTextView), (enabled ? R.color.mainGrey : R.color.inactiveGray), getContext());
            if (enabled) {
                if (mAdvertManager == null) {
                    mAdvertManager = new AdvertManager(getContext(), mAdvertId, this);
                }
            } else {
                mAdvertManager.cancel();
                mAdvertManager = null;
                mHandler.removeCallbacks(mWiggleTask);
                mAlert.setVisibility(INVISIBLE);
            }
        }
    }
}
