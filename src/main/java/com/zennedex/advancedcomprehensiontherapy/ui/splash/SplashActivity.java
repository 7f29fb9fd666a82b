/*
 * Splash screen that inflates activity_splash through the base activity's onCreateBase and hands
 * its lifecycle to a SplashPresenter, which decides when to move on to the main screen.
 */
package com.zennedex.advancedcomprehensiontherapy.ui.splash;

import android.os.Bundle;

import com.zennedex.advancedcomprehensiontherapy.R;
import com.zennedex.advancedcomprehensiontherapy.ui.base.BaseActivity;

import lannotra.therapylib.base.BasePresenter;

public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreateBase(R.layout.activity_splash, savedInstanceState);
    }

    @Override
    protected BasePresenter createPresenter() {
        return new SplashPresenter(this);
    }
}
