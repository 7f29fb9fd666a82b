/*
 * Holds one sentence view, passed in at construction and handed back unchanged by its getter.
 */
package com.zennedex.advancedcomprehensiontherapy.ui.play._messages;

import android.view.View;

public class MessageSentencePosition {
    private View mSentenceView;

    public MessageSentencePosition(View sentenceView) {
        mSentenceView = sentenceView;
    }

    public View getSentenceView() {
        return mSentenceView;
    }
}
