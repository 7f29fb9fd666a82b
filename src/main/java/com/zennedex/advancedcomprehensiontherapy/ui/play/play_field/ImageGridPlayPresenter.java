/*
 * Builds and runs an image-grid play screen. At construction it measures the screen space left
 * after the bars, sizes the grid to fit it and wires the hint controls. On each new-trial event it
 * rebuilds the hint layout, sets the task text, speaks it or defers it, and refills the grid with
 * one inflated item per cell. Subclasses supply image names and URIs, the task text and how wrong
 * targets are foiled. The overlay flag, driven by click events, holds back speaking the task until
 * the overlay is hidden.
 */
package com.zennedex.advancedcomprehensiontherapy.ui.play.play_field;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zennedex.advancedcomprehensiontherapy.R;
import com.zennedex.advancedcomprehensiontherapy._messages.MessageOnClick;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.LevelProperties;
import com.zennedex.advancedcomprehensiontherapy.ui.play._messages.MessageHintVisibility;
import com.zennedex.advancedcomprehensiontherapy.ui.play._messages.MessageNewTrial;
import com.zennedex.advancedcomprehensiontherapy.ui.play._messages.MessageScored;
import com.zennedex.advancedcomprehensiontherapy.ui.play.gameplay.Gameplay;
import com.zennedex.advancedcomprehensiontherapy.ui.view.ImageGridLayout;
import com.zennedex.advancedcomprehensiontherapy.utils.AnimationHelper;
import com.zennedex.advancedcomprehensiontherapy.utils.PrefUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

import lannotra.therapylib.ui.view.ImageButton;
import lannotra.therapylib.util.flurry.Flurry;

import timber.log.Timber;

/**
 * Abstract Presenter for grid activities.
 * Prepares initial view and fills Grid with items.
 * Reactions for ui changes.
 */
public abstract class ImageGridPlayPresenter extends BasePlayPresenter implements View.OnClickListener {

    private static final String TAG = ImageGridPlayPresenter.class.getSimpleName();

    /**
     * Width-to-height ratio of every item: 1.5 means an item 100 px tall is 150 px wide.
     */
    private float IMAGE_RATIO = 1.5f;
    /**
     * Raw pixel amount subtracted from the display width on phones, in place of the navigation bar
     * width used on tablets; it is not converted from dp.
     */
    private int NAVBAR_PHONE_OFFSET = 16;

    protected TextView mHintTextView;
    protected ImageGridLayout mGridLayout;
    protected ImageButton mHintButton;
    protected ImageButton mHintSlowly;
    protected RelativeLayout mHintButtonLayout;

    /**
     * Pixel margin subtracted once from the whole grid height and width before the rest is shared
     * among rows and columns.
     */
    private int MARGINS;

    /**
     * Layout inflated for every cell in fillGrid, so it must be set before fillGrid runs.
     */
    private int mImageItemResId;

    /**
     * Usable grid size in pixels, computed once in calcGridSizes from the display metrics; all
     * item sizes and margins derive from these two values.
     */
    private float gridHeight = 0;

    private float gridWidth = 0;

    private AnimationHelper mAnimationHelper;
    protected ImageLoader mImageLoader;
    /**
     * Starts from isOverlayShowing() and is then updated by the show_overlay and hide_overlay
     * click events.
     */
    protected boolean mIsOverlayShowing;
    /**
     * Set when a trial arrives while the overlay is up, so that the task is spoken once the
     * overlay is hidden.
     */
    protected boolean mNeedSpeakTask;

    public ImageGridPlayPresenter(Context context,
                                  GridLayout gridLayout,
                                  final ImageButton hintButton,
                                  final ImageButton hintSlowly,
                                  final TextView hintTextView,
                                  final RelativeLayout hintButtonLayout,
                                  final Gameplay gameplayPresenter,
                                  final String gameType) {
        super(gameplayPresenter, gameType);

        this.mContext = context;
        this.mGridLayout = (ImageGridLayout) gridLayout;
        this.mHintButton = hintButton;
        this.mHintSlowly = hintSlowly;
        this.mHintTextView = hintTextView;
        this.mHintButtonLayout = hintButtonLayout;

        mImageLoader = ImageLoader.getInstance();
        mAnimationHelper = new AnimationHelper();

        MARGINS = mContext.getResources().getDimensionPixelOffset(R.dimen.play_images_margins);
        mIsOverlayShowing = isOverlayShowing();

        // Order matters: the sizes are computed from mContext assigned above, applied to the
        // layout params next, and the hint listeners need the hint views already stored.
        setGridSize();
        calcGridSizes();

        setGridDimensions();
        setHintClickListeners();

        initSoundPool();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mContext = null;
        mGridLayout.removeAllViews();
    }

