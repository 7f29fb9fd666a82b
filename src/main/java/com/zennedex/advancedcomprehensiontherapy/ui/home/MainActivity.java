/*
 * Home screen that routes the user to level selection in one of three modes (Follow, Build,
 * Identify), to the info and settings screens, to a social-connect dialog or to the store.
 * ButterKnife binds the views and the annotated click handlers in onCreate. The two mode radio
 * groups are first restored from PrefUtils, then write each new choice back through one shared
 * listener. On every resume the connect, other-apps and buy links are enabled or greyed out from a
 * stored flag. A shared text-to-speech presenter, fetched with the application context, is told of
 * this activity's create, resume and destroy.
 */
package com.zennedex.advancedcomprehensiontherapy.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zennedex.advancedcomprehensiontherapy.R;
import com.zennedex.advancedcomprehensiontherapy.ui.base.BaseActivity;
import com.zennedex.advancedcomprehensiontherapy.ui.info.InfoActivity;
import com.zennedex.advancedcomprehensiontherapy.ui.selectlevels.LevelSelectActivity;
import com.zennedex.advancedcomprehensiontherapy.ui.settings.SettingsActivity;
import com.zennedex.advancedcomprehensiontherapy.utils.PrefUtils;
import com.zennedex.advancedcomprehensiontherapy.utils.tts.TextToSpeechPresenter;

import lannotra.therapylib.base.BasePresenter;
import lannotra.therapylib.ui.dialog.ConnectSocialDialog;
import lannotra.therapylib.ui.view.OtherApps;
import lannotra.therapylib.util.AppStoreUtil;
import lannotra.therapylib.util.DeprecatedWrapper;
import lannotra.therapylib.util.flurry.Flurry;

import timber.log.Timber;

public class MainActivity extends BaseActivity {

    private final static String TAG = MainActivity.class.getSimpleName();

    @BindView(R.id.button_identify) View mIdentifyButton;
    @BindView(R.id.button_build) View mBuildButton;
    @BindView(R.id.button_follow) View mFollowButton;
    @BindView(R.id.action_info) View mInfoButton;
    @BindView(R.id.action_settings) View mSettingsButton;
    @BindView(R.id.connect_button) TextView mConnectLink;
    @BindView(R.id.otherAppsButton) OtherApps mOtherAppsLink;
    @BindView(R.id.buy_now) TextView mBuyLink;

    @BindView(R.id.identify_mode_switcher) RadioGroup mIdentifySwitcher;
    @BindView(R.id.follow_mode_switcher) RadioGroup mFollowSwitcher;

    /**
     * Computed once when the class loads. With these two literals the check yields true, so
     * toggleLinks makes the buy link visible on every resume.
     */
    private static boolean isLite = "lite".toLowerCase().contains("lite");

