/*
 * Shows a full-screen upgrade prompt whose artwork depends on the activity type string that the
 * caller put in the start Intent. Callers build that Intent with getStartIntent. onCreate inflates
 * the layout, logs a Flurry event, binds the views with ButterKnife and then picks the image pair.
 * Each of the three click handlers logs a Flurry event tagged with the upper-cased type. The
 * upgrade button and the background image both open the store for the full version, and all three
 * handlers close the screen.
 */
package com.zennedex.advancedcomprehensiontherapy.ui.upgrade;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zennedex.advancedcomprehensiontherapy.R;
import com.zennedex.advancedcomprehensiontherapy.ui.base.BaseActivity;

import lannotra.therapylib.base.BasePresenter;
import lannotra.therapylib.ui.view.ImageButton;
import lannotra.therapylib.util.AppStoreUtil;
import lannotra.therapylib.util.flurry.Flurry;

public class UpgradeActivity extends BaseActivity {
	private static final String ARG_ACTIVITY_TYPE = "arg_activity_type";

	@BindView(R.id.rootview) View mRootView;
	@BindView(R.id.iv_upgrade) ImageView mUpdateImage;
	@BindView(R.id.btn_notnow) ImageButton btnNotNow;
	@BindView(R.id.btn_yesplease) ImageButton btnYesPlease;

	/**
	 * Background images indexed by getActivityTypeIndex: 0 for Build, 1 for Follow, 2 for
	 * Identify; the order must match UPDATE_YES_BUTTONS.
	 */
	private static final int[] UPDATE_ADVERTS = {R.drawable.interstitialbuildbgipad
			, R.drawable.interstitialfollowbgipad
			, R.drawable.interstitialidentifybgipad
	};

	private static final int[] UPDATE_YES_BUTTONS = {R.drawable.interstitialbuildupgradebuttonipad
			, R.drawable.interstitialfollowupgradebuttonipad
			, R.drawable.interstitialidentifyupgradebuttonipad
	};

	//region STARTING ACTIVITY

	/**
	 * @param motherActivity Context of the activity which starts this activity.
	 */
	public static final Intent getStartIntent(String activityType, Context motherActivity) {
		// The type string is stored under ARG_ACTIVITY_TYPE and read back by getActivityType, both
		// to choose the images and to build the event names.
		Intent intent = new Intent(motherActivity, UpgradeActivity.class);
		intent.putExtra(ARG_ACTIVITY_TYPE, activityType);
		return intent;
	}

	//endregion

	@Nullable @Override protected BasePresenter createPresenter() {
		// No presenter is needed because the screen only shows images and reacts to clicks.
		return null;
	}

	@Override protected void onCreate(@Nullable final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ct_activity_upgrade);

		Flurry.logEvent("UPGRADE SCREEN " + getActivityType().toUpperCase());

		// Binding has to happen before randomizeUpdate, which writes to the bound views.
		ButterKnife.bind(this);
		randomizeUpdate();
	}

	private String getActivityType() {
		return getIntent().getStringExtra(ARG_ACTIVITY_TYPE);
	}

	private int getActivityTypeIndex() {
		// Any type other than the three listed keeps the default 0, so it shows the Build images;
		// "Follow", for example, gives 1.
		int i = 0;
		switch (getActivityType()) {
			case "Build":
				i = 0;
				break;
			case "Follow":
				i = 1;
				break;
			case "Identify":
				i = 2;
				break;
		}

		return i;
	}

	private void randomizeUpdate() {
		mUpdateImage.setImageResource(UPDATE_ADVERTS[getActivityTypeIndex()]);
		btnYesPlease.setImageResource(UPDATE_YES_BUTTONS[getActivityTypeIndex()]);
	}

	//region CALLBACKS

	@OnClick(R.id.btn_notnow) public void onNotNowClick() {
		Flurry.logEvent("UPGRADE " + getActivityType().toUpperCase() + " NO");
		finish();
	}

	@OnClick(R.id.btn_yesplease) public void onYesPleaseClick() {
		Flurry.logEvent("UPGRADE " + getActivityType().toUpperCase() + " YES");
		AppStoreUtil.openStoreForFull(this, null);
		finish();
	}

	/**
	 * Tapping the advert image behaves like the upgrade button; only the logged event name
	 * differs.
	 */
	@OnClick(R.id.iv_upgrade) public void onBackGroundClick() {
		Flurry.logEvent("UPGRADE " + getActivityType().toUpperCase() + " BACKGROUND");
		AppStoreUtil.openStoreForFull(this, null);
		finish();
	}

	//endregion
}
