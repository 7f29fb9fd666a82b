package com.zennedex.advancedcomprehensiontherapy.ui.play._messages;

/**
 * Tells subscribers whether the results dialog is showing.
 */
public class MessageDialog {
    private boolean mIsShowed;

    public MessageDialog(boolean isShowed) {
        mIsShowed = isShowed;
    }

    public boolean isShowed() {
        return mIsShowed;
    }
}
