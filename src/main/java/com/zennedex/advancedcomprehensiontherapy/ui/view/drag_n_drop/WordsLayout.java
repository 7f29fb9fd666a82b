/*
 * Lays out up to two rows of word cells, MAX_WORDS_IN_LINE per row, in a vertical LinearLayout,
 * and keeps mWords, a sorted map from cell index to word that subclasses read and edit. addViews
 * rebuilds every cell from mWordsCount and mWords through the overridable initTextView and
 * setListenersToChild. getChildTextViewAt maps an index back to its row and slot.
 * dispatchTouchEvent lets one pointer through at a time and ignores presses that come too soon
 * after the last release.
 */
package com.zennedex.advancedcomprehensiontherapy.ui.view.drag_n_drop;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennedex.advancedcomprehensiontherapy.R;

import java.util.ArrayList;
import java.util.TreeMap;

public class WordsLayout extends LinearLayout implements View.OnDragListener {

    //region Params

    private static final String TAG = "WordsLayout";
    protected static final int MAX_WORDS_IN_LINE = 6;
    /**
     * Milliseconds after a release during which a new press is not tracked.
     */
    private int DELAY_TOUCH = 400;

    protected TreeMap<Integer, String> mWords;
    private int mWordViewWidth;
    protected int mWordsCount = 0;
    protected WordsLineHolder mTopLine;
    protected WordsLineHolder mBottomLine;
    protected boolean mIsTouchDisabled;
    /**
     * -1 while no pointer is being followed.
     */
    private int mCurrentPointerId = -1;
    private long mPrevReleaseTime = 0L;

    //endregion

    //region Init

    public WordsLayout(Context context) {
        super(context);
        init();
    }

    public WordsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WordsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public WordsLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    //endregion

    //region Methods

    protected void init() {
        // Runs from every constructor, so it executes before a subclass's own fields are
        // initialised; overrides must not rely on them.
        initLayout();
        mWords = new TreeMap<>();
    }

    private void initLayout() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // Both rows share these params: full width, a fixed height and weight 1 each, matched by
        // the weightSum set in addViews.
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.build_word_max_height), 1.0f);
        View lineRoot = View.inflate(getContext(), R.layout.words_line_template, null);
        mTopLine = new WordsLineHolder(lineRoot);
        addView(lineRoot, params);
        lineRoot = View.inflate(getContext(), R.layout.words_line_template, null);
        mBottomLine = new WordsLineHolder(lineRoot);
        addView(lineRoot, params);
    }

    public void setWords(ArrayList<String> words) {
        // Adds entries at 0 to n-1 without clearing the map, and only the first mWordsCount of
        // them get cells.
        for (int i = 0; i < words.size(); i++) {
            mWords.put(i, words.get(i));
        }
        addViews();
    }

    public TreeMap<Integer, String> getWords() {
        // Returns the live map, not a copy.
        return mWords;
    }

    public void setTouchDisabled(boolean disabled) {
        mIsTouchDisabled = disabled;
    }

    protected void addViews() {
        removeViews();
        // With 8 words the bottom row shows and weightSum is 2; with 6 or fewer it is hidden and
        // weightSum is 1. Cells are built, placed and given listeners in index order.
        mBottomLine.setVisible(mWordsCount > MAX_WORDS_IN_LINE);
        setWeightSum(mWordsCount > MAX_WORDS_IN_LINE ? 2 : 1);
        for (int i = 0; i < mWordsCount; i++) {
            TextView tvItem = initTextView(i);
            addChildTextView(tvItem, i);
            setListenersToChild(tvItem);
        }
    }

    private void removeViews() {
        mTopLine.removeViews();
        mBottomLine.removeViews();
    }

    protected TextView initTextView(int index) {
        TextView tvItem = (TextView) View.inflate(getContext(), R.layout.sentence_word_item, null);
        tvItem.setMinWidth(mWordViewWidth);
        // SentenceLayout replaces this tag with a WordHolder.
        tvItem.setTag(String.valueOf(index));
        if (mWords.size() > 0) {
            tvItem.setText(mWords.get(index));
        }
        return tvItem;
    }

    protected void setListenersToChild(TextView tvItem) {
        tvItem.setOnDragListener(this);
    }

    public void setWordViewWidth(int width) {
        mWordViewWidth = width;
    }

    public void addChildTextView(View view, int index) {
        if (index < MAX_WORDS_IN_LINE) {
            mTopLine.addView(view);
        } else {
            mBottomLine.addView(view);
        }
    }

    protected View getChildTextViewAt(int index) {
        // Index 7 maps to slot 1 of the bottom row; an index past the built cells gives null from
        // getChildAt.
        return index < MAX_WORDS_IN_LINE ? mTopLine.getChildAt(index) : mBottomLine.getChildAt(index - MAX_WORDS_IN_LINE);
    }


    //endregion

    //region Listeners implemntation

    @Override
    public boolean onDrag(View v, DragEvent event) {
        // Returning false keeps the base layout's cells out of drags; SentenceLayout overrides
        // this.
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The event is consumed without reaching children whenever no pointer is tracked or the
        // event belongs to another pointer.
        boolean result = true;
        // A release at 1000 ms and a press at 1300 ms are 300 ms apart, under DELAY_TOUCH, so that
        // press is not tracked and its whole gesture is swallowed.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && !isTouchQuick()) {
            mCurrentPointerId = ev.getPointerId(0);
        }
        if (mCurrentPointerId != -1) {
            int pointerIndex = ev.findPointerIndex(mCurrentPointerId);
            if (ev.getActionIndex() == pointerIndex) {
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_POINTER_UP:
                        // The release time is recorded and tracking stops before the event is
                        // passed on.
                        mPrevReleaseTime = System.currentTimeMillis();
                        mCurrentPointerId = -1;
                        break;
                }
                result = super.dispatchTouchEvent(ev);
            }
        }
        return result;
    }

    private boolean isTouchQuick() {
        return (System.currentTimeMillis() - mPrevReleaseTime) < DELAY_TOUCH;
    }

    //endregion
}
