/*
 * Holds one hint button view, set once in the constructor and read back through its getter.
 */
package com.zennedex.advancedcomprehensiontherapy.ui.play._messages;

import android.view.View;

public class MessageHintPosition {
    private View mHintButton;

    public MessageHintPosition(View hintButton) {
        mHintButton = hintButton;
    }

    public View getHintButton() {
        return mHintButton;
    }
}
