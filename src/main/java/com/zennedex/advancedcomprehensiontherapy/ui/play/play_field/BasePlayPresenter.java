/*
 * Shared logic for play-field presenters: it reacts to trial, dialog and speech events from the
 * event bus and plays correct and incorrect sounds through a SoundPool. It speaks prompts through
 * the shared text-to-speech presenter and tells views to enable or disable controls by posting
 * messages. All timed steps run as delayed Runnables on one Handler. A new trial or a pause
 * removes every pending Runnable, so nothing from an old trial fires later. Subclasses supply
 * enableUI and must call initSoundPool before any sound plays or onDestroy runs.
 */
package com.zennedex.advancedcomprehensiontherapy.ui.play.play_field;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import com.zennedex.advancedcomprehensiontherapy.AdvancedComprehensionApplication;
import com.zennedex.advancedcomprehensiontherapy.R;
import com.zennedex.advancedcomprehensiontherapy._messages.MessageOnClick;
import com.zennedex.advancedcomprehensiontherapy._messages.tts.MessageSpeechTextEvent;
import com.zennedex.advancedcomprehensiontherapy._messages.tts.MessageTTSEnded;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.LevelProperties;
import com.zennedex.advancedcomprehensiontherapy.ui.play._messages.MessageDialog;
import com.zennedex.advancedcomprehensiontherapy.ui.play._messages.MessageEnableBottomControls;
import com.zennedex.advancedcomprehensiontherapy.ui.play._messages.MessageEnableControls;
import com.zennedex.advancedcomprehensiontherapy.ui.play._messages.MessageNewTrial;
import com.zennedex.advancedcomprehensiontherapy.ui.play._messages.MessageScored;
import com.zennedex.advancedcomprehensiontherapy.ui.play.gameplay.Gameplay;
import com.zennedex.advancedcomprehensiontherapy.ui.play.gameplay.LastTrialException;
import com.zennedex.advancedcomprehensiontherapy.utils.PrefUtils;
import com.zennedex.advancedcomprehensiontherapy.utils.flurry.PlayEvent;
import com.zennedex.advancedcomprehensiontherapy.utils.tts.TextToSpeechPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import lannotra.therapylib.base.BasePresenter;
import lannotra.therapylib.util.flurry.Flurry;

import timber.log.Timber;

public abstract class BasePlayPresenter extends BasePresenter {
    private static final String TAG = BasePlayPresenter.class.getSimpleName();
    /**
     * Read by the preference, analytics and speech calls; onDestroy sets it to null, so none of
     * those may run afterwards.
     */
    protected Context mContext;
    protected Gameplay mGameplayPresenter;
    protected Handler mHandler;
    protected SoundPool mSoundPool;
    /**
     * These are sample ids returned by SoundPool.load. A failed load replaces the id with the one
     * from the retry, so the listener can match later callbacks.
     */
    protected int mSoundCorrect;
    protected int mSoundIncorrect;

    protected boolean mIsHintEnabled;
    /**
     * True from when the first prompt starts speaking until speech ends, a new trial arrives or
     * the fragment pauses.
     */
    protected boolean mIsTTSSpeaks;

    /**
     * Mirrors MessageDialog and survives recreation through the saved-state bundle; while it is
     * true, speechFirst skips its prompt.
     */
    protected boolean isDialogShows;

    private String mActivityType;

    /**
     * Reload count shared by both sounds; the load listener stops retrying once it reaches 10.
     */
    protected int mLoadAttempts = 0;

    public BasePlayPresenter(Gameplay gameplayPresenter, String activityType) {
        this.mGameplayPresenter = gameplayPresenter;
        this.mActivityType = activityType;
        // A Handler built with no arguments uses the Looper of the constructing thread, so every
        // posted Runnable runs on that thread.
        mHandler = new Handler();
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        // Dropping every pending Runnable stops delayed sounds, speech and auto-advance while
        // paused. Enabling the UI lifts any lock that a removed step would otherwise have lifted.
        mHandler.removeCallbacksAndMessages(null);
        mIsTTSSpeaks = false;
        enableUI(true);
    }

    @Override
    public void onDestroy() {
        mHandler = null;
        mContext = null;
        // The listener is removed before release so no load callback touches the pool being freed.
        mSoundPool.setOnLoadCompleteListener(null);
        mSoundPool.release();
        mSoundPool = null;
    }

