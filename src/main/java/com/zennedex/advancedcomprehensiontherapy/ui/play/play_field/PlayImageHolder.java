/*
 * Wraps one grid cell's views, bound by ButterKnife from an inflated item, and shows its state
 * through the root background: blue for selected, green for right or correct, red for wrong,
 * transparent for normal, and transparent and faded for foiled. Several setters post the change
 * through a new Handler after the highlight delay, and some chain a second step after another
 * delay, so what appears lags behind the call. mRight records that the item was marked right or
 * correct; the holder never resets it.
 */
package com.zennedex.advancedcomprehensiontherapy.ui.play.play_field;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennedex.advancedcomprehensiontherapy.R;

import lannotra.therapylib.util.DeprecatedWrapper;

import timber.log.Timber;

/**
 * Holder for the Items in field.
 * Sets highlights of selected, right, wrong, normal items.
 */
public class PlayImageHolder {

    /**
     * Root alpha for foiled items; no other setter restores the alpha.
     */
    private static final float ALPHA_FADED = 0.35f;

    /**
     * These values are switched on by the presenter's setImageState.
     */
    public static final int STATE_NORMAL = 0;
    public static final int STATE_FOILED = 1;
    public static final int STATE_CORRECT = 2;
    public static final int STATE_WRONG = 3;

    /**
     * showItemIndex uses index - 1, so the valid indexes are 1 to 3.
     */
    private static final int[] COUNTERS = new int[]{R.drawable.ic_step_one, R.drawable.ic_step_two, R.drawable.ic_step_three};

    private int mHighlightDelay = 0;

    @BindView(lannotra.advancedlanguage.R.id.image)
    ImageView mImage;

    @BindView(lannotra.advancedlanguage.R.id.counter)
    ImageView mCounter;

    @BindView(lannotra.advancedlanguage.R.id.root)
    FrameLayout mRoot;

    private boolean mRight;

    /**
     * Binding happens here, so every highlight call needs a constructed holder. The delay in
     * milliseconds applies to every posted change.
     */
    public PlayImageHolder(final View root, final int highlightDelay) {
        this.mHighlightDelay = highlightDelay;
        ButterKnife.bind(this, root);
    }

    public boolean isRight() {
        return mRight;
    }

    /*
    * HIGHLIGHTS
    */

    public void setSelectedHighlight() {
        DeprecatedWrapper.setBackgroundForView(mRoot, R.drawable.bg_blue_round, mRoot.getContext());
    }

    public void setRightHighlight() {
        // The green background appears after the delay, but mRight is set at once, so isRight is
        // already true before the item turns green.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                DeprecatedWrapper.setBackgroundForView(mRoot, R.drawable.bg_green_round, mRoot.getContext());
            }
        }, mHighlightDelay);
        mRight = true;
    }

    public void setWrongHighlightAndFade() {
        // Red after one delay, then faded after a second one. For example, with a delay of 500 ms
        // the item turns red at 500 ms and fades at 1000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Timber.d("HOLDER", "run: setWrongHighlight");
                DeprecatedWrapper.setBackgroundForView(mRoot, R.drawable.bg_red_round, mRoot.getContext());
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setFoiledHighlight();
                    }
                }, mHighlightDelay);
            }
        }, mHighlightDelay);
    }


    public void setWrongHighlight() {
        // Same timing as the fading version, but the item returns to normal without fading.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                DeprecatedWrapper.setBackgroundForView(mRoot, R.drawable.bg_red_round, mRoot.getContext());
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setNormalHighlight();
                    }
                }, mHighlightDelay);
            }
        }, mHighlightDelay);
    }

    public void setFoiledHighlight() {
        DeprecatedWrapper.setBackgroundForView(mRoot, R.drawable.bg_transparent_round, mRoot.getContext());
        mRoot.setAlpha(ALPHA_FADED);
    }

    public void setCorrectHighlight() {
        DeprecatedWrapper.setBackgroundForView(mRoot, R.drawable.bg_green_round, mRoot.getContext());
        mRight = true;
    }

    public void setNormalHighlight() {
        DeprecatedWrapper.setBackgroundForView(mRoot, R.drawable.bg_transparent_round, mRoot.getContext());
    }

    public void setWrongNotFoiledHighlight() {
        DeprecatedWrapper.setBackgroundForView(mRoot, R.drawable.bg_red_round, mRoot.getContext());
    }

    @SuppressWarnings("deprecation")
    public Drawable getItemBackground() {
        return mRoot.getBackground();
    }


    @SuppressWarnings("deprecation")
    public void setBackground(final Drawable selectedBackground) {
        // setBackground exists from API 16; older versions use the deprecated call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mRoot.setBackground(selectedBackground);
        } else {
            mRoot.setBackgroundDrawable(selectedBackground);
        }
    }

    public void setItemIndex(final int index) {
        // The counter badge appears after the highlight delay, in step with the delayed
        // highlights.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showItemIndex(index);
            }
        }, mHighlightDelay);
    }

    public void showItemIndex(final int index) {
        mCounter.setVisibility(View.VISIBLE);
        mCounter.setImageResource(COUNTERS[index - 1]);
    }
}
