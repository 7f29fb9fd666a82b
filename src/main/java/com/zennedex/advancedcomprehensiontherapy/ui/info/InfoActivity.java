/*
 * Supplies BaseInfoActivity with this app's info layout, its web view and URL text view, and the
 * string resource ids for the info page path and the feedback email subject. The int getters
 * return resource ids, not the strings themselves.
 */
package com.zennedex.advancedcomprehensiontherapy.ui.info;

import android.webkit.WebView;
import android.widget.TextView;

import com.zennedex.advancedcomprehensiontherapy.R;

import lannotra.therapylib.base.BaseInfoActivity;

public class InfoActivity extends BaseInfoActivity {

    @Override
    protected int getContentView() {
        return R.layout.ct_activity_info;
    }

    @Override
    protected WebView getWebView() {
        return findViewById(R.id.content_webview);
    }

    @Override
    protected TextView getTextUrl() {
        return findViewById(R.id.text_url);
    }

    @Override
    protected int getInfoWebPath() {
        return R.string.ct_info_screen_content_path;
    }

    @Override
    protected int getFeedbackSubject() {
        return R.string.ct_info_email_subject;
    }
}
