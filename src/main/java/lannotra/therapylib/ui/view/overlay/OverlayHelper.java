/*
 * Posts overlay requests on the default EventBus: the on-screen bounds of target views and
 * instruction images to be placed around them. sendView sends a view's global visible rectangle
 * with an extra margin and a tag; the addOverlayImage methods build an ImageView sized from
 * dimension resources and send it with the target tag and gravity values. The GRAVITY_ constants
 * are the values the presenter compares against when positioning images. Static helpers derive
 * center and edge coordinates from the activity's content view.
 */
package lannotra.therapylib.ui.view.overlay;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import org.greenrobot.eventbus.EventBus;

import lannotra.therapylib.R;
import lannotra.therapylib.TherapyApplication;
import lannotra.therapylib.ui.view.overlay.message.MessageAddInstructions;
import lannotra.therapylib.ui.view.overlay.message.MessageAddTransparentView;

public class OverlayHelper {
    /**
     * GRAVITY_NONE and GRAVITY_BOTTOM have no branch of their own in the presenter, so they fall
     * to centered horizontal or above-the-target vertical placement.
     */
    public static int GRAVITY_NONE = -1;
    public static int GRAVITY_CENTER = 0;
    public static int GRAVITY_LEFT = 1;
    public static int GRAVITY_RIGHT = 2;
    public static int GRAVITY_TOP = 3;
    public static int GRAVITY_BOTTOM = 5;
    public static int GRAVITY_ABOVE = 6;
    public static int GRAVITY_BELOW = 7;
    public static int GRAVITY_TO_LEFT_OF = 8;
    public static int GRAVITY_TO_RIGHT_OF = 9;
    private Context mContext;

    public OverlayHelper(Context context) {
        mContext = context;
    }

    public static void sendView(View view, int delta, String tag) {
        Rect rect = new Rect();
        // Fills rect in window coordinates with the part of the view currently visible.
        view.getGlobalVisibleRect(rect);
        EventBus.getDefault().post(new MessageAddTransparentView(rect.right, rect.bottom, rect.left, rect.top, delta, tag));
    }

    public static void sendInstructions(
            ImageView instructionMain,
            RelativeLayout.LayoutParams mainParams,
            String toView,
            int gravityHorizontal,
            int gravityVertical
    ) {
        // The presenter resolves toView against rectangles posted through sendView, so the tags
        // must match; an unknown tag positions from 0.
        MessageAddInstructions message = new MessageAddInstructions(mainParams, instructionMain, toView, gravityHorizontal, gravityVertical);
        EventBus.getDefault().post(message);
    }

    /**
     * Dimension resources are converted to pixels; the margins become extra offsets the presenter
     * adds to its computed position.
     */
    private RelativeLayout.LayoutParams getImageParams(int resWidth, int resHeight, int marginLeft, int marginTop) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                mContext.getResources().getDimensionPixelOffset(resWidth),
                mContext.getResources().getDimensionPixelOffset(resHeight));
        params.leftMargin = marginLeft;
        params.topMargin = marginTop;
        return params;
    }

    private ImageView getOverlayImage(int src) {
        // Built on the application context, so the image does not hold the activity.
        ImageView iv = new ImageView(TherapyApplication.getInstance());
        iv.setImageResource(src);
        return iv;
    }

    /**
     * Vertical placement is limited to above or below the target, with no extra top offset.
     */
    public void addOverlayImage(int resSrc, int resWidth, int resHeight, String tag, boolean isBelow, int gravityHorizontal, int marginLeft) {
        ImageView instruction = getOverlayImage(resSrc);
        RelativeLayout.LayoutParams params = getImageParams(resWidth, resHeight, marginLeft, 0);
        sendInstructions(instruction, params, tag, gravityHorizontal, isBelow ? GRAVITY_BELOW : GRAVITY_ABOVE);
    }

    /**
     * Accepts any gravity pair plus extra left and top offsets.
     */
    public void addOverlayImage(int resSrc, int resWidth, int resHeight, String tag, int gravityHorizontal, int marginLeft, int gravityVertical, int marginTop) {
        ImageView instruction = getOverlayImage(resSrc);
        RelativeLayout.LayoutParams params = getImageParams(resWidth, resHeight, marginLeft, marginTop);
        sendInstructions(instruction, params, tag, gravityHorizontal, gravityVertical);
    }

    public void destroy() {
        mContext = null;
    }

    /**
     * Half the visible width of the content view.
     */
    public static int getCenterScreenX(Activity activity) {
        View view = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        return rect.width() / 2;
    }

    public static int getCenterScreenY(Activity activity) {
        View view = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        return rect.height() / 2;
    }

    public static int getBottomGravity(Activity activity) {
        // Doubling the integer half loses a pixel on odd sizes: a height of 1081 gives 540 * 2 =
        // 1080 before the padding is subtracted.
        return getCenterScreenY(activity) * 2 - activity.getResources().getDimensionPixelOffset(R.dimen.main_button_padding);
    }

    public static int getRightGravity(Activity activity) {
        return getCenterScreenX(activity) * 2 - activity.getResources().getDimensionPixelOffset(R.dimen.main_button_padding);
    }

}
