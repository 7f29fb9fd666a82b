/*
 * Runs one therapy play session whose behaviour depends on the activity type string passed in the
 * start intent. onCreate builds a gameplay presenter from that type and hands it to the toolbar,
 * bottom bar and play-field fragments, and lifecycle calls are forwarded to it and to an overlay
 * presenter. The screen talks to other components through EventBus messages: it posts dialog,
 * stop-recording, play-complete, save-state and click messages, and it handles click,
 * controls-enabled and session-saved messages. A session ends through a results dialog, whose
 * callbacks restart the session, leave the screen, or request an email report that is sent once a
 * MessageSessionSaved arrives.
 */
package com.zennedex.advancedcomprehensiontherapy.ui.play;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.zennedex.advancedcomprehensiontherapy._messages.MessageOnClick;
import com.zennedex.advancedcomprehensiontherapy.ui.base.BaseActivity;
import com.zennedex.advancedcomprehensiontherapy.ui.dialog.play_results_dialog.PlayResultsDialog;
import com.zennedex.advancedcomprehensiontherapy.ui.play._messages.MessageDialog;
import com.zennedex.advancedcomprehensiontherapy.ui.play._messages.MessageEnableControls;
import com.zennedex.advancedcomprehensiontherapy.ui.play._messages.MessageSaveState;
import com.zennedex.advancedcomprehensiontherapy.ui.play._messages.MessageSessionSaved;
import com.zennedex.advancedcomprehensiontherapy.ui.play.bottom_bar.BaseBottomBarFragment;
import com.zennedex.advancedcomprehensiontherapy.ui.play.bottom_bar.BottomBarFactory;
import com.zennedex.advancedcomprehensiontherapy.ui.play.gameplay.BaseGameplayPresenter;
import com.zennedex.advancedcomprehensiontherapy.ui.play.gameplay.Gameplay;
import com.zennedex.advancedcomprehensiontherapy.ui.play.gameplay.GameplayPresenterFactory;
import com.zennedex.advancedcomprehensiontherapy.ui.play.overlay.BaseOverlayPresenter;
import com.zennedex.advancedcomprehensiontherapy.ui.play.overlay.OverlayPresenterFactory;
import com.zennedex.advancedcomprehensiontherapy.ui.play.play_field.BasePlayFragment;
import com.zennedex.advancedcomprehensiontherapy.ui.play.play_field.PlayFragmentFactory;
import com.zennedex.advancedcomprehensiontherapy.ui.play.toolbar.ToolbarFragment;
import com.zennedex.advancedcomprehensiontherapy.ui.upgrade.UpgradeActivity;
import com.zennedex.advancedcomprehensiontherapy.ui.view.overlay.OverlayLayout;
import com.zennedex.advancedcomprehensiontherapy.utils.emails.EmailUtils;
import com.zennedex.advancedcomprehensiontherapy.utils.flurry.PlayEvent;
import com.zennedex.advancedcomprehensiontherapy.utils.flurry.RecordingsSizeEvent;
import com.zennedex.advancedcomprehensiontherapy.utils.flurry.SettingsData2Event;
import com.zennedex.advancedcomprehensiontherapy.utils.flurry.SettingsDataEvent;
import com.zennedex.advancedcomprehensiontherapy.utils.recordings._messages.MessagePlayComplete;
import com.zennedex.advancedcomprehensiontherapy.utils.recordings._messages.MessageStopRecording;
import com.zennedex.advancedcomprehensiontherapy.utils.tts.TextToSpeechPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import lannotra.advancedlanguage.R;
import lannotra.therapylib.base.BasePresenter;
import lannotra.therapylib.util.AppStoreUtil;
import lannotra.therapylib.util.flurry.Flurry;

import timber.log.Timber;

/**
 * Implements the results-dialog listener so the user's choice in that dialog comes back through
 * the onPlayResults callbacks, onBuyFull and onDismiss.
 */
public class PlayActivity extends BaseActivity implements PlayResultsDialog.PlayResultsDialogListener {

