/*
 * Connects the overlay layout to the event bus and turns posted messages into cut-outs and
 * positioned instruction views. MessageAddTransparentView bounds are widened by their delta,
 * shifted by the status and navigation bar corrections and stored on the layout as tagged
 * rectangles. MessageAddInstructions views are then placed relative to the rectangle named by
 * their target tag, using the gravity constants from OverlayHelper and mMainPadding as spacing.
 * Show and hide messages, and a click on the overlay, toggle its visibility. setOverlayLayout has
 * to run before messages or lifecycle callbacks reach the presenter, as the handlers use
 * mOverlayLayout directly.
 */
package lannotra.therapylib.ui.view.overlay;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.zennedex.advancedcomprehensiontherapy.ui.view.overlay.RectangleShape;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import lannotra.therapylib.R;
import lannotra.therapylib.TherapyApplication;
import lannotra.therapylib.base.BasePresenter;
import lannotra.therapylib.ui.view.overlay.message.MessageAddInstructions;
import lannotra.therapylib.ui.view.overlay.message.MessageAddTransparentView;
import lannotra.therapylib.ui.view.overlay.message.MessageHideOverlay;
import lannotra.therapylib.ui.view.overlay.message.MessageShowOverlay;

import timber.log.Timber;

import static lannotra.therapylib.ui.view.overlay.OverlayHelper.GRAVITY_BELOW;
import static lannotra.therapylib.ui.view.overlay.OverlayHelper.GRAVITY_CENTER;
import static lannotra.therapylib.ui.view.overlay.OverlayHelper.GRAVITY_LEFT;
import static lannotra.therapylib.ui.view.overlay.OverlayHelper.GRAVITY_RIGHT;
import static lannotra.therapylib.ui.view.overlay.OverlayHelper.GRAVITY_TOP;
import static lannotra.therapylib.ui.view.overlay.OverlayHelper.GRAVITY_TO_LEFT_OF;
import static lannotra.therapylib.ui.view.overlay.OverlayHelper.GRAVITY_TO_RIGHT_OF;

public abstract class BaseOverlayPresenter extends BasePresenter {

    protected static final String TAG = "OverlayPresenter";



    /**
     * -1 marks the status bar height as not yet computed; getStatusBarHeight caches its result
     * here.
     */
    protected int mStatusBarHeight = -1;
    protected Activity mContext;
    /**
     * Pixel spacing between a target rectangle and an instruction placed beside, above or below
     * it.
     */
    protected int mMainPadding;
    protected BaseOverlayLayout mOverlayLayout;
    /**
     * Each instruction view with the layout params it was added with, after its margins were
     * applied.
     */
    protected HashMap<View, RelativeLayout.LayoutParams> mViews = new HashMap<>();

    public BaseOverlayPresenter(Activity context) {
        mContext = context;
        mMainPadding = mContext.getResources().getDimensionPixelSize(R.dimen.main_button_padding);
    }

    /*
     * Set overlay layout and register it on the event bus
     */
    public void setOverlayLayout(BaseOverlayLayout overlayLayout) {
        // Clicking anywhere on the overlay hides it.
        mOverlayLayout = overlayLayout;
        mOverlayLayout.setOnClickListener(onOverlayClick);
        EventBus.getDefault().register(mOverlayLayout);
    }

