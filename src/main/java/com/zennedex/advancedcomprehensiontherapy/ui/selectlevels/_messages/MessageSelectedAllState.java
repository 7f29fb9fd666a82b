/*
 * Event posted on the default EventBus by the level adapters after a selection recount: it reports
 * whether every counted level is selected and whether none is.
 */
package com.zennedex.advancedcomprehensiontherapy.ui.selectlevels._messages;

public class MessageSelectedAllState {
    private final boolean mAllSelected;
    private boolean mZeroSelected;

    public MessageSelectedAllState(boolean allSelected, boolean zeroSelected) {
        mAllSelected = allSelected;
        mZeroSelected = zeroSelected;
    }

    public boolean isAllSelected() {
        return mAllSelected;
    }

    public boolean isZeroSelected() {
        return mZeroSelected;
    }
}