    private static final String ARG_ACTIVITY_TYPE = "arg_activity_type";
    private static final String TAG = "PlayActivity";
    private static final String PLAY_FRAGMENT_TAG = "play_fragment_tag";
    private static final String BOTTOM_BAR_TAG = "bottom_bar_tag";
    private static final String TOOLBAR_FRAGMENT_TAG = "toolbar_fragment_tag";
    /**
     * Created in onCreate, shared with every fragment added in addFragments, and set to null in
     * onDestroy.
     */
    private BaseGameplayPresenter mGameplayPresenter;
    private BaseOverlayPresenter mOverlayPresenter;
    private static final String TAG_PLAY_RESULTS = "TAG_PLAY_RESULTS";
    @BindView(R.id.play_fragment_container)
    FrameLayout mPlayContainer;
    /**
     * Updated from MessageEnableControls; while false, both the back key and the "play_home" click
     * do nothing.
     */
    private boolean isControlsEnabled=true;
    private FragmentManager mFragmentManager;
    private String mActivityType;
    @BindView(R.id.bottom_bar_container)
    FrameLayout mBottomBarContainer;
    @BindView(R.id.toolbar_container)
    FrameLayout mToolbarContainer;
    @BindView(R.id.overlay)
    OverlayLayout mOverlayLayout;
    // Lite build flag
    private static boolean isLite = "lite".toLowerCase().contains("lite");
    /**
     * Read by onSessionSaved to choose between the report with recordings and the plain report. It
     * must be set before "send_email" is posted.
     */
    private boolean isNeedRecordings;

    /**
     * The type string becomes the extra that onCreate reads into mActivityType.
     */
    public static Intent getPlayStartIntent(String activityType, Context motherActivity) {
        Intent intent = new Intent(motherActivity, PlayActivity.class);
        intent.putExtra(ARG_ACTIVITY_TYPE, activityType);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Timber.d("onCreate: ");
        super.onCreate(savedInstanceState);
        // Read first, because the presenter factories, the fragment factories and the start events
        // all depend on the type.
        mActivityType = getIntent().getStringExtra(ARG_ACTIVITY_TYPE);
        onCreateBase(com.zennedex.advancedcomprehensiontherapy.R.layout.ct_activity_play, savedInstanceState);
        logFlurryStartEvents();
        mFragmentManager = getSupportFragmentManager();
        mGameplayPresenter = GameplayPresenterFactory.getGameplayPresenter(this, getActivityType());
        // On recreation the fragment manager restores the fragments, so new ones are added only on
        // a fresh start.
        if (savedInstanceState == null) {
            addFragments();
        }
        // Runs after the fragments have been queued and receives the same bundle that subscribers
        // filled through MessageSaveState.
        mGameplayPresenter.onCreate(savedInstanceState);

        TextToSpeechPresenter.getInstance(getApplicationContext()).bindRate();
        Timber.d("onCreate: end");
    }

    private void logFlurryStartEvents() {
        Flurry.logEvent("START NEW SESSION");
        Flurry.logEvent(new SettingsDataEvent(getActivityType(), this));
        Flurry.logEvent(new SettingsData2Event(this));
    }

    @Override
    public void onBackPressed() {
        // The back key never finishes the screen directly. It only opens the results dialog, and
        // only once, because a dialog already shown under TAG_PLAY_RESULTS is not stacked.
        if (isControlsEnabled) {
            if (getSupportFragmentManager().findFragmentByTag(TAG_PLAY_RESULTS) == null) {
                showPlayResultsDialog(true);
            }
        }
    }

    /**
     * allowContinue is true from the back key and false when the "last_trial" click ends the
     * session.
     */
    private void showPlayResultsDialog(boolean allowContinue) {
        sendMessageStopTTS();
        // Speech is stopped, the dialog-open state is announced, and recording and playback are
        // stopped before the scores are read, so the session is frozen while the dialog is
        // visible.
        EventBus.getDefault().post(new MessageDialog(true));
        EventBus.getDefault().post(new MessageStopRecording());
        EventBus.getDefault().post(new MessagePlayComplete());
        Flurry.logEvent("SESSION RESULTS");
        Flurry.logEvent(new RecordingsSizeEvent(getActivityType()));
        // The right and wrong scores are read at the moment the dialog opens and are passed in as
        // fixed values.
        PlayResultsDialog playResultsDialog = PlayResultsDialog.newInstance("What's Next?", allowContinue,
                mGameplayPresenter.getScoreRight(), mGameplayPresenter.getScoreWrong(), getActivityType(),
                com.zennedex.advancedcomprehensiontherapy.R.drawable.ct_line_top);
        playResultsDialog.show(getSupportFragmentManager(), TAG_PLAY_RESULTS);
    }