    /**
     * One listener serves both radio groups, telling them apart by the group's view id.
     */
    private RadioGroup.OnCheckedChangeListener onSwitcherCheckedChange = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // A group whose id matches neither branch changes no preference.
            int groupId = group.getId();
            if(groupId == R.id.follow_mode_switcher){
                // The checked radio button's view id is stored as is, and
                // PrefUtils.getFollowModeId later hands back an id that check() accepts.
                // RadioGroup reports -1 when the selection is cleared, and that value would be
                // stored the same way.
                PrefUtils.setFollowModeValue(getBaseContext(), checkedId);
            }else if(groupId == R.id.identify_mode_switcher){
                PrefUtils.setIdentifyModeValue(getBaseContext(), checkedId);
            }
        }
    };

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Timber.d("onCreate: " );

        // The layout must be set before ButterKnife.bind, because binding looks up every annotated
        // id in the content view and fails on any that is missing.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ct_activity_main);
        ButterKnife.bind(this);
        // The presenter is a singleton keyed on the application context, so it is not tied to this
        // activity. The lifecycle calls here and in onResume and onDestroy keep it in step with
        // the activity.
        TextToSpeechPresenter.getInstance(getApplicationContext()).onCreate(savedInstanceState);

        bindSwitchers();
    }

    @Override
    protected void onResume() {
        Timber.d("onResume: ");
        super.onResume();

        TextToSpeechPresenter.getInstance(getApplicationContext()).onResume();

        // Runs on every resume, so a change to the links flag made while another screen was in
        // front is applied when this one returns.
        toggleLinks();
    }

    @Override
    protected void onDestroy() {
        Timber.d("onDestroy: ");
        super.onDestroy();

        TextToSpeechPresenter.getInstance(getApplicationContext()).onDestroy();
    }

    private void toggleLinks(){
        // The other-apps view is only disabled, while the two text links also switch colour
        // between inactiveGray and mainGrey.
        if(PrefUtils.isLinksDisabled(this)){
            mConnectLink.setTextColor(DeprecatedWrapper.getColor(R.color.inactiveGray, this));
            mConnectLink.setEnabled(false);
            mOtherAppsLink.setEnabled(false);
            mBuyLink.setEnabled(false);
            mBuyLink.setTextColor(DeprecatedWrapper.getColor(R.color.inactiveGray, this));
        }else{
            mConnectLink.setTextColor(DeprecatedWrapper.getColor(R.color.mainGrey, this));
            mConnectLink.setEnabled(true);
            mOtherAppsLink.setEnabled(true);
            mBuyLink.setEnabled(true);
            mBuyLink.setTextColor(DeprecatedWrapper.getColor(R.color.mainGrey, this));
        }

        // Only ever makes the buy link visible. When isLite is false the visibility set in the
        // layout is left as it is.
        if(isLite){
            mBuyLink.setVisibility(View.VISIBLE);

        }
    }

    private void bindSwitchers(){
        //check what is already selected
        mIdentifySwitcher.check(PrefUtils.getIdentifyModeId(getBaseContext()));
        mFollowSwitcher.check(PrefUtils.getFollowModeId(getBaseContext()));

        //listeners
        mIdentifySwitcher.setOnCheckedChangeListener(onSwitcherCheckedChange);
        mFollowSwitcher.setOnCheckedChangeListener(onSwitcherCheckedChange);
    }

    /**
     * The three mode buttons open the same LevelSelectActivity and differ only in the
     * "arg_activity_type" extra. The receiver must read this exact key and the values "Follow",
     * "Build" and "Identify".
     */
    @OnClick(R.id.button_follow) public void onFollowClick(){
        Intent intent = new Intent(this, LevelSelectActivity.class);
        intent.putExtra("arg_activity_type", "Follow");
        startActivity(intent);
    }

    @OnClick(R.id.button_build) public void onBuildClick(){
        Intent intent = new Intent(this, LevelSelectActivity.class);
        intent.putExtra("arg_activity_type", "Build");
        startActivity(intent);
    }

    @OnClick(R.id.button_identify) public void onIdentifyClick(){
        Intent intent = new Intent(this, LevelSelectActivity.class);
        intent.putExtra("arg_activity_type", "Identify");
        startActivity(intent);
    }

    @OnClick(R.id.connect_button) public void onConnectClick(){
        // The analytics event is logged before the dialog is shown, so it is recorded even if
        // showing fails.
        Flurry.logEvent("CONNECT OPEN");
        ConnectSocialDialog dialog = new ConnectSocialDialog();
        // The dialog is added without a fragment tag.
        dialog.show(getSupportFragmentManager(), null);
    }

    @OnClick(R.id.buy_now) public void onBuyNowClick() {
        AppStoreUtil.openStoreForFull(this, "HOME BUY NOW");
    }

    @OnClick(R.id.action_info) public void onInfoClick(){
        Intent intent = new Intent(this, InfoActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.action_settings) public void onSettingsClick(){
        Intent intent = new Intent(this, SettingsActivity.class);
        startActivity(intent);
    }

}
