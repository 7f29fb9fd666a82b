/*
 * Holds the check button view, which is fixed at construction, plus a checkOverlay flag that
 * starts false and can be changed later through its setter.
 */
package com.zennedex.advancedcomprehensiontherapy.ui.play._messages;

import android.view.View;

public class MessageCheckPosition {
    private boolean checkOverlay = false;
    private View mCheckButton;

    public MessageCheckPosition(View checkButton) {
        mCheckButton = checkButton;
    }

    public View getCheckButton() {
        return mCheckButton;
    }

    public boolean isCheckOverlay() {
        return checkOverlay;
    }

    public void setCheckOverlay(boolean checkOverlay) {
        this.checkOverlay = checkOverlay;
    }
}