    @Override
    protected BasePresenter createPresenter() {
        // The overlay presenter is built here from the bound mOverlayLayout. onResume, onPause and
        // onDestroy then call it without a null check.
        mOverlayPresenter = OverlayPresenterFactory.getOverlayPresenter(getBaseContext(), getActivityType(), mOverlayLayout);
        return new PlayActivityPresenter(this, getActivityType());
    }

    @Override
    protected void onResume() {
        Timber.d("onResume: ");
        super.onResume();
        mOverlayPresenter.onResume();
        mGameplayPresenter.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Timber.d("onSaveInstanceState: ");
        super.onSaveInstanceState(outState);
        // The outState bundle is broadcast so subscribers can write their own state into it before
        // it is stored.
        sendMessageSaveState(outState);
    }

    @Override
    protected void onPause() {
        Timber.d("onPause: ");
        super.onPause();
        sendMessageStopTTS();
        mOverlayPresenter.onPause();
        // Speech is stopped before the presenters pause, so no utterance continues while the
        // screen is in the background.
        mGameplayPresenter.onFragmentPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Timber.d("onDestroy: ");
        mOverlayPresenter.onDestroy();
        mGameplayPresenter.onDestroy();
        // Both references are cleared after their onDestroy calls, so any later callback that
        // reaches them would find null.
        mGameplayPresenter = null;
        mOverlayPresenter = null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the "Build" activity type routes touches through buildDispatchTouchEvent. Every
        // other type uses the default dispatch.
        return getActivityType().equals("Build") ? buildDispatchTouchEvent(ev) : super
                .dispatchTouchEvent(ev);
    }


    @Override
    protected int getDelayTouch() {
        // "Build" gets a fixed 180 touch delay. Other types keep the base value.
        return getActivityType().equals("Build") ? 180 : super.getDelayTouch();
    }

    public Gameplay getGameplayPresenter() {
        return mGameplayPresenter;
    }

    public String getActivityType() {
        return mActivityType;
    }

    /**
     * The toolbar is added only if none is found under its tag. Any tagged bottom bar or play
     * fragment is removed and a fresh one is built from the current type. Each change is a
     * separate transaction.
     */
    private void addFragments() {
        if (mFragmentManager.findFragmentByTag(TOOLBAR_FRAGMENT_TAG) == null) {
            ToolbarFragment toolbarFragment = ToolbarFragment.newInstance(getActivityType());
            toolbarFragment.setGameplayPresenter(mGameplayPresenter);
            mFragmentManager.beginTransaction().add(mToolbarContainer.getId(), toolbarFragment).commit();
        }
        // Removal is committed before the replacement is added, so the container holds only the
        // new bottom bar.
        if (mFragmentManager.findFragmentByTag(BOTTOM_BAR_TAG) != null) {
            mFragmentManager.beginTransaction().remove(mFragmentManager.findFragmentByTag(BOTTOM_BAR_TAG)).commit();
        }
        BaseBottomBarFragment baseBottomBarFragment = BottomBarFactory.getBottomBar(this, getActivityType());
        baseBottomBarFragment.setGameplayPresenter(mGameplayPresenter);
        mFragmentManager.beginTransaction().add(mBottomBarContainer.getId(), baseBottomBarFragment).commit();
        if (mFragmentManager.findFragmentByTag(PLAY_FRAGMENT_TAG) != null) {
            mFragmentManager.beginTransaction().remove(mFragmentManager.findFragmentByTag(PLAY_FRAGMENT_TAG)).commit();
        }
        BasePlayFragment playFragment = PlayFragmentFactory.getPlayFragment(getActivityType(), mGameplayPresenter);
        // The play fragment is given the presenter through its factory. The two bars receive it
        // through setGameplayPresenter.
        mFragmentManager.beginTransaction().add(mPlayContainer.getId(), playFragment).commit();
    }


