/*
 * Carries a single flag saying whether a level selection is acceptable, fixed at construction.
 */
package com.zennedex.advancedcomprehensiontherapy.ui.selectlevels._messages;

public class MessageSelectionCorrect {
    private boolean mIsCorrect;

    public MessageSelectionCorrect(boolean isCorrect) {
        mIsCorrect = isCorrect;
    }

    public boolean isCorrect() {
        return mIsCorrect;
    }
}
