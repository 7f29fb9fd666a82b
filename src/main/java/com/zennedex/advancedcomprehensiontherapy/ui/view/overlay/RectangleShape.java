/*
 * Draws a rounded rectangle with corner radius 8 around a box that is grown by 4 pixels on each
 * side. The rectangle is fixed when the shape is built, and the getters return the grown edges.
 */
package com.zennedex.advancedcomprehensiontherapy.ui.view.overlay;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.shapes.Shape;

public class RectangleShape extends Shape {
    private static final int PADDING = 4;
    private static final float CORNER_ROUND = 8;
    private RectF rect;
    private int left;
    private int right;
    private int top;
    private int bottom;

    /**
     * The arguments come in left, right, top, bottom order, unlike RectF. For example, left 10 and
     * right 50 become 6 and 54.
     */
    public RectangleShape(int left, int right, int top, int bottom) {
        this.left = left - PADDING;
        this.right = right + PADDING;
        this.top = top - PADDING;
        this.bottom = bottom + PADDING;
        rect = new RectF(this.left, this.top, this.right, this.bottom);
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        // RectF.isEmpty is true when left >= right or top >= bottom, so a box that is still
        // inverted after padding draws nothing.
        if(!rect.isEmpty())
            canvas.drawRoundRect(rect, CORNER_ROUND, CORNER_ROUND, paint);
    }

    public int getLeft() {
        return left;
    }

    public int getRight() {
        return right;
    }

    public int getTop() {
        return top;
    }

    public int getBottom() {
        return bottom;
    }
}
