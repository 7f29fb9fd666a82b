package com.zennedex.advancedcomprehensiontherapy.ui.settings.preferences;

/**
 * Called when the button inside a preference row is pressed.
 */
public interface OnButtonPreferenceClick {
    void onClick(String key);
}
