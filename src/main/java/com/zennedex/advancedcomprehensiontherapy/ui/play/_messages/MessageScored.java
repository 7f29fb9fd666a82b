/*
 * Three flags that describe a scored answer. BothBottomBarFragment highlights the Follow task text
 * only when the highlight-words flag is set.
 */
package com.zennedex.advancedcomprehensiontherapy.ui.play._messages;

public class MessageScored {
    private boolean mIsAnimateHint;
    private boolean mIsWrongAfterHint;
    private boolean mIsNeedHighlightWords;

    /**
     * The two-argument form leaves the highlight-words flag false, so receivers do no highlighting
     * for it.
     */
    public MessageScored(boolean isAnimateHint, boolean isWrongAfterHint) {
        mIsAnimateHint = isAnimateHint;
        mIsWrongAfterHint = isWrongAfterHint;
    }

    public MessageScored(boolean isAnimateHint, boolean isWrongAfterHint, boolean isNeedHighlightWords) {
        mIsAnimateHint = isAnimateHint;
        mIsWrongAfterHint = isWrongAfterHint;
        mIsNeedHighlightWords = isNeedHighlightWords;
    }

    public boolean isAnimateHint() {
        return mIsAnimateHint;
    }

    public boolean isWrongAfterHint() {
        return mIsWrongAfterHint;
    }

    public boolean isNeedHighlightWords() {
        return mIsNeedHighlightWords;
    }
}
