/*
 * Holds the state of one sentence cell: its bound TextView, the placed word, the keyboard position
 * the word came from, the cell's sentence position, and a flag set while the word is being
 * dragged. The layout often puts a new holder in the view's tag instead of editing the old one.
 * clear, fix and updateListeners switch the cell between the empty, locked and draggable states.
 */
package com.zennedex.advancedcomprehensiontherapy.ui.view.drag_n_drop;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import lannotra.advancedlanguage.R;

public class WordHolder {

    //region Members

    @BindView(R.id.text_word)
    TextView mText;

    private String mWord;
    /**
     * -1 marks a cell with no keyboard origin; clear resets it to this value.
     */
    private int mKeyboardPosition = -1;
    private int mSentencePosition;
    private boolean isDragged;

    //endregion

    //region Init

    public WordHolder(View view, int index) {
        mSentencePosition = index;
        ButterKnife.bind(this, view);
    }

    public WordHolder(View view, String word, int keyboardPosition, int sentencePosition) {
        mWord = word;
        mKeyboardPosition = keyboardPosition;
        mSentencePosition = sentencePosition;
        ButterKnife.bind(this, view);
    }

    //endregion

    //region Methods

    public int getKeyboardPosition() {
        return mKeyboardPosition;
    }

    public int getSentencePosition() {
        return mSentencePosition;
    }

    public String getWord() {
        return mWord;
    }

    public void setWord(String word) {
        mWord = word;
    }

    public boolean isDragged() {
        return isDragged;
    }

    public void setDragged(boolean dragged) {
        isDragged = dragged;
    }

    /**
     * Leaves the drag listener and background as they are, so an emptied cell still takes drops;
     * the caller restyles it.
     */
    public void clear() {
        mWord = null;
        mKeyboardPosition = -1;
        mText.setText("");
        isDragged = false;
        mText.setOnClickListener(null);
        mText.setOnTouchListener(null);

    }

    /**
     * Locks the cell: it can no longer be dragged or take drops, and a tap goes to listener.
     */
    public void fix(View.OnClickListener listener) {
        mText.setOnClickListener(listener);
        mText.setOnTouchListener(null);
        mText.setOnDragListener(null);

    }

    public void updateListeners(View.OnClickListener clickListener, View.OnTouchListener touchListener, View.OnDragListener dragListener) {
        mText.setOnClickListener(clickListener);
        mText.setOnTouchListener(touchListener);
        mText.setOnDragListener(dragListener);
    }

    public void disable() {
        mText.setVisibility(View.INVISIBLE);
    }

    //endregion
}