    @Override
    public void onDestroy() {
        // The layout is unregistered before destroy so no event reaches it after its collections
        // are nulled.
        if (EventBus.getDefault().isRegistered(mOverlayLayout)) {
            EventBus.getDefault().unregister(mOverlayLayout);
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        mOverlayLayout.setOnClickListener(null);
        mOverlayLayout.destroy();
        mOverlayLayout = null;
        mContext = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // While paused the layout receives no events; onResume checks before re-registering
        // because EventBus throws when a subscriber registers twice.
        if (EventBus.getDefault().isRegistered(mOverlayLayout)) {
            EventBus.getDefault().unregister(mOverlayLayout);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(mOverlayLayout)) {
            EventBus.getDefault().register(mOverlayLayout);
        }
    }

    View.OnClickListener onOverlayClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            hideOverlay();
        }
    };

    public void hideOverlay() {
        // Subscribers learn of the hide before the overlay becomes GONE.
        EventBus.getDefault().post(new MessageHideOverlay());
        mOverlayLayout.setVisibility(View.GONE);
    }

    @Subscribe
    public void onInstructionsAdded(MessageAddInstructions message) {
        Timber.d("onInstructionsAdded: message.getToView() = " + message.getToView() + ", presenter hash = " + hashCode());
        View view = message.getView();
        RelativeLayout.LayoutParams params = message.getParams();
        int marginTop = getMarginTop(message);
        int marginLeft = getMarginLeft(message);
        // The computed offsets are added to margins already in the params and the right and bottom
        // margins are zeroed; the params object from the message is changed in place.
        params.setMargins(params.leftMargin + marginLeft, params.topMargin + marginTop, 0, 0);
        mViews.put(view, params);
        mOverlayLayout.addCustomView(view, params);
    }

    /**
     * Left margin from the target rectangle: aligned left, aligned right (right minus width),
     * outside on the left or on the right with mMainPadding spacing, or otherwise centered.
     * Centered example: left 100, right 300, width 80 gives (100 + 300 - 80) / 2 = 160.
     */
    private int getMarginLeft(MessageAddInstructions message) {
        String tag = message.getToView();
        return GRAVITY_LEFT == message.getGravityHorizontal() ? mOverlayLayout.getRectLeft(tag) :
                GRAVITY_RIGHT == message.getGravityHorizontal() ? mOverlayLayout.getRectRight(tag) - message.getParams().width :
                        GRAVITY_TO_LEFT_OF == message.getGravityHorizontal() ? mOverlayLayout.getRectLeft(tag) - message.getParams().width - mMainPadding :
                                GRAVITY_TO_RIGHT_OF == message.getGravityHorizontal() ? mOverlayLayout.getRectRight(tag) + mMainPadding :
                                        (mOverlayLayout.getRectLeft(tag) + mOverlayLayout.getRectRight(tag) - message.getParams().width) / 2;
    }

    /**
     * BELOW puts the view mMainPadding under the rectangle, CENTER centers it, TOP aligns the
     * tops, and any other value, including GRAVITY_ABOVE, GRAVITY_BOTTOM and GRAVITY_NONE, puts it
     * above with mMainPadding spacing. Above example: top 200, height 50, padding 16 gives 200 -
     * 50 - 16 = 134.
     */
    private int getMarginTop(MessageAddInstructions message) {
        String tag = message.getToView();
        return GRAVITY_BELOW == message.getGravityVertical() ? mOverlayLayout.getRectBottom(message.getToView()) + mMainPadding :
                GRAVITY_CENTER == message.getGravityVertical() ? (mOverlayLayout.getRectTop(tag) + mOverlayLayout.getRectBottom(tag) - message.getParams().height) / 2 :
                        GRAVITY_TOP == message.getGravityVertical() ? mOverlayLayout.getRectTop(tag) :
                                mOverlayLayout.getRectTop(message.getToView()) - message.getParams().height - mMainPadding;
    }


    @Subscribe
    public void onShow(MessageShowOverlay message) {
        mOverlayLayout.setVisibility(View.VISIBLE);
    }

    // when message is received it contains view bounds
    @Subscribe
    public void addTargetsPosition(MessageAddTransparentView message) {
        // Widens the bounds by delta on every side, shifts them horizontally by the navigation bar
        // correction and up by the status bar height. Example: left 100, right 200, delta 10 and
        // no corrections give 90 and 210.
        mOverlayLayout.addRectangle(new RectangleShape(message.getPosLeft() - message.getDelta() + getNavBarHeight(),
                                        message.getPosRight() + message.getDelta() + getNavBarHeight(),
                                        message.getPosTop() - getStatusBarHeight() - message.getDelta(),
                                        message.getPosBottom() - getStatusBarHeight() + message.getDelta()), message.getTag());
    }

    // status bar height is only taken into account on tablets, otherwise 0
    protected int getStatusBarHeight() {
        // getIdentifier returns 0 when the system dimension is absent, which also leaves the
        // result at 0; the value is computed once per presenter.
        if (mStatusBarHeight == -1) {
            int result = 0;
            int resourceId = mContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0 && mContext.getResources().getBoolean(R.bool.tablet_screen)) {
                result = mContext.getResources().getDimensionPixelOffset(resourceId);
            }
            mStatusBarHeight = result;
        }
        return mStatusBarHeight;
    }

    // negative navigation bar height on phones without hardware keys rotated by 270 degrees, otherwise 0
    public int getNavBarHeight() {
        // Not cached, so it follows the current rotation; mOverlayLayout must be set because its
        // context supplies the window manager and resources.
        float result = 0f;
        boolean isTablet = TherapyApplication.getInstance().getResources().getBoolean(R.bool.tablet_screen);
        boolean hasMenuKey = ViewConfiguration.get(TherapyApplication.getInstance()).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);

        // Only non-tablets on API 25 or newer with neither a permanent menu key nor a back key are
        // checked; all others get 0.
        if (!isTablet && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1 && !hasMenuKey && !hasBackKey) {
            WindowManager wm = (WindowManager) mOverlayLayout.getContext()
                    .getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();

            // Rotations 0, 90 and 180 only log; 270 alone adds the navigation bar height.
            switch (display.getRotation()) {
                case Surface.ROTATION_0:
                    Timber.tag(TAG).d("calcViewsOffset: ROTATION_0");
                    break;
                case Surface.ROTATION_90:
                    Timber.tag(TAG).d("calcViewsOffset: ROTATION_90");
                    break;
                case Surface.ROTATION_180:
                    Timber.tag(TAG).d("calcViewsOffset: ROTATION_180");
                    break;
                case Surface.ROTATION_270:
                    Timber.tag(TAG).d("calcViewsOffset: ROTATION_270");
                    int navBarHeightId =
                            mOverlayLayout.getContext().getResources().getIdentifier("navigation_bar_height", "dimen", "android");
                    if (navBarHeightId > 0) {
                        result += mOverlayLayout.getContext().getResources().getDimensionPixelSize(navBarHeightId);
                    }
                    break;
                default:
                    Timber.tag(TAG).d("calcViewsOffset: defauilt");
                    break;
            }

            Timber.tag(TAG).d("calcViewsOffset: " + result);
        }
        // Negated so that adding it in addTargetsPosition shifts left; a 126 px bar yields -126.
        return -(int) result;
    }

}