    public void setImageItemResId(final int imageItemResId) {
        this.mImageItemResId = imageItemResId;
    }

    /*
    * GRID
    */
    protected void setGridSize() {
        mGridLayout.removeAllViews();
    }

    /**
     * Maps the item count to columns by rows: 2 gives 2x1, 3 gives 3x1, 4 gives 2x2 and 6 gives
     * 3x2. Any other value leaves the current counts unchanged.
     */
    protected void bindGridSize(final int fieldSize) {
        switch (fieldSize) {
            case 2:
                mGridLayout.setColumnCount(2);
                mGridLayout.setRowCount(1);
                break;
            case 3:
                mGridLayout.setColumnCount(3);
                mGridLayout.setRowCount(1);
                break;
            case 4:
                mGridLayout.setColumnCount(2);
                mGridLayout.setRowCount(2);
                break;
            case 6:
                mGridLayout.setColumnCount(3);
                mGridLayout.setRowCount(2);
                break;
        }
    }

    private void setGridDimensions() {
        // The cast requires the grid's parent to be a FrameLayout; gravity centres the fixed-size
        // grid inside it.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mGridLayout.getLayoutParams();
        params.height = (int) gridHeight;
        params.width = (int) gridWidth;
        params.gravity = Gravity.CENTER;
        mGridLayout.setLayoutParams(params);
        mGridLayout.removeAllViews();
    }

    /**
     * Height per row after removing MARGINS once. For example, a grid height of 900, MARGINS of 40
     * and 2 rows give 430.
     */
    private int calcItemHeight() {
        return (int) ((gridHeight - MARGINS) / mGridLayout.getRowCount());
    }

    /**
     * Width follows the ratio from the height but is capped to an equal share of the grid width.
     * For example, height 430 gives 645; with a grid width of 1240 and 3 columns the cap is
     * (1240-40)/3 = 400, so the result is 400.
     */
    private int calcItemWidth(final int itemHeight) {
        int itemWidth = (int) (itemHeight * IMAGE_RATIO);
        final int maxItemWidth = (int) ((gridWidth - MARGINS) / mGridLayout.getColumnCount());
        itemWidth = itemWidth <= maxItemWidth ? itemWidth : maxItemWidth;
        return itemWidth;
    }

    /**
     * Height is recomputed from the final width so the ratio holds: 400 / 1.5 gives 266.
     */
    private int adjustItemAspect(final int itemWidth) {
        return (int) (itemWidth / IMAGE_RATIO);
    }

    /**
     * The vertical space left over is split into a top and a bottom margin for each row: (900 -
     * 2*266) / (2*2) = 92.
     */
    private int getItemVerticalMargin(final int itemHeight) {
        final float allMargins = gridHeight - mGridLayout.getRowCount() * itemHeight;
        return (int) (allMargins / (mGridLayout.getRowCount() * 2));
    }

    /**
     * The same split horizontally: (1240 - 3*400) / (3*2) = 6.
     */
    private int calcItemHorizontalMargin(final int itemWidth) {
        final float allMargins = gridWidth - mGridLayout.getColumnCount() * itemWidth;
        return (int) (allMargins / (mGridLayout.getColumnCount() * 2));
    }

