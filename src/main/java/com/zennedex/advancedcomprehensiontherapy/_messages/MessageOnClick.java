/*
 * Event object carrying the tag of a clicked button, with the allowed tag strings defined as
 * constants alongside it.
 */
package com.zennedex.advancedcomprehensiontherapy._messages;

import android.support.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MessageOnClick {
    private String mButtonTag;
    public MessageOnClick(String buttonTag){
        mButtonTag=buttonTag;
    }

    public String getButtonTag(){
        return mButtonTag;
    }

    @StringDef({PLAY_HOME, CHECK_ANSWER, NEXT_TRIAL, LAST_TRIAL, SHOW_OVERLAY, HIDE_OVERLAY,BUTTON_NEXT,SEND_EMAIL, FULL_VERSION_LEVEL, DISABLED_COLORBLIND_LEVEL})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ButtonTags {}
    public static final String PLAY_HOME="play_home";
    public static final String CHECK_ANSWER="check_answer";
    public static final String NEXT_TRIAL = "next_trial";
    public static final String LAST_TRIAL = "last_trial";
    public static final String SHOW_OVERLAY = "show_overlay";
    public static final String HIDE_OVERLAY = "hide_overlay";
    public static final String BUTTON_NEXT = "button_next";
    public static final String SEND_EMAIL="send_email";
    public static final String FULL_VERSION_LEVEL="full_version_level";
    public static final String DISABLED_COLORBLIND_LEVEL="disabled_colorblind_level";
}
