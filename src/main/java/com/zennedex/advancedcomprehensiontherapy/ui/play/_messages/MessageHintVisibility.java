package com.zennedex.advancedcomprehensiontherapy.ui.play._messages;

/**
 * Tells the play field whether the hint text is visible.
 */
public class MessageHintVisibility {
    private boolean mIsVisible;

    public MessageHintVisibility(boolean isVisible) {
        mIsVisible = isVisible;
    }

    public boolean isVisible() {
        return mIsVisible;
    }
}