    private void calcGridSizes() {
        float navbarWidth = 0;
        // Tablets subtract the platform navigation bar width, looked up by name and left at 0 if
        // absent. Phones subtract the fixed offset.
        if (mContext.getResources().getBoolean(R.bool.tablet_screen)) {
            final int resourceId = mContext.getResources().getIdentifier("navigation_bar_width", "dimen", "android");
            if (resourceId > 0) {
                navbarWidth = mContext.getResources().getDimensionPixelSize(resourceId);
            }
        } else {
            navbarWidth = NAVBAR_PHONE_OFFSET;
        }
        float displayWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        gridWidth = displayWidth - navbarWidth;

        float toolbarHeight = mContext.getResources().getDimensionPixelOffset(R.dimen.toolbar_play_height) + mContext.getResources().getDimensionPixelOffset(R.dimen.bottom_bar_play_height);
        float hintBarHeight = mContext.getResources().getDimensionPixelOffset(R.dimen.play_hint_layout_height);
        float statusBarHeight = 0;
        int resourceId = mContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = mContext.getResources().getDimensionPixelOffset(resourceId);
        }
        float displayHeight = mContext.getResources().getDisplayMetrics().heightPixels;
        // Height removes the toolbar, the bottom bar and the hint bar; on tablets the status bar
        // is removed as well.
        gridHeight = displayHeight - toolbarHeight - hintBarHeight;
        gridHeight = mContext.getResources().getBoolean(R.bool.tablet_screen) ? gridHeight - statusBarHeight : gridHeight;
    }

    protected void fillGrid() {
        mGridLayout.removeAllViews();

        int itemHeight = calcItemHeight();
        int itemWidth = calcItemWidth(itemHeight);

        // Height is taken back from the possibly capped width, so every item keeps the ratio.
        itemHeight = adjustItemAspect(itemWidth);

        final int horizontalMargin = calcItemHorizontalMargin(itemWidth);
        final int verticalMargin = getItemVerticalMargin(itemHeight);

        // Creates one item per cell. The specs below are UNDEFINED, so GridLayout places children
        // in the order they are added, filling each row left to right.
        for (int index = 0, i = 0, j = 0; index < mGridLayout.getColumnCount() * mGridLayout.getRowCount(); i++, index++) {
            if (i == mGridLayout.getColumnCount()) {
                i = 0;
                j++;
            }

            // Inflated without a parent, so its layout params are set explicitly below.
            final View itemRoot = View.inflate(mContext, mImageItemResId, null);
            final GridLayout.Spec rowSpan = GridLayout.spec(GridLayout.UNDEFINED, 1);
            final GridLayout.Spec colSpan = GridLayout.spec(GridLayout.UNDEFINED, 1);

            // The holder binds the item's views and delays its highlights by the gameplay's
            // highlight delay.
            final PlayImageHolder holder = new PlayImageHolder(itemRoot, mGameplayPresenter.getHighlightDelay());
            final GridLayout.LayoutParams params = new GridLayout.LayoutParams(rowSpan, colSpan);
            params.height = itemHeight;
            params.width = itemWidth;
            params.setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin);
            holder.mRoot.setLayoutParams(params);

            mImageLoader.displayImage(getImageUri(getImageFileName(index)), holder.mImage);
            // Tagging the image with its file name lets the identity of a clicked image be read
            // back from the view.
            holder.mImage.setTag(getImageFileName(index));

            // getImageState returns normal here; subclasses can override it to restore a state for
            // each index.
            setImageState(holder, getImageState(index));

            holder.mRoot.setOnClickListener(this);

            // The holder is stored as the root's tag, and getAllImages reads it back from there.
            itemRoot.setTag(holder);
            mGridLayout.addView(holder.mRoot);
        }
    }

    protected abstract String getImageFileName(int index);

    protected abstract String getImageUri(String fileName);

    /**
     * A state outside the four constants leaves the background unchanged; the wrong state shows
     * red without fading.
     */
    protected void setImageState(PlayImageHolder holder, int state) {
        switch (state) {

            case PlayImageHolder.STATE_NORMAL:
                holder.setNormalHighlight();
                break;
            case PlayImageHolder.STATE_CORRECT:
                holder.setCorrectHighlight();
                break;
            case PlayImageHolder.STATE_FOILED:
                holder.setFoiledHighlight();
                break;
            case PlayImageHolder.STATE_WRONG:
                holder.setWrongNotFoiledHighlight();
                break;
        }
    }


    protected int getImageState(final int itemPosition) {
        return PlayImageHolder.STATE_NORMAL;
    }

    /*
    * HINT BUTTON
    */
    private void setHintLayout() {
        // Animations from the previous trial are stopped before the hint button may be replaced by
        // re-inflation.
        mAnimationHelper.stopPulseAnimation(mHintButton);
        mAnimationHelper.clearSlideLeftAnimation(mHintButton);

        // Button and text visibility is synced only for tag 0 (Listen). Tag 1 picks between the
        // two-button and one-button layouts.
        if (mHintButton.getTag().equals(PrefUtils.MODE_LISTEN)) {
            setTextVisible(mGameplayPresenter.isHintTextVisible());
        }

        // In read mode both buttons are shown when the hint text is visible or emphasis speech is
        // on, and a single button otherwise. Other modes hide the repeat-slowly button.
        if (mHintButton.getTag().equals(PrefUtils.MODE_READ)) {
            if (mGameplayPresenter.isHintTextVisible()) {
                inflateBothButtonsHintLayout();
            } else {
                if (PrefUtils.isSpeakWithEmphasis(mContext)) {
                    inflateBothButtonsHintLayout();
                } else {
                    inflateSingleButtonHintLayout();
                }
            }
        } else {
            mHintSlowly.setVisibility(View.INVISIBLE);
        }
    }

    protected void inflateBothButtonsHintLayout() {
        // The tag is saved first because the button fields are replaced with the newly inflated
        // views. The tag is then copied onto the new button and the listeners are attached again,
        // since the new views carry neither.
        int hintTag = (Integer) mHintButton.getTag();
        mHintButtonLayout.removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(mContext);
        inflater.inflate(R.layout.hint_layout_both, mHintButtonLayout);

        mHintButton = mHintButtonLayout.findViewById(R.id.play_hint_button);
        mHintSlowly = mHintButtonLayout.findViewById(R.id.play_hint_repeat_slowly);

        mHintButton.setTag(hintTag);

        mHintButton.invalidate();
        mHintSlowly.invalidate();

        setHintClickListeners();
    }

    protected void inflateSingleButtonHintLayout() {
        // Same replacement as for the two-button layout, but only the main button is invalidated.
        int hintTag = (Integer) mHintButton.getTag();
        mHintButtonLayout.removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(mContext);
        inflater.inflate(R.layout.hint_layout_single, mHintButtonLayout);

        mHintButton = mHintButtonLayout.findViewById(R.id.play_hint_button);
        mHintSlowly = mHintButtonLayout.findViewById(R.id.play_hint_repeat_slowly);

        mHintButton.setTag(hintTag);

        mHintButton.invalidate();

        setHintClickListeners();
    }

    abstract protected String getTrialTask();

    protected void setHintText(final String text){
        // The "|" markers are removed for display; the spoken forms may turn them into commas
        // instead.
        mHintTextView.setText(text.replace("|", ""));
    }

    private void setHintClickListeners() {
        // The button's tag picks the action: listen shows the text, read speaks the task, and both
        // foils wrong targets. Every action is gated by mIsHintEnabled, and the gameplay is told
        // whether the text is now visible.
        mHintButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (mIsHintEnabled) {
                    sendFlurryPlayEvent("HINT BUTTON");
                    boolean textVisible = false;

                    if (v.getTag().equals(PrefUtils.MODE_LISTEN)) {
                        setTextVisible(true);
                        textVisible = true;
                    }

                    if (v.getTag().equals(PrefUtils.MODE_READ)) {
                        speakText(getTrialTask().replace("|", ""), false);
                    }
                    if (v.getTag().equals(PrefUtils.MODE_BOTH)) {
                        foilWrongTargets();
                    }
                    mGameplayPresenter.hintClicked(textVisible);
                }
            }
        });

        mHintSlowly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (mIsHintEnabled) {
                    // Here the "|" markers become commas instead of being removed.
                    speakTextSlowly(getTrialTask().replace("|", ","));
                }
            }
        });

        // Tapping the shown text hides it again, brings the button back and reports the change to
        // the gameplay.
        mHintTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (mIsHintEnabled) {
                    sendFlurryPlayEvent("HINT TEXT");
                    setTextVisible(false);
                    mGameplayPresenter.hintClicked(false);
                }
            }
        });
    }

    @Subscribe
    public void onChangeTextVisibility(final MessageHintVisibility messageHintVisibility) {
        setTextVisible(messageHintVisibility.isVisible());
    }

    protected void setTextVisible(boolean visible) {
        // The button and the text are mutually exclusive. INVISIBLE keeps their space, so the
        // layout does not shift.
        mHintButton.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
        mHintTextView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /*
     * Utils
     */
    protected ArrayList<PlayImageHolder> getAllImages() {
        // Every child must carry the PlayImageHolder tag set in fillGrid; the list follows child
        // order, which is the fill index order.
        final ArrayList<PlayImageHolder> gridChilds = new ArrayList<>();
        for (int j = 0; j < mGridLayout.getChildCount(); j++) {
            final PlayImageHolder holder = (PlayImageHolder) mGridLayout.getChildAt(j).getTag();
            gridChilds.add(holder);
        }
        return gridChilds;
    }

    protected abstract void foilWrongTargets();

    protected void speechRegular(final String text) {
        // Nothing is spoken while text-to-speech is already speaking, so speech never overlaps.
        if (!mIsTTSSpeaks) {
            speakText(text, false);
        }
    }

    /*
        Invalidates the grid's grandparent after one and two highlight delays
     */
    protected void invalidateParent() {
        // Redraws the grid's grandparent at one and at two highlight delays, the same moments at
        // which the holders' delayed highlights change.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((View) mGridLayout.getParent().getParent()).invalidate();
            }
        }, mGameplayPresenter.getHighlightDelay());

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((View) mGridLayout.getParent().getParent()).invalidate();
            }
        }, mGameplayPresenter.getHighlightDelay() * 2);
    }

    /*
     * DISABLE / ENABLE
     */
    @Override
    protected void enableUI(final boolean enabled) {
        Timber.d("enableUI: enabled = " + enabled + ", isAnswered = " + mGameplayPresenter.isAnswered());
        mGridLayout.setTouchesDisabled(!enabled);
    }

    protected void enableUICompletion() {
        // After completion the grid stays touch-disabled only if the trial is answered.
        mGridLayout.setTouchesDisabled(mGameplayPresenter.isAnswered());
    }


    /*
     * ON CLICK
     */
    @Override
    public void onClick(final View v) {
        // Any cell tap locks the grid, the hint and the controls together.
        enableUI(false);
        enableHint(false);
        enableControls(false);
    }

    @Subscribe
    @Override
    public void onNewTrialMessage(final MessageNewTrial<LevelProperties> messageNewTrial) {
        super.onNewTrialMessage(messageNewTrial);
        Timber.d("onNewTrialMessage: isOverlayShowing = " + mIsOverlayShowing);
        // The hint layout is rebuilt first, so the tag checks and the pulse stop below use the
        // current button.
        setHintLayout();

        setHintText(messageNewTrial.getTextTrialTask());

        // In modes other than read, an unanswered task is spoken at once unless the overlay is
        // showing; in that case it waits for hide_overlay. With emphasis on, the "|" markers
        // become commas.
        if (mIsOverlayShowing && !mHintButton.getTag().equals(PrefUtils.MODE_READ) && !mGameplayPresenter.isAnswered()) {
            mNeedSpeakTask = true;
        } else {
            if (!mHintButton.getTag().equals(PrefUtils.MODE_READ) && !mGameplayPresenter.isAnswered()) {
                speechFirst(PrefUtils.isSpeakWithEmphasis(mContext) ? getTrialTask().replace("|", ",") : getTrialTask().replace("|", ""));
            }

            mNeedSpeakTask = false;
        }

        if (mAnimationHelper != null) {
            mAnimationHelper.stopPulseAnimation(mHintButton);
        }

        // The grid is refilled last, after the base handler has processed the new trial.
        fillGrid();
    }

    @Subscribe
    @Override
    public void onScoreMessage(MessageScored messageScored) {
        Timber.d("onScoreMessage() called with: message = [" + messageScored.isAnimateHint() + ", " + messageScored.isWrongAfterHint() + "]");

        if (messageScored.isAnimateHint()) {
            Flurry.logEvent("PLAY SCREEN PULSATE HINT");
            mAnimationHelper.startPulseAnimation(mHintButton);
        }

        // Repeat-slowly appears in read mode after a wrong answer that followed a hint, and only
        // if it is not already visible.
        if (messageScored.isWrongAfterHint() && mHintButton.getTag().equals(PrefUtils.MODE_READ) && mHintSlowly.getVisibility() != View.VISIBLE) {
            showRepeatSlowly();
        }
    }

    protected void showRepeatSlowly() {
        mHintSlowly.setVisibility(View.VISIBLE);
        mAnimationHelper.startFadeInAnimation(mHintSlowly);
        mAnimationHelper.startSlideLeftAnimation(mHintButton);
    }

    @Subscribe
    public void onClickEvent(final MessageOnClick message) {
        if (message.getButtonTag().equals("show_overlay")) {
            Timber.d("onClickEvent: SHOW_OVERLAY");
            mIsOverlayShowing = true;
        }

        if (message.getButtonTag().equals("hide_overlay")) {
            mIsOverlayShowing = false;

            // The deferred task is spoken here; the flag is not cleared in this handler.
            if (mNeedSpeakTask) {
                speechFirst(PrefUtils.isSpeakWithEmphasis(mContext) ? getTrialTask().replace("|", ",") : getTrialTask().replace("|", ""));
            }
        }
    }
}
