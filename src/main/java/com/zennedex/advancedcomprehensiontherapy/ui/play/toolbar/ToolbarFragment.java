/*
 * Runs the toolbar of the play screen: it shows the level name, trial progress and scores, and
 * manages a voice recording for each trial. It talks to the rest of the screen over EventBus, but
 * only between onResume and onPause. Scores and the current trial number come from the Gameplay
 * presenter, which is taken from PlayActivity when the view is created. The record button steps
 * through record, stop and replay, while a second button deletes the current take. A help overlay
 * is triggered once per activity type after the first layout pass, and the shown flag is kept in
 * PrefUtils.
 */
package com.zennedex.advancedcomprehensiontherapy.ui.play.toolbar;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zennedex.advancedcomprehensiontherapy.AdvancedComprehensionApplication;
import com.zennedex.advancedcomprehensiontherapy._messages.MessageOnClick;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.LevelProperties;
import com.zennedex.advancedcomprehensiontherapy.ui.play.PlayActivity;
import com.zennedex.advancedcomprehensiontherapy.ui.play._messages.MessageEnableControls;
import com.zennedex.advancedcomprehensiontherapy.ui.play._messages.MessageNewTrial;
import com.zennedex.advancedcomprehensiontherapy.ui.play._messages.MessageRecordPosition;
import com.zennedex.advancedcomprehensiontherapy.ui.play._messages.MessageScored;
import com.zennedex.advancedcomprehensiontherapy.ui.play.gameplay.Gameplay;
import com.zennedex.advancedcomprehensiontherapy.utils.PrefUtils;
import com.zennedex.advancedcomprehensiontherapy.utils.flurry.PlayEvent;
import com.zennedex.advancedcomprehensiontherapy.utils.recordings.RecordController;
import com.zennedex.advancedcomprehensiontherapy.utils.recordings._messages.MessagePlayComplete;
import com.zennedex.advancedcomprehensiontherapy.utils.recordings._messages.MessageStopRecording;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import lannotra.advancedlanguage.R;
import lannotra.therapylib.base.BaseFragment;
import lannotra.therapylib.base.BasePresenter;
import lannotra.therapylib.ui.view.ImageButton;
import lannotra.therapylib.util.ManufacturerUtil;
import lannotra.therapylib.util.PermissionsUtils;
import lannotra.therapylib.util.flurry.Flurry;

import timber.log.Timber;

public class ToolbarFragment extends BaseFragment {

    private static final String TAG = "ToolbarFragment";
    /**
     * The activity type stored under this key drives the overlay flags, recording file names,
     * archive name and analytics events.
     */
    private static final String ARG_ACTIVITY_TYPE = "activity_type";

    @BindView(R.id.tv_level_name)
    TextView mLevelName;
    @BindView(R.id.progressText)
    TextView mProgressText;
    @BindView(R.id.tv_correct_score)
    TextView mCorrectScore;
    @BindView(R.id.tv_incorrect_score)
    TextView mIncorrectScore;
    @BindView(R.id.toolbar_progress)
    ProgressBar mProgressBar;
    @BindView(R.id.record_button)
    ImageButton mRecordButton;
    /**
     * Despite its id, this view serves as the delete button. It is visible only while a take
     * exists for the current trial.
     */
    @BindView(R.id.play_button)
    ImageButton mDeleteButton;

    private Gameplay mGameplayPresenter;
    private RecordController mRecordController;
    private View rootView;

    /**
     * Starts out true. Only the home button checks it; MessageEnableControls events update it.
     */
    private boolean isControlsEnabled = true;

