/*
 * Draws a tutorial overlay over the play screen, driven by event-bus messages that carry on-screen
 * views. Each handler takes a view's global visible rectangle and shifts it by mViewsOffset. It
 * then cuts that rectangle out of the overlay and places instruction text beside it, with the
 * three strings supplied by subclasses. mViewsOffset is shared state read by every handler; it is
 * computed in the constructor and recomputed on "show_overlay" and "next_trial" clicks. Tapping
 * the overlay hides it and posts "hide_overlay". onDestroy nulls the context and overlay, so
 * methods that touch them fail after it.
 */
package com.zennedex.advancedcomprehensiontherapy.ui.play.overlay;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennedex.advancedcomprehensiontherapy.R;
import com.zennedex.advancedcomprehensiontherapy._messages.MessageOnClick;
import com.zennedex.advancedcomprehensiontherapy.ui.play._messages.MessageBottomBarPosition;
import com.zennedex.advancedcomprehensiontherapy.ui.play._messages.MessageHintPosition;
import com.zennedex.advancedcomprehensiontherapy.ui.play._messages.MessageRecordPosition;
import com.zennedex.advancedcomprehensiontherapy.ui.view.overlay.OverlayLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import lannotra.therapylib.base.BasePresenter;

import timber.log.Timber;

public abstract class BaseOverlayPresenter extends BasePresenter {

    /**
     * Side codes for addInstruction, giving where the text goes relative to the rectangle.
     * ON_POSITION centres the text horizontally in the overlay and vertically on the rectangle.
     */
    protected static final int TO_LEFT = 0;
    protected static final int TO_RIGHT = 1;
    protected static final int TO_BOTTOM = 2;
    protected static final int TO_TOP = 3;
    protected static final int ON_POSITION = 4;

    private static final String TAG = "BaseOverlayPresenter";

    protected Context mContext;
    protected OverlayLayout mOverlay;
    /**
     * Added to every global rectangle before use. Both components are zero or negative, so
     * rectangles only move up or left.
     */
    protected Point mViewsOffset;
    /**
     * Pixel gap between an instruction and its rectangle, taken from main_button_padding. It also
     * scales the arrow's length and bottom margin.
     */
    private int mInstructionOffset;

    /**
     * The listener field is initialised before this body runs, so it is non-null here. The offset
     * is computed here because every message handler reads mViewsOffset.
     */
    public BaseOverlayPresenter(Context context, OverlayLayout overlayLayout) {
        mContext = context;
        mOverlay = overlayLayout;
        mOverlay.setOnClickListener(onOverlayClickListener);
        calcViewsOffset();
    }

    public void showOverlay() {
        mOverlay.setVisibility(View.VISIBLE);
    }

    /**
     * The hide message is posted before the view is hidden, on every call, including taps on the
     * overlay.
     */
    public void hideOverlay() {
        sendHideOverlayMessage();
        mOverlay.setVisibility(View.GONE);
    }

    /**
     * Builds the shift from the current device state. On tablets y becomes minus the status bar
     * height, e.g. a 24 px bar gives y = -24. On phones at API 25 or newer, x becomes minus the
     * navigation bar height, but only when the display is rotated 270 degrees. Every other case
     * leaves that component at 0.
     */
    private void calcViewsOffset() {
        boolean isTablet = mContext.getResources().getBoolean(R.bool.tablet_screen);

        int top, right;
        mViewsOffset = new Point(0, 0);

        if (isTablet) {
            // getIdentifier returns 0 when the system dimension is not found, hence the check for
            // a value above zero.
            int resourceId = mContext.getResources().getIdentifier("status_bar_height",
                    "dimen", "android");
            if (resourceId > 0) {
                top = mContext.getResources().getDimensionPixelOffset(resourceId);
            } else {
                top = 0;
            }
        } else {
            top = 0;
        }
        mViewsOffset.y = -top;

        // Only ROTATION_270 changes x; the other three rotations fall through with right = 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1 && !isTablet) {
            WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            int rotation = windowManager.getDefaultDisplay().getRotation();

            right = 0;
            int resourceId;
            switch (rotation) {
                case Surface.ROTATION_0:
                    break;
                case Surface.ROTATION_90:
                    break;
                case Surface.ROTATION_180:
                    break;
                case Surface.ROTATION_270:
                    resourceId = mContext.getResources().getIdentifier("navigation_bar_height",
                            "dimen", "android");
                    if (resourceId > 0) {
                        right += mContext.getResources().getDimensionPixelSize(resourceId);
                    }
                    break;
            }

        } else {
            right = 0;
        }
        mViewsOffset.x = -right;

