/*
 * Holds one record button view, given to the constructor and returned unchanged by its getter.
 */
package com.zennedex.advancedcomprehensiontherapy.ui.play._messages;

import android.view.View;

public class MessageRecordPosition {
    private View mRecordButton;

    public MessageRecordPosition(View recordButton) {
        mRecordButton = recordButton;
    }

    public View getRecordButton() {
        return mRecordButton;
    }
}
