/*
 * Grid of answer images that takes over touch handling from its children: it follows one finger,
 * highlights the child under it as the finger moves, and clicks that child when the finger lifts.
 * dispatchTouchEvent maps each event of the tracked pointer to a child by comparing screen
 * coordinates with each child's screen rectangle. It then hands that child to the hover step or
 * the release step. Each child's tag must be a PlayImageHolder, and children whose holder reports
 * isRight are skipped. The selected holder is state shared across events, and setTouchesDisabled
 * stops all handling.
 */
package com.zennedex.advancedcomprehensiontherapy.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridLayout;

import com.zennedex.advancedcomprehensiontherapy.ui.play.play_field.PlayImageHolder;

public class ImageGridLayout extends GridLayout{

    private static final String TAG = "ImageGridLayout";
    boolean isTouchesDisabled;
    /**
     * Holder currently shown with the selected highlight, or null when none is selected.
     */
    PlayImageHolder mSelectedItem;
    Drawable mSelectedBackground;
    /**
     * Id of the tracked pointer, or -1 when no gesture is being followed.
     */
    int mCurrentPointerId = -1;

    public ImageGridLayout(Context context) {
        super(context);
    }

    public ImageGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageGridLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ImageGridLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setTouchesDisabled(boolean disabled){
        isTouchesDisabled = disabled;
    }

    /**
     * Returns true for every event without calling the superclass, so children never receive
     * touches directly; their clicks arrive only through callOnClick in onReleaseViewEvent.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!isTouchesDisabled) {
            // A new gesture begins only when the first finger goes down; later fingers never
            // replace the tracked one.
            if (ev.getAction() == MotionEvent.ACTION_DOWN && ev.getPointerCount() == 1){
                mCurrentPointerId = ev.getPointerId(0);
            }

            if (mCurrentPointerId != -1) {
                int pointerIndex = ev.findPointerIndex(mCurrentPointerId);
                // Only events whose action belongs to the tracked pointer are handled, so a second
                // finger lifting does not end the gesture.
                if (ev.getActionIndex() == pointerIndex) {
                    View touchView = getTouchView(ev, pointerIndex);

                    // A null touchView still passes this check, so moving off every child clears
                    // the hover; a non-clickable child is ignored entirely.
                    if (touchView == null || touchView.isClickable()) {
                        switch (ev.getActionMasked()) {
                            case MotionEvent.ACTION_DOWN:
                            case MotionEvent.ACTION_MOVE: {
                                onTouchViewEvent(touchView);
                                break;
                            }
                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_POINTER_UP: {
                                mCurrentPointerId = -1;
                                onReleaseViewEvent(touchView);
                                break;
                            }
                            case MotionEvent.ACTION_CANCEL: {
                                mCurrentPointerId = -1;
                                removeAnswerHover();
                                break;
                            }
                        }
                    }
                }
            }
        }
        return true;
    }

    private View getTouchView(MotionEvent ev, int pointerIndex){
        int[] location = {0,0};
        getLocationOnScreen(location);
        // Pointer coordinates are relative to this layout, so adding its screen origin makes them
        // comparable with getItemRect, which works in screen coordinates. Example: a layout at
        // (100, 200) and a touch at (30, 40) give (130, 240).
        int rawX = (int) ev.getX(pointerIndex)  + location[0];
        int rawY = (int) ev.getY(pointerIndex) + location[1];
        for (int i=0; i<getColumnCount(); i++){
            for (int j=0; j<getRowCount(); j++){
                // Children are in row-major order: with 3 columns, column 1 of row 2 is index 1 +
                // 3*2 = 7. Positions past the last child return null and are skipped.
                int index = i + getColumnCount() * j;
                if (getChildAt(index) != null){
                    Rect rect = getItemRect(getChildAt(index));
                    if (rect.contains(rawX, rawY)){
                        return getChildAt(index);
                    }
                }
            }
        }
        return null;
    }

    private Rect getItemRect(View item){
        int[] location = new int[2];
        item.getLocationOnScreen(location);
        int left= location[0];
        int top= location[1];
        int right = left + item.getWidth();
        int bottom = top + item.getHeight();
        return new Rect(left, top , right, bottom);
    }

    private void removeAnswerHover(){
        if (mSelectedItem != null) {
            mSelectedItem.setNormalHighlight();
        }
    }

    private void onReleaseViewEvent(View touchView) {
        if (touchView != null) {
            PlayImageHolder holder = (PlayImageHolder) touchView.getTag();
            // Holders already answered right are not clicked again; after a click the selection is
            // cleared so the next touch starts fresh.
            if (!holder.isRight()) {
                touchView.callOnClick();
                mSelectedItem = null;
            }
        }
    }

    private void onTouchViewEvent(View touchView) {
        if (touchView == null) {
            removeAnswerHover();
        }else {
            PlayImageHolder holder = (PlayImageHolder) touchView.getTag();
            if (!holder.isRight()) {

                // Three cases: a first selection highlights the holder and remembers it and its
                // background; a different holder moves the highlight from the old one to it; the
                // same holder is just highlighted again.
                if (mSelectedItem == null) {
                    holder.setSelectedHighlight();
                    mSelectedItem = holder;
                    mSelectedBackground = mSelectedItem.getItemBackground();
                } else if (!mSelectedItem.equals(holder)) {
                    holder.setSelectedHighlight();
                    mSelectedItem.setNormalHighlight();
                    mSelectedItem = holder;
                } else {
                    mSelectedItem.setSelectedHighlight();
                }
            }
        }
    }
}
