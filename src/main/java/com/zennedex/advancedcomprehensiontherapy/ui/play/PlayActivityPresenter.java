/*
 * Presenter for the play screen. It keeps the context and activity type it was given, passes
 * onCreate on to BasePresenter, and does nothing in onDestroy.
 */
package com.zennedex.advancedcomprehensiontherapy.ui.play;

import android.content.Context;
import android.os.Bundle;

import lannotra.therapylib.base.BasePresenter;

public class PlayActivityPresenter extends BasePresenter {

    private Context mContext;
    private String mActivityType;

    public PlayActivityPresenter(Context context, String activityType) {
        mContext = context;
        mActivityType = activityType;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDestroy() {

    }
}
