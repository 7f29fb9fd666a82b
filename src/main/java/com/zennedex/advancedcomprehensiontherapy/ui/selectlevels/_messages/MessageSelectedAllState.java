package com.zennedex.advancedcomprehensiontherapy.ui.selectlevels._messages;

/**
 * Posted by the level adapters each time they recount. state is true when every countable level is
 * selected, and zeroSelected is true when none is. An empty list sets both.
 */
public class MessageSelectedAllState {
    private final boolean mState;
    private boolean mZeroSelected;

    public MessageSelectedAllState(boolean state, boolean zeroSelected) {
        mState = state;
        mZeroSelected = zeroSelected;
    }

    public boolean isState() {
        return mState;
    }

    public boolean isZeroSelected() {
        return mZeroSelected;
    }
}