    /**
     * "Send anyway" opts into recordings and posts "send_email". "Go back" only closes the dialog
     * and leaves isNeedRecordings unchanged. The title is omitted when null.
     */
    private void showWarningDialog(String title, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg)
                .setPositiveButton(com.zennedex.advancedcomprehensiontherapy.R.string.lbl_send_anyway,
                        new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        isNeedRecordings = true;
                        EventBus.getDefault().post(new MessageOnClick("send_email"));
                    }
                })
                .setNegativeButton(com.zennedex.advancedcomprehensiontherapy.R.string.lbl_go_back, null);
        if (title != null) {
            builder.setTitle(title);
        }
        builder.create().show();

    }

    private void showUpgradeActivity() {
        startActivity(UpgradeActivity.getStartIntent(getActivityType(), this));
        finish();
    }

    @Override
    public void onPlayResultsContinue() {
    }

    private void sendMessageStopTTS() {
        TextToSpeechPresenter.getInstance(getApplicationContext()).onStopTTS();
    }


    /**
     * When isLargeAttachment is false, the report is sent with recordings straight away. When it
     * is true, a size warning comes first, and recordings go only if the user confirms. size is shown to one decimal in the default locale, e.g. 12.34
     * gives "12.3".
     */
    @Override
    public void onPlayResultsEmailAttachment(boolean isLargeAttachment, float size) {
        if (!isLargeAttachment) {
            this.isNeedRecordings = true;
            sendOnClickMessage("send_email");
        }else{
            // The warning event is logged before the dialog appears, so it is counted even if the
            // user then goes back.
            sendFlurryPlayEvent("RECORDING SIZE WARNING ALERT");
            showWarningDialog(getString(com.zennedex.advancedcomprehensiontherapy.R.string.title_large_attechment,
                    String.format("%.1f", size)),
                    getString(com.zennedex.advancedcomprehensiontherapy.R.string.msg_large_attachment));
        }
    }

    @Override
    public void onPlayResultsSendEmail() {
        // Sends the report without recordings.
        isNeedRecordings = false;
        sendOnClickMessage("send_email");
    }

    @Override
    public void onPlayResultsTryAgain() {
        // Restarts the session in the same activity with the same presenter and fragments.
        mGameplayPresenter.startNewSession();
    }

    @Override
    public void onPlayResultsDone() {
        // In the lite build, showUpgradeActivity opens the upgrade screen and also finishes this
        // one.
        if (!isLite) {
            finish();
        } else {
            showUpgradeActivity();
        }
    }

    @Override
    public void onDismiss(boolean isContinue, boolean flurry) {
        // Pairs with the MessageDialog(true) posted when the dialog opened, letting subscribers
        // resume. Both flags are ignored.
        EventBus.getDefault().post(new MessageDialog(false));
    }

    @Override
    public void onBuyFull() {
        // Opens the store for the full version, then closes the play screen.
        AppStoreUtil.openStoreForFull(this, "BUY FULL VERSION");
        finish();
    }

    private void sendMessageSaveState(Bundle saveState) {
        // Subscribers write into the same bundle that onSaveInstanceState received.
        EventBus.getDefault().post(new MessageSaveState(saveState));
    }

    private void sendOnClickMessage(String s) {
        EventBus.getDefault().post(new MessageOnClick(s));
    }

    @Subscribe
    public void onClickEvent(MessageOnClick message) {
        // Both checks run independently. "play_home" goes through onBackPressed, so it follows the
        // same controls-enabled and single-dialog guards.
        if (message.getButtonTag().equals("play_home")) {
            onBackPressed();
        }
        if (message.getButtonTag().equals("last_trial")) {
            // "last_trial" opens the dialog without those guards and with continuing turned off.
            showPlayResultsDialog(false);
        }
    }

    @Subscribe
    public void onSessionSaved(MessageSessionSaved message) {
        // In the lite build the upgrade screen is started first, and the email and finish below
        // still run.
        if (isLite) {
            startActivity(UpgradeActivity.getStartIntent(getActivityType(), this));
        }
        // isNeedRecordings was set by whichever path posted "send_email": true from the attachment
        // choice or the warning confirmation, false from the plain send.
        if (isNeedRecordings) {
            EmailUtils.sendEmailRecordingsReport(this, message.getDaoSession(), getActivityType());
        } else {
            EmailUtils.sendEmailReport(this, message.getDaoSession(), getActivityType());
        }
        // The screen always finishes once a saved session has been handed to the email report.
        finish();
    }

    @Subscribe
    public void onControlsEnabled(MessageEnableControls message) {
        // Back-key and "play_home" handling read this flag later.
        isControlsEnabled = message.isEnabled();
    }


    private void sendFlurryPlayEvent(String event) {
        // Tags the event with the current activity type.
        Flurry.logEvent(new PlayEvent(mActivityType, this, event));
    }
}
