package com.zennedex.advancedcomprehensiontherapy.ui.view.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.zennedex.advancedcomprehensiontherapy.R;

import java.util.ArrayList;

import lannotra.therapylib.util.DeprecatedWrapper;

/**
 * Help overlay: a tinted layer with transparent holes at the added rectangles, and the
 * instruction views as children on top. Drawn the same way as BaseOverlayLayout.
 */
public class OverlayLayout extends FrameLayout {

    private ArrayList<RectangleShape> mRectangles = new ArrayList<>();
    private Bitmap mBitmap;
    private Canvas mCanvas;

    /**
     * False from redraw until the next draw; while false, presenters add their instructions.
     */
    private boolean isInited = false;

    public OverlayLayout(Context context) {
        super(context);
        init();
    }

    public OverlayLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OverlayLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // ViewGroups skip onDraw by default.
        setWillNotDraw(false);
    }

    public void addRectangle(Rect rect) {
        mRectangles.add(new RectangleShape(rect.left, rect.right, rect.top, rect.bottom));
        invalidate();
    }

    public boolean isInited() {
        return isInited;
    }

    /**
     * Starts over: holes and instruction views are dropped, so the position messages that follow
     * fill the overlay again.
     */
    public void redraw() {
        mRectangles.clear();
        removeAllViews();
        isInited = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        isInited = true;

        // The bitmap follows the measured size, which is known only after layout.
        if (mBitmap == null || mBitmap.getWidth() != getWidth() || mBitmap.getHeight() != getHeight()) {
            mBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            mCanvas = new Canvas(mBitmap);
        }
        mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        mCanvas.drawColor(DeprecatedWrapper.getColor(R.color.colorHelpOverlay, getContext()));

        // A transparent source with SRC_OUT leaves the pixels under each shape fully transparent.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.TRANSPARENT);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        for (RectangleShape rect : mRectangles) {
            rect.draw(mCanvas, paint);
        }
        canvas.drawBitmap(mBitmap, 0, 0, null);
    }
}