    /**
     * Creating the fragment through this method guarantees that getActivityType finds its
     * argument; getArguments would be null without it.
     */
    public static ToolbarFragment newInstance(String activityType) {
        ToolbarFragment fragment = new ToolbarFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ACTIVITY_TYPE, activityType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The recording controller exists from construction onward, before any view, and points at a
     * recordings folder inside the application's files directory.
     */
    public ToolbarFragment() {
        super();
        mRecordController = new RecordController();
        mRecordController.initFileName(AdvancedComprehensionApplication.getInstance()
                .getFilesDir().getAbsolutePath() + "/adv_comprhnsn_recordings/");
    }

    public void setGameplayPresenter(Gameplay gameplayPresenter) {
        mGameplayPresenter = gameplayPresenter;
    }

    private String getActivityType() {
        return getArguments().getString(ARG_ACTIVITY_TYPE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The host activity must be a PlayActivity, because the presenter is fetched by casting
        // it. The global layout listener shows the help overlay after the first layout pass.
        rootView = View.inflate(getContext(), com.zennedex.advancedcomprehensiontherapy.R.layout.ct_play_toolbar, null);
        setGameplayPresenter(((PlayActivity)getActivity()).getGameplayPresenter());
        onCreateFragment(savedInstanceState);
        ButterKnife.bind(this, rootView);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);
        return rootView;
    }

    @Override
    public void onPause() {
        // The take and any replay are stopped before unregistering, so that neither keeps running
        // while the screen is paused.
        stopRecording();
        stopPlayRecording();
        super.onPause();
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Guarded so that repeated resumes never register twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The controller is released and dropped here, so no recording call may run after destroy.
        mRecordController.onDestroy();
        mRecordController = null;
    }

    @Override
    protected BasePresenter createPresenter() {
        return new ToolbarPresenter();
    }


    @Override
    protected void sendFragmentReadyMessage() {

    }

    /**
     * Trial numbers arrive zero-based. For example, trial 0 of 10 shows "1/10" and sets the
     * progress bar to 1 of a maximum of 10.
     */
    private void presetTrialsData(MessageNewTrial<LevelProperties> messageNewTrial) {
        String levelName = "Level " + messageNewTrial.getTrial().getLevelNumber();
        Timber.d("onNewTrialEvent: levelName = " + levelName);
        mLevelName.setText(levelName);
        mProgressBar.setMax(messageNewTrial.getTrialsCount());
        mProgressBar.setProgress(messageNewTrial.getCurrentTrialNumber() + 1);
        String progress =  (messageNewTrial.getCurrentTrialNumber() + 1) + "/" + messageNewTrial.getTrialsCount();
        mProgressText.setText(progress);
    }

    /**
     * The scores are read from the presenter rather than from the message, so any event can
     * refresh them.
     */
    private void setScores() {
        mCorrectScore.setText(String.valueOf(mGameplayPresenter.getScoreRight()));
        mIncorrectScore.setText(String.valueOf(mGameplayPresenter.getScoreWrong()));
    }


    private ViewTreeObserver.OnGlobalLayoutListener mLayoutListener =
            new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    Timber.d("onGlobalLayout: ");
                    showOverlay();
                }
            };

    /**
     * The overlay opens only on the first layout for this activity type. The listener is removed
     * either way, so this body runs once per view. The API check is needed because
     * removeOnGlobalLayoutListener exists only from API 16, and older devices use the earlier
     * name.
     */
    private void showOverlay() {
        if (!isOverlayShowed()) {
            onHintClick();
            setOverlayShowed();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutListener);
        } else {
            rootView.getViewTreeObserver().removeGlobalOnLayoutListener(mLayoutListener);
        }
    }

    /**
     * Any type other than Build, Follow or Identify counts as already shown, so no overlay opens
     * for it.
     */
    private boolean isOverlayShowed() {
        return getActivityType().equals("Build") ? PrefUtils.isBuildOverlayShowed(getContext())
                : getActivityType().equals("Follow") ? PrefUtils.isFollowOverlayShowed(getContext())
                : getActivityType().equals("Identify")? PrefUtils.isIdentifyOverlayShowed(getContext())
                : true;
    }

    private void setOverlayShowed() {
        if (getActivityType().equals("Build")) {
            PrefUtils.setBuildOverlayShowed(getContext(), true);
        }
        if (getActivityType().equals("Follow")) {
            PrefUtils.setFollowOverlayShowed(getContext(), true);
        }
        if (getActivityType().equals("Identify")) {
            PrefUtils.setIdentifyOverlayShowed(getContext(), true);
        }
    }

    private void startRecording() {
        sendFlurryPlayEvent("RECORD BUTTON");
        // The file is named after the presenter's current trial, so each trial keeps its own take.
        mRecordController.start(getRecordingFileName(mGameplayPresenter.getCurrentTrialNumber()));
        mRecordButton.setImageResource(com.zennedex.advancedcomprehensiontherapy.R.drawable.ic_stop_button);
    }

    /**
     * Does nothing unless a take is running. After stopping, a file exists, so the delete button
     * appears and the record button switches to replay.
     */
    private void stopRecording() {
        if (mRecordController.isRecording()) {
            Timber.d("stopRecording: ");
            mRecordController.stop();
            mDeleteButton.setVisibility(View.VISIBLE);
            mRecordButton.setImageResource(com.zennedex.advancedcomprehensiontherapy.R.drawable.ic_play_button);
        }
    }

    private void deleteRecording() {
        sendFlurryPlayEvent("DELETE RECORDINGS BUTTON");
        Timber.d("deleteRecording: ");
        mRecordController.deleteCurrentFile();
        mRecordButton.setImageResource(com.zennedex.advancedcomprehensiontherapy.R.drawable.ic_record_button);
        mDeleteButton.setVisibility(View.INVISIBLE);
    }

    /**
     * A replay already under way is stopped and then restarted. The record button stays at half
     * opacity until playback completes or is stopped.
     */
    private void startPlayRecording() {
        sendFlurryPlayEvent("PLAY RECORDINGS BUTTON");
        Timber.d("startPlayRecording: ");
        if (mRecordController.isPlaying()) mRecordController.stopReplay();
        mRecordController.replay(getContext());
        mRecordButton.setAlpha(0.5f);
    }

    private void stopPlayRecording() {
        if (mRecordController.isPlaying()) {
            Timber.d("stopPlayRecording: ");
            mRecordController.stopReplay();
            mRecordButton.setAlpha(1.0f);
        }
    }

    /**
     * Trial numbers are zero-based. For example, activity "Follow" and trial 0 give
     * "ADVCTFollow_1", which matches the number shown in the progress text.
     */
    private String getRecordingFileName(int trialNumber) {
        return "ADVCT" + getActivityType() + "_" + (trialNumber + 1);
    }

    private String getRecordingsArchiveName() {
        return getActivityType() + "Recordings";
    }

    /**
     * OK simply closes the dialog, while the other button opens this app's settings so the
     * microphone permission can be granted there.
     */
    private void showPermissionDeniedPopup() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
        dialog.setTitle("Permission denied!")
                .setMessage(com.zennedex.advancedcomprehensiontherapy.R.string.msg_mirophone_permission_denied)
                .setPositiveButton(com.zennedex.advancedcomprehensiontherapy.R.string.lbl_ok,null)
                .setNegativeButton(com.zennedex.advancedcomprehensiontherapy.R.string.go_to_settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        goToSettings();
                    }
                });
        dialog.create().show();
    }

    private void goToSettings() {
        Intent i = new Intent();
        i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
        i.setData(uri);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);  //Prevents the app activity from remaining in Activity History after its finished
        i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS); //Prevents the app activity from remaining in Recents Screen once its finished
        startActivity(i);
    }

    /**
     * Any take or replay is stopped before the folder is cleared and the file name switches to the
     * new trial, so the stop acts on the previous trial's file. At the start of a session the
     * folder is emptied, so earlier takes are removed. If the new trial already has a file, the
     * buttons switch to the replay and delete state.
     */
    private void setupRecordings(int currentTrialNumber, boolean beginSession) {
        stopRecording();
        stopPlayRecording();
        mRecordButton.setImageResource(com.zennedex.advancedcomprehensiontherapy.R.drawable.ic_record_button);
        mDeleteButton.setVisibility(View.INVISIBLE);
        if (beginSession) mRecordController.clearFolder();
        mRecordController.setFileName(getRecordingFileName(currentTrialNumber));
        if (mRecordController.isCurrentRecordExist()) {
            mDeleteButton.setVisibility(View.VISIBLE);
            mRecordButton.setImageResource(com.zennedex.advancedcomprehensiontherapy.R.drawable.ic_play_button);
        }

    }

    /**
     * An IOException is only printed and not rethrown, so the caller carries on without an
     * archive.
     */
    private void zipRecordings() {
        try {
            mRecordController.zipFile(getRecordingsArchiveName());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.action_home)
    public void onHomeClick() {
        // While controls are disabled, home clicks are ignored.
        if (isControlsEnabled) {
            sendMessageOnClick("play_home");
        }
    }

    @OnClick(R.id.hint_button)
    public void onHintClick(){
        sendFlurryPlayEvent("HELP BUTTON");
        sendMessageOnClick("show_overlay");
        sendMessageRecordPosition();
    }

    @OnClick(R.id.record_button)
    public void onRecordClick() {
        // Nothing happens on devices without a microphone. The first time permission is missing,
        // it is requested and the request is remembered. After that it is requested again only
        // when the system allows a rationale; otherwise the settings popup is shown. Once
        // permission is granted: when idle without a take, recording starts; when idle with a
        // take, that take replays; while recording, it stops.
        if (ManufacturerUtil.isMicrophoneAvailable(getContext())) {
            if (!PermissionsUtils.isMicrophonePermissionGranted(getContext())) {
                if (!PrefUtils.isPermissionsAsked(getContext())) {
                    PermissionsUtils.requestMicrophonePermission(getActivity());
                    PrefUtils.setPermissionsAsked(getContext());
                } else {
                    if (PermissionsUtils.isMicrophoneRequestShowRationale(getActivity())) {
                        PermissionsUtils.requestMicrophonePermission(getActivity());
                    } else {
                        showPermissionDeniedPopup();
                    }
                }
            } else {
                if (!mRecordController.isRecording()) {
                    if (!mRecordController.isCurrentRecordExist()) {
                        startRecording();
                    } else {
                        startPlayRecording();
                    }
                } else {
                    sendFlurryPlayEvent("STOP RECORDING BUTTON");
                    stopRecording();
                }
            }
        }
    }

    @OnClick(R.id.play_button)
    public void onDeleteRecording() {
        // Playback is stopped before the file it is reading gets deleted.
        stopPlayRecording();
        deleteRecording();
    }

    private void sendMessageOnClick(String buttonTag) {
        EventBus.getDefault().post(new MessageOnClick(buttonTag));
    }

    private void sendMessageRecordPosition() {
        EventBus.getDefault().post(new MessageRecordPosition(mRecordButton));
    }

    private void sendFlurryPlayEvent(String name) {
        Flurry.logEvent(new PlayEvent(getActivityType(), getContext(), name));
    }

    //receivers
    @Subscribe
    public void onNewTrialEvent(MessageNewTrial<LevelProperties> messageNewTrial) {
        // Recordings are reset for the new trial first, then the labels, then the scores. The
        // session-start flag decides whether earlier takes are cleared.
        Timber.d("onNewTrialEvent: ");
        setupRecordings(messageNewTrial.getCurrentTrialNumber(), messageNewTrial.isSessionStart());
        presetTrialsData(messageNewTrial);
        setScores();
    }

    @Subscribe
    public void onScoreMessage(MessageScored messageScored) {
        setScores();
    }

    @Subscribe
    public void onPlayCompleteMessage(MessagePlayComplete messagePlayComplete) {
        stopPlayRecording();
        // Restores the record button's opacity even when stopPlayRecording skips its branch
        // because playback has already ended.
        mRecordButton.setAlpha(1.0f);
    }

    @Subscribe
    public void onStopRecordingMessage(MessageStopRecording messageStopRecording) {
        stopRecording();
        // Each way to the results dialog (Back, Home, the last trial) posts this message before
        // the dialog looks for the archive, so it is built here alone, from this session's takes,
        // the stopped one included.
        zipRecordings();
    }


    @Subscribe
    public void onEnableControls(MessageEnableControls message) {
        // Only onHomeClick reads this flag; the other toolbar buttons ignore it.
        isControlsEnabled = message.isEnabled();
    }
}