    protected abstract void enableUI(boolean isEnabled);

    protected abstract boolean isOverlayShowing();


    protected void getNextTrial() {
        // With auto-advance on, controls are enabled and the next trial is loaded after
        // getNextTrialDelay; on the last trial the LastTrialException becomes a "last_trial" click
        // message. Otherwise only controls are enabled and nothing advances.
        if (PrefUtils.isAutoAdvance(mContext)) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Controls are enabled before advancing, so they stay usable even when
                        // this is the last trial.
                        enableControls(true);
                        mGameplayPresenter.goToNextTrial();
                    } catch (LastTrialException ex) {
                        ex.printStackTrace();
                        Timber.d("run: last trial");
                        sendMessageOnClick("last_trial");
                    }
                }
            }, mGameplayPresenter.getNextTrialDelay());
        } else {
            enableControls(true);
        }
    }

    protected void goToNextTrial() {
        // Advances at once, with the same last-trial fallback as the delayed path.
        try {
            mGameplayPresenter.goToNextTrial();
        } catch (LastTrialException ex) {
            ex.printStackTrace();
            Timber.d("run: last trial");
            sendMessageOnClick("last_trial");
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void createNewSoundPool(){
        Timber.d("createNewSoundPool: ");
        AudioAttributes attributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        mSoundPool = new SoundPool.Builder()
                .setAudioAttributes(attributes)
                .build();
    }

    protected void createOldSoundPool(){
        Timber.d("createOldSoundPool: ");
        // Before API 21 the constructor is used: up to 5 streams at once on the music stream; the
        // last argument is a quality setting the platform does not use.
        mSoundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
    }

    protected void initSoundPool() {

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            createNewSoundPool();
        } else {
           createOldSoundPool();
        }
        // Resetting the counter gives each new pool a fresh retry budget.
        mLoadAttempts = 0;

        // The listener is set before the first load so no completion is missed. A non-zero status
        // means the load failed; the sample whose id matches is reloaded and its field takes the
        // new id. The counter is shared, so at most 10 reloads happen across both sounds: 6
        // failures of the correct sound leave 4 for the incorrect one. The error is logged
        // whenever a callback arrives with the count at 10.
        mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                Timber.d("onLoadComplete() called with: soundPool = [" + soundPool + "], sampleId = [" + sampleId + "], status = [" + status + "], attempts = "+ mLoadAttempts);
                if (status != 0 && mLoadAttempts < 10){
                    mLoadAttempts++;
                    if (sampleId == mSoundCorrect){
                        mSoundCorrect =  mSoundPool.load(AdvancedComprehensionApplication.getInstance(), R.raw.correct, 1);
                    }
                    if (sampleId == mSoundIncorrect){
                        mSoundIncorrect =  mSoundPool.load(AdvancedComprehensionApplication.getInstance(), R.raw.incorrect, 1);
                    }
                } else if (mLoadAttempts == 10){
                    Timber.e("onLoadComplete: error load sample!!");
                }

            }
        });
        mSoundCorrect =  mSoundPool.load(AdvancedComprehensionApplication.getInstance(), R.raw.correct, 1);
        mSoundIncorrect =  mSoundPool.load(AdvancedComprehensionApplication.getInstance(), R.raw.incorrect, 1);
    }

    protected void playCorrectSound(){
        // After getHighlightDelay, speech is cut off and the sound plays once at full volume in
        // both channels at normal rate; controls are not re-enabled here.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                sendStopTTSMessage();
                mSoundPool.play(mSoundCorrect, 1,1,1,0,1);
                enableHint(true);
            }
        }, mGameplayPresenter.getHighlightDelay());
    }

    protected void playIncorrectSound(){
        // Two steps hang off one delay d: at d the sound plays and hint and controls return, and
        // at 2d the whole UI is enabled. With d = 500 ms these fall at 500 and 1000 ms.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mSoundPool.play(mSoundIncorrect, 1,1,1,0,1);
                enableHint(true);
                enableControls(true);
            }
        }, mGameplayPresenter.getHighlightDelay());
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                enableUI(true);
            }
        }, 2 * mGameplayPresenter.getHighlightDelay());
    }

    protected void sendFlurryPlayEvent(String playEventName) {
        // Each analytics event is tagged with the activity type given to the constructor.
        Flurry.logEvent(new PlayEvent(mActivityType, mContext, playEventName));
    }

    protected void speechFirst(final String text){
        Timber.d("speechFirst: ");
        if (mGameplayPresenter.isNeedSpeakFirst()) {
            // The UI is locked at once, so nothing can be answered during FIRST_TTS_DELAY.
            enableUI(false);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The flag is cleared before the dialog check, so the prompt is tried once
                    // even if a dialog is showing; then the UI is enabled again, unspoken.
                    mGameplayPresenter.setNeedSpeakFirst(false);
                    if (!isDialogShows) {
                        // This lock is lifted by onTTSEnded when speech ends, unless the trial has
                        // been answered by then.
                        mIsTTSSpeaks = true;
                        enableUI(false);
                        speakText(text, true);
                    } else {
                        enableUI(true);
                    }
                }
            }, Gameplay.FIRST_TTS_DELAY);
        }
    }


    protected void enableHint(boolean enable) {
        this.mIsHintEnabled = enable;
        // Stores the state and posts MessageEnableBottomControls; enableControls below only posts
        // and keeps no state.
        EventBus.getDefault().post(new MessageEnableBottomControls(enable));
    }

    protected void enableControls(boolean enable) {
        EventBus.getDefault().post(new MessageEnableControls(enable));
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(ARG_DIALOG_SHOW, isDialogShows);
    }

    private static final String ARG_DIALOG_SHOW = "ARG_DIALOG_SHOW";

    @Subscribe
    public void onDialogShow(MessageDialog messageDialog){
        this.isDialogShows = messageDialog.isShowed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh start with no saved bundle means no dialog is showing.
        isDialogShows = savedInstanceState != null && savedInstanceState.getBoolean(ARG_DIALOG_SHOW);
    }

    protected void sendStopTTSMessage() {
        // Calls the shared text-to-speech presenter directly instead of posting an event.
        TextToSpeechPresenter.getInstance(mContext.getApplicationContext()).onStopTTS();
    }

    private void sendMessageOnClick(String buttonTag) {
        // The tag goes to MessageOnClick subscribers the same way a tapped button's tag would.
        EventBus.getDefault().post(new MessageOnClick(buttonTag));
    }

    protected void speakText(String text, boolean fromTop){
        TextToSpeechPresenter.getInstance(mContext.getApplicationContext()).onSpeech(new MessageSpeechTextEvent(text,fromTop).setNeedBindRate(true));
    }

    protected void speakTextSlowly(String text) {
        TextToSpeechPresenter.getInstance(mContext.getApplicationContext()).onSpeechSlowly(new MessageSpeechTextEvent(text,false, false));
    }

    @Subscribe
    public abstract void onScoreMessage(MessageScored m);

    protected void repeatAfterError(final String textToSpeak) {
        // This only runs when nothing is being spoken. Without the emphasis preference every "|"
        // is stripped, so "the |red| ball" is spoken as "the red ball". The extra
        // AFTER_ERROR_DELAY puts this after the incorrect sound, which playIncorrectSound posts at
        // the highlight delay alone.
        if (!TextToSpeechPresenter.getInstance(mContext.getApplicationContext()).isPlaying()) {
            final String spokenText = PrefUtils.isSpeakWithEmphasis(mContext) ? textToSpeak : textToSpeak.replace("|","");
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    speakText(spokenText, false);
                }
            }, mGameplayPresenter.getHighlightDelay() + Gameplay.AFTER_ERROR_DELAY);
        }
    }

    @Subscribe
    public void onNewTrialMessage(MessageNewTrial<LevelProperties> message) {
        // Clearing all pending Runnables keeps auto-advance, sounds and speech from the previous
        // trial from acting on this one.
        mHandler.removeCallbacksAndMessages(null);
        sendStopTTSMessage();
        mIsTTSSpeaks = false;
        enableHint(true);
        // A trial already answered keeps its UI locked; an unanswered one is opened.
        if (!mGameplayPresenter.isAnswered()) {
            enableUI(true);
        } else {
            enableUI(false);
        }
    }

    @Subscribe
    public void onTTSEnded(MessageTTSEnded messageTTSEnded) {
        mIsTTSSpeaks = false;
        // An answered trial stays locked even after speech ends.
        if (!mGameplayPresenter.isAnswered()) {
            enableUI(true);
        }
    }
}
