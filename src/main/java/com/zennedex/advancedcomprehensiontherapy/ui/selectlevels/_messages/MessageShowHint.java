package com.zennedex.advancedcomprehensiontherapy.ui.selectlevels._messages;

/**
 * Asks the level screen to show the preview picture of a level.
 */
public class MessageShowHint {
    private int mResId;
    private String mLevelName;

    public MessageShowHint(int resId, String levelName) {
        mResId = resId;
        mLevelName = levelName;
    }

    public int getResId() {
        return mResId;
    }

    public String getLevelName() {
        return mLevelName;
    }
}
