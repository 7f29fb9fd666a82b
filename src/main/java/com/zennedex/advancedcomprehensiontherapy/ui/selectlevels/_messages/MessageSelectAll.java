/*
 * Carries a single select-or-deselect-all flag, set at construction and read through isSelected.
 */
package com.zennedex.advancedcomprehensiontherapy.ui.selectlevels._messages;

public class MessageSelectAll {
    private boolean mIsSelected;

    public MessageSelectAll(boolean isSelected) {
        mIsSelected = isSelected;
    }

    public boolean isSelected() {
        return mIsSelected;
    }
}
