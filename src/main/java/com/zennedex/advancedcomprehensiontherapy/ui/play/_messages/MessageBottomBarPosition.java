/*
 * Carries two views, the trial task text and the repeat controls, in one event;
 * BothBottomBarFragment posts it when it handles a "show_overlay" click.
 */
package com.zennedex.advancedcomprehensiontherapy.ui.play._messages;

import android.view.View;

public class MessageBottomBarPosition {
    private View mTextView;
    private View mRepeatView;

    public MessageBottomBarPosition(View textView, View repeatView) {
        mTextView = textView;
        mRepeatView = repeatView;
    }

    public View getTextView() {
        return mTextView;
    }

    public View getRepeatView() {
        return mRepeatView;
    }
}
