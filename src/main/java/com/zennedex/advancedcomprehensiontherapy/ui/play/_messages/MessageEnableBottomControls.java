package com.zennedex.advancedcomprehensiontherapy.ui.play._messages;

/**
 * Turns the bottom bar controls on or off.
 */
public class MessageEnableBottomControls {
    private boolean mIsEnabled;

    public MessageEnableBottomControls(boolean isEnabled) {
        mIsEnabled = isEnabled;
    }

    public boolean isEnabled() {
        return mIsEnabled;
    }
}