        mInstructionOffset = mContext.getResources().getDimensionPixelOffset(R.dimen.main_button_padding);

    }

    /**
     * Removes every child view before dropping the overlay reference.
     */
    @Override
    public void onDestroy() {
        mContext = null;
        mOverlay.removeAllViews();
        mOverlay = null;
    }


    /**
     * Adds nothing once the overlay reports it is inited. Text size reuses the toolbar level text
     * size, and the text is centred with a fixed width.
     */
    protected void addCenterInstruction(String instruction, Rect bottomHole, boolean needArrow) {
        if (!mOverlay.isInited()) {
            TextView centerInstruction = (TextView)
                    View.inflate(mContext, R.layout.instruction_text_view, null);
            centerInstruction.setText(instruction);
            centerInstruction.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.play_toolbar_level_text_size));

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    mContext.getResources().getDimensionPixelOffset(R.dimen.instruction_center_width), ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            centerInstruction.setLayoutParams(params);
            mOverlay.addView(centerInstruction);

            if (needArrow) {
                ImageView ivArrow = new ImageView(mContext);
                ivArrow.setImageResource(R.drawable.ic_instruction_arrow);

                // Example: hole top 1700, display height 1920, offset 10. params.height is
                // WRAP_CONTENT (-2), so half of it is -1, giving 1700 - (960 - 1) - 80 = 661 px of
                // arrow height.
                int displayheight = mContext.getResources().getDisplayMetrics().heightPixels;
                int arrowHeight = bottomHole.top - (displayheight / 2 + params.height / 2)
                        - mInstructionOffset * 8;

                FrameLayout.LayoutParams paramsArrow = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, arrowHeight);
                paramsArrow.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                // The arrow hangs from the bottom, lifted by the hole's height plus four offsets,
                // so it ends above the highlighted hole.
                paramsArrow.bottomMargin = bottomHole.height() + 4 * mInstructionOffset;
                ivArrow.setLayoutParams(paramsArrow);
                mOverlay.addView(ivArrow);
            }


        }
    }


    /**
     * Places a plain view exactly over rect by using its width and height with top and left
     * margins. It is returned so the caller can attach a listener. Unlike the instruction methods,
     * it ignores isInited.
     */
    protected View addViewOnTop(Rect rect) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                rect.width(), rect.height());
        params.topMargin = rect.top;
        params.leftMargin = rect.left;
        View view = new View(mContext);
        mOverlay.addView(view, params);
        return view;
    }

    /**
     * Sizes the text first, because both margin helpers read params.width and params.height.
     * ON_POSITION uses the larger text and the centre-width by build-word-height box; other sides
     * use the standard instruction box.
     */
    protected void addInstruction(Rect rect, String instruction, int position) {
        // 0 -> left, 1 -> right, 2 -> bottom, 3 -> top, 4 -> onPosition
        if (!mOverlay.isInited()) {
            TextView tvInstruction = (TextView)
                    View.inflate(mContext, R.layout.instruction_text_view, null);
            tvInstruction.setText(instruction);

            FrameLayout.LayoutParams params;
            if (position == ON_POSITION) { // on position
                tvInstruction.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.play_toolbar_level_text_size));
                params = new FrameLayout.LayoutParams(
                        mContext.getResources().getDimensionPixelOffset(R.dimen.instruction_center_width),
                        mContext.getResources().getDimensionPixelOffset(R.dimen.build_word_layout_height)
                );
                params.gravity = Gravity.CENTER_HORIZONTAL;
            } else {
                params = new FrameLayout.LayoutParams(
                        mContext.getResources().getDimensionPixelOffset(R.dimen.instruction_width),
                        mContext.getResources().getDimensionPixelOffset(R.dimen.instruction_height)
                );
            }
            params.topMargin = getTopMargin(rect, position, params);
            params.leftMargin = getLeftMargin(rect, position, params);

            tvInstruction.setLayoutParams(params);

            mOverlay.addView(tvInstruction);
        }
    }

    /**
     * ON_POSITION and the left or right sides centre the text vertically on the rectangle, e.g.
     * rect 100..300 with height 60 gives (400 - 60) / 2 = 170. TO_BOTTOM starts the text at
     * rect.bottom with no gap. TO_TOP puts its bottom one offset above the rectangle, e.g. top
     * 500, offset 10 and height 60 give 430.
     */
    private int getTopMargin(Rect rect, int position, FrameLayout.LayoutParams params) {
        int result = 0;

        if (position == ON_POSITION) {
            result = (rect.top + rect.bottom - params.height) / 2;
        } else if (position == TO_BOTTOM || position == TO_TOP) {
            result += getInstructionOffset(position, rect);
            if (position == TO_TOP) {
                result -= params.height;
            }
        } else {
            result = (rect.top + rect.bottom - params.height) / 2;
        }
        return result;
    }

    /**
     * ON_POSITION returns 0 and relies on horizontal-centre gravity. TO_RIGHT starts the text one
     * offset past rect.right. TO_LEFT ends it one offset before rect.left. Top and bottom centre
     * it horizontally, e.g. rect 200..400 with width 300 gives (600 - 300) / 2 = 150.
     */
    private int getLeftMargin(Rect rect, int position, FrameLayout.LayoutParams params) {
        int result = 0;

        if (position == ON_POSITION)
            return result;

        if (position == TO_LEFT || position == TO_RIGHT) {
            result += getInstructionOffset(position, rect);
            if (position == TO_LEFT) {
                result -= params.width;
            }
        } else {
            result = (rect.left + rect.right - params.width) / 2;
        }
        return result;
    }

    /**
     * Returns the rectangle edge to measure from, already including the gap, except TO_BOTTOM,
     * which has none. It returns 0 for ON_POSITION, but both callers handle that case before
     * calling.
     */
    private int getInstructionOffset(int position, Rect rect) {
        if (position == TO_BOTTOM) {
            return rect.bottom;
        } else if (position == TO_TOP) {
            return rect.top - mInstructionOffset;
        } else if (position == TO_RIGHT) {
            return rect.right + mInstructionOffset;
        } else if (position == TO_LEFT) {
            return rect.left - mInstructionOffset;
        } else return 0;
    }

    /**
     * The icon is the round button size minus two paddings. The top margin centres it in the
     * toolbar: toolbar 56, button 48 and padding 4 give size 40 and top (56 - 48 + 8) / 2 = 8,
     * which equals (56 - 40) / 2. Each call adds another button.
     */
    protected void addCloseButton() {
        ImageView overlayClose = new ImageView(mContext);
        overlayClose.setImageResource(R.drawable.ic_overlay_exit_button);
        FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(
                mContext.getResources().getDimensionPixelOffset(R.dimen.play_toolbar_round_button_size) -
                        mContext.getResources().getDimensionPixelOffset(R.dimen.main_button_padding) * 2,
                mContext.getResources().getDimensionPixelOffset(R.dimen.play_toolbar_round_button_size) -
                        mContext.getResources().getDimensionPixelOffset(R.dimen.main_button_padding) * 2);
        closeParams.rightMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.main_button_padding);
        closeParams.topMargin = (int) ((mContext.getResources().getDimensionPixelOffset(R.dimen.toolbar_play_height) -
                mContext.getResources().getDimensionPixelOffset(R.dimen.play_toolbar_round_button_size) +
                mContext.getResources().getDimensionPixelOffset(R.dimen.main_button_padding) * 2) / 2f);
        closeParams.gravity = Gravity.TOP | Gravity.RIGHT;
        mOverlay.addView(overlayClose, closeParams);
    }

    private View.OnClickListener onOverlayClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            hideOverlay();
        }
    };

    private void sendHideOverlayMessage() {
        EventBus.getDefault().post(new MessageOnClick("hide_overlay"));
    }

    protected abstract String getCenterInstruction();

    protected abstract String getRepeatInstruction();

    protected abstract String getHintInstruction();

    /**
     * Highlights the record button, puts text below it and adds the close button. This is the only
     * base handler that calls showOverlay.
     */
    @Subscribe
    public void onRecordPositionMessage(MessageRecordPosition message) {
        Timber.d("onRecordPositionMessage: ");
        Rect rect = new Rect();
        message.getRecordButton().getGlobalVisibleRect(rect);
        rect.offset(mViewsOffset.x, mViewsOffset.y);
        mOverlay.addRectangle(rect);
        addInstruction(rect, "Record yourself", TO_BOTTOM);
        addCloseButton();
        showOverlay();
    }

    /**
     * Highlights the hint button with text to its right, without showing the overlay.
     */
    @Subscribe
    public void onHintPositionMessage(MessageHintPosition message) {
        Timber.d("onHintPositionMessage: ");
        Rect rect = new Rect();
        message.getHintButton().getGlobalVisibleRect(rect);
        rect.offset(mViewsOffset.x, mViewsOffset.y);
        mOverlay.addRectangle(rect);
        addInstruction(rect, getHintInstruction(), TO_RIGHT);
    }

    /**
     * One Rect is reused. When the text view is present its rectangle replaces the repeat view's,
     * so the centre arrow is measured from the text view. needArrow stays false unless the text
     * view exists.
     */
    @Subscribe
    public void onBottomBarPosition(MessageBottomBarPosition message) {
        Timber.d("onBottomBarPosition: ");
        Rect rect = new Rect();
        boolean needArrow = false;
        if (message.getRepeatView() != null) {
            message.getRepeatView().getGlobalVisibleRect(rect);
            rect.offset(mViewsOffset.x, mViewsOffset.y);
            mOverlay.addRectangle(rect);
            addInstruction(rect, getRepeatInstruction(), TO_TOP);
        }
        if (message.getTextView() != null) {
            message.getTextView().getGlobalVisibleRect(rect);
            rect.offset(mViewsOffset.x, mViewsOffset.y);
            mOverlay.addRectangle(rect);
            needArrow = true;
        }
        addCenterInstruction(getCenterInstruction(), rect, needArrow);
    }

    /**
     * Both tags recompute the offset from the current rotation and redraw the overlay; any other
     * tag is ignored.
     */
    @Subscribe
    public void onClickMessage(MessageOnClick message) {
        Timber.d("onClickMessage: ");
        if (message.getButtonTag().equals("show_overlay")) {
            calcViewsOffset();
            mOverlay.redraw();
        }
        if (message.getButtonTag().equals("next_trial")) {
            calcViewsOffset();
            mOverlay.redraw();
        }
    }

}
