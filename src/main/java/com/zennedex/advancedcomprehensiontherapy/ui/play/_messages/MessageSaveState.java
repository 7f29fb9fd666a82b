/*
 * Wraps one Bundle of saved state so it can be sent as an event and read back.
 */
package com.zennedex.advancedcomprehensiontherapy.ui.play._messages;

import android.os.Bundle;

public class MessageSaveState {
    private Bundle mSavedState;

    public MessageSaveState(Bundle savedState) {
        mSavedState = savedState;
    }

    public Bundle getSavedState() {
        return mSavedState;
    }
}
