package com.zennedex.advancedcomprehensiontherapy.ui.play._messages;

/**
 * Turns the play screen controls on or off.
 */
public class MessageEnableControls {
    private boolean mIsEnabled;

    public MessageEnableControls(boolean isEnabled) {
        mIsEnabled = isEnabled;
    }

    public boolean isEnabled() {
        return mIsEnabled;
    }
}
