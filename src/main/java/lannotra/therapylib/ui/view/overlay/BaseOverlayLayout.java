/*
 * Draws a full-size tinted overlay with transparent cut-outs and hosts extra child views placed
 * around those cut-outs. Rectangles are stored by tag through addRectangle and read back by the
 * getRect* methods; views added through addCustomView are remembered so they can be removed later.
 * On each draw the layout paints the overlay color into its own bitmap, clears each rectangle's
 * area in it and copies the bitmap onto the view canvas. The fragment-change events clear
 * isInited, so the next draw removes the custom views and posts MessageInitOverlay before
 * painting. onFragmentDetached and destroy discard the stored state.
 */
package lannotra.therapylib.ui.view.overlay;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zennedex.advancedcomprehensiontherapy.ui.view.overlay.RectangleShape;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import lannotra.therapylib.R;
import lannotra.therapylib.ui.view.overlay.message.MessageChangeFragment;
import lannotra.therapylib.ui.view.overlay.message.MessageDetach;
import lannotra.therapylib.ui.view.overlay.message.MessageInitOverlay;
import lannotra.therapylib.ui.view.overlay.message.MessageNextFrag;
import lannotra.therapylib.ui.view.overlay.message.MessagePrevFrag;
import lannotra.therapylib.util.DeprecatedWrapper;

import timber.log.Timber;

public abstract class BaseOverlayLayout extends RelativeLayout {

    /**
     * Offscreen bitmap the overlay is composed in; it is created from the measured size when first
     * needed and replaced only after being nulled.
     */
    protected Bitmap mBitmap;
    protected Canvas mCanvas;
    /**
     * Cut-out areas keyed by tag; adding under an existing tag replaces the earlier rectangle, and
     * HashMap gives no drawing order.
     */
    protected HashMap<String, RectangleShape> mRectangles = new HashMap<>();

    protected ArrayList<View> mCustomViews = new ArrayList<>();

    /**
     * False until the first draw and reset by the navigation events, so that the following onDraw
     * reruns the initialization step.
     */
    protected boolean isInited = false;

    public BaseOverlayLayout(Context context) {
        super(context);
        init();
    }

    public BaseOverlayLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseOverlayLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BaseOverlayLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Drops all cut-outs and removes the tracked custom views from the layout, then redraws so the
     * overlay shows no holes; the views remain listed in mCustomViews.
     */
    public void onFragmentDetached() {
        if (mRectangles != null && !mRectangles.isEmpty()) {
            mRectangles.clear();
        }
        if (mCustomViews != null && !mCustomViews.isEmpty()) {
            for (View view : mCustomViews) {
                removeView(view);
            }
        }
        invalidate();
    }

    protected void init() {
        // ViewGroups skip onDraw by default; without this the overlay would never be painted.
        setWillNotDraw(false);
    }

    public void addRectangle(RectangleShape rectangle, String tag) {
        mRectangles.put(tag, rectangle);
    }

    /**
     * An unknown tag yields 0, so an instruction aimed at a missing target is positioned from the
     * layout's top-left corner.
     */
    public int getRectRight(String tag) {
        return mRectangles.get(tag) == null ? 0 : mRectangles.get(tag).getRight();
    }

    public int getRectTop(String tag) {
        return mRectangles.get(tag) == null ? 0 : mRectangles.get(tag).getTop();
    }

    public int getRectBottom(String tag) {
        return mRectangles.get(tag) == null ? 0 : mRectangles.get(tag).getBottom();
    }

    public int getRectLeft(String tag) {
        return mRectangles.get(tag) == null ? 0 : mRectangles.get(tag).getLeft();
    }

    public void addCustomView(View child, ViewGroup.LayoutParams params) {
        Timber.d("addCustomView: Overlay hash = " + hashCode());
        Timber.d("addCustomView: child parent hash = " + (child.getParent() == null ? null : child.getParent().hashCode()));
        // Goes through super.addView and records the child so onFragmentDetached and the
        // re-initialization in onDraw can remove it.
        super.addView(child, params);
        mCustomViews.add(child);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // On the first draw after a reset, old instruction views are removed and
        // MessageInitOverlay is posted before painting.
        if (!isInited) {
            if (mCustomViews != null && !mCustomViews.isEmpty()) {
                for (View view : mCustomViews) {
                    removeView(view);
                }
            }
            onMessageInitOverlay();
        }
        isInited = true;

        // Created lazily because the measured size is only known once layout has run.
        if (mCanvas == null || mBitmap == null) {
            initCanvas();
        }

        // clear previous bitmap data
        mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        // add new overlay color
        mCanvas.drawColor(DeprecatedWrapper.getColor(R.color.colorHelpOverlay, getContext()));

        // A transparent source with SRC_OUT yields zero alpha wherever a shape is drawn, so each
        // rectangle clears its area of the tint instead of painting on it.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.TRANSPARENT);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));

        // draw rectangles over overlay color
        if (mRectangles != null && !mRectangles.isEmpty()) {
            for (RectangleShape rect : mRectangles.values()) {
                rect.draw(mCanvas, paint);
            }
        }
        // draw bitmap over canvas
        canvas.drawBitmap(mBitmap, 0, 0, null);
    }

    /**
     * Bitmap.createBitmap throws on a zero width or height, so this needs a measured, non-empty
     * layout; any previous bitmap is recycled before being replaced.
     */
    protected void initCanvas() {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        if (mBitmap != null) {
            mBitmap.recycle();
        }
        mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas(mBitmap);
    }

    protected void onMessageInitOverlay() {
        // notify subscribers that the overlay is being initialized
        EventBus.getDefault().post(new MessageInitOverlay());
    }

    /**
     * The collections are nulled afterwards, so on this instance only the null-checking paths,
     * onFragmentDetached and onDraw, still run without a null dereference.
     */
    public void destroy() {
        removeAllViews();
        mRectangles.clear();
        mRectangles = null;
        mCustomViews.clear();
        mCustomViews = null;
        mCanvas = null;
        mBitmap = null;
    }

    @Subscribe
    public void onFragmentDetached(MessageDetach message) {
        onFragmentDetached();
    }

    /**
     * Navigation only marks the overlay for re-initialization; the work happens in the next
     * onDraw.
     */
    @Subscribe
    public void onNextFrag(MessageNextFrag mess) {
        isInited = false;
    }

    @Subscribe
    public void onPrevFrag(MessagePrevFrag mess) {
        isInited = false;
    }

    @Subscribe
    public void onChangeFragment(MessageChangeFragment mess) {
        isInited = false;
    }

}
