/*
 * Wraps one row inflated from words_line_template: the row root, the container that takes the word
 * cells, and the full stop and speaker shown after the last row's words.
 */
package com.zennedex.advancedcomprehensiontherapy.ui.view.drag_n_drop;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import lannotra.advancedlanguage.R;
import lannotra.therapylib.ui.view.ImageButton;

public class WordsLineHolder {

    @BindView(R.id.line_root)
    RelativeLayout mRoot;
    @BindView(R.id.words_line)
    LinearLayout mWordsLine;
    @BindView(R.id.full_stop)
    View mFullStop;
    @BindView(R.id.speaker)
    ImageButton mSpeaker;

    public WordsLineHolder(View view) {
        ButterKnife.bind(this, view);
    }

    public void addView(View view) {
        mWordsLine.addView(view);
    }

    public View getChildAt(int index) {
        return mWordsLine.getChildAt(index);
    }

    /**
     * The full stop and speaker are shown or removed together; GONE also frees their space.
     */
    public void showLineEnding(boolean visible) {
        mFullStop.setVisibility(visible ? View.VISIBLE : View.GONE);
        mSpeaker.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void removeViews() {
        mWordsLine.removeAllViews();
    }

    public void setVisible(boolean visible) {
        // Hides the whole row, word container included.
        mRoot.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

}
