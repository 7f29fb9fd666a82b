/*
 * Holds the shared state and flow of a trial-based game session: a zero-based current trial index
 * within mTrialsCount trials, right and wrong scores, and per-trial UI flags, while subclasses
 * build the trial list and set up each trial. The constructor registers the presenter on the
 * default EventBus so speech and click events reach it, and onDestroy unregisters it. Navigation
 * resets per-trial flags before calling prepareNextTrial, and startNewSession resets everything
 * before building the list. Active time is measured from onCreate or onResume to a fragment pause
 * and stored through SessionUtils with the mDaoSession that openDaoSession builds from mContext.
 */
package com.zennedex.advancedcomprehensiontherapy.ui.play.gameplay;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.zennedex.advancedcomprehensiontherapy._messages.MessageOnClick;
import com.zennedex.advancedcomprehensiontherapy._messages.tts.MessageSpeechTextEvent;
import com.zennedex.advancedcomprehensiontherapy._messages.tts.MessageTTSReady;
import com.zennedex.advancedcomprehensiontherapy.model.database.DatabaseHelper;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.DaoMaster;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.DaoSession;
import com.zennedex.advancedcomprehensiontherapy.model.database.session.SessionUtils;
import com.zennedex.advancedcomprehensiontherapy.ui.play._messages.MessageSaveState;
import com.zennedex.advancedcomprehensiontherapy.ui.play._messages.MessageScored;
import com.zennedex.advancedcomprehensiontherapy.ui.play._messages.MessageSessionSaved;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import lannotra.therapylib.base.BasePresenter;

import timber.log.Timber;

public abstract class BaseGameplayPresenter extends BasePresenter
        implements Gameplay {

    /**
     * Key names shared with subclasses; this class itself never reads or writes them.
     */
    protected static final String ARG_CURRENT_SESSION_ID = "current_sessiopn_id";
    protected static final String ARG_CURRENT_TRIAL_NUMBER = "current_trial_number";
    protected static final String ARG_NEED_SPEAK_FIRST = "need_speak_first";
    protected static final String ARG_RIGHT_SCORE = "right_score";
    protected static final String ARG_TRIALS_COUNT = "trials_count";
    protected static final String ARG_TRIAL_MAP = "trials_map";
    protected static final String ARG_WRONG_SCORE = "wrong_score";

    private static final String TAG = "BaseGameplayPresenter";
    protected Context mContext;

    protected boolean mIsHintShowed = false;
    protected boolean mIsAnswered = false;
    /**
     * Zero-based; goToNextTrial and goToPrevTrial keep it between 0 and mTrialsCount - 1.
     */
    protected int mCurrentTrialNumber;
    protected int mTrialsCount;
    protected int mRightScore;
    protected int mWrongScore;
    protected boolean mIsOverlayShowed;
    protected boolean mIsHintTextVisible;
    protected boolean mIsTaskTextHighlighted;
    protected boolean mIsRepeated;
    protected boolean mNeedSpeakFirst = true;
    protected boolean mIsCorrect;
    protected int mWrongAnswers = 0;
    protected long mCurrentSessionId;
    /**
     * Holds a start timestamp while the screen is active, and briefly an elapsed duration in
     * milliseconds after onFragmentPause or the send_email click subtracts it from the current
     * time.
     */
    protected long mActiveTime;
    protected DaoSession mDaoSession;

    /**
     * Maps a trial index to the id passed to SessionUtils; a lookup for an index with no entry
     * yields null, which is passed on as is.
     */
    protected HashMap<Integer, Long> mTrialIds;

    public BaseGameplayPresenter() {
        Timber.d("BaseGameplayPresenter: constructor");
        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mTrialIds = new HashMap<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActiveTime = System.currentTimeMillis();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Cleared here, so event handlers that read mTrialIds must not run after this point, which
        // unregistering ensures.
        mContext = null;
        mTrialIds = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        mActiveTime = System.currentTimeMillis();
    }
    
    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        // Turns the start timestamp into elapsed time: resumed at 10,000 ms and paused at 25,000
        // ms stores 15,000; it stays a duration until onResume restarts it.
        mActiveTime = System.currentTimeMillis() - mActiveTime;
        SessionUtils.saveActiveTime(mDaoSession, mCurrentSessionId, mActiveTime);
    }

    @Override
    public void onPause() {
        Timber.d("onPause: ");
    }

    @Override
    public void goToNextTrial() throws LastTrialException {
        // With 5 trials the last index is 4, and 4 >= 4 throws, so the index never passes the end.
        if (mCurrentTrialNumber >= mTrialsCount - 1) {
            throw new LastTrialException("Can't get next trial. Trials count = "
                    + mTrialsCount + ", next trial index = " + mCurrentTrialNumber);
        }
        mCurrentTrialNumber += 1;

        mIsAnswered = false;
        mIsHintShowed = false;
        mWrongAnswers = 0;
        // Overridable hook, so a subclass can decide whether the overlay flag survives moving to
        // another trial.
        bindOverlayShowed();
        mIsHintTextVisible = false;
        mIsTaskTextHighlighted = false;
        mIsRepeated = false;
        mNeedSpeakFirst = true;
        mIsCorrect = false;
        // Called last, so the subclass prepares the new trial with the flags already cleared.
        prepareNextTrial();
    }

    @Override
    public void goToPrevTrial() throws LastTrialException {
        if (mCurrentTrialNumber <= 0) {
            throw new LastTrialException("Can't get previous trial. Trials count = "
                    + mTrialsCount + ", previous trial index = " + mCurrentTrialNumber);
        }
        mCurrentTrialNumber -= 1;
        
        mIsHintShowed = false;
        // A revisited trial counts as already answered, so a hint there adds no new wrong score;
        // the hint-text, highlight and correctness flags keep their values.
        mIsAnswered = true;
        mWrongAnswers = 0;
        bindOverlayShowed();
        mIsRepeated = false;
        mNeedSpeakFirst = true;
        prepareNextTrial();
    }

    protected void bindOverlayShowed() {
        mIsOverlayShowed = false;
    }

    @Override
    public boolean isNeedSpeakFirst() {
        return mNeedSpeakFirst;
    }

    @Override
    public void setNeedSpeakFirst(boolean value) {
        mNeedSpeakFirst = value;
    }

    @Override
    public int getTrialCount() {
        return mTrialsCount;
    }

    @Override
    public int getCurrentTrialNumber() {
        return mCurrentTrialNumber;
    }

    @Override
    public int getScoreRight() {
        return mRightScore;
    }

    @Override
    public int getScoreWrong() {
        return mWrongScore;
    }

    @Override
    public boolean isOverlayShowed() {
        return mIsOverlayShowed;
    }

    @Override
    public void setOverlayShowed(boolean overlayShowed) {
        mIsOverlayShowed = overlayShowed;
    }

    @Override
    public boolean isHintTextVisible() {
        return mIsHintTextVisible;
    }

    @Override
    public boolean isTaskTextHighlighted() {
        return mIsTaskTextHighlighted;
    }

    protected void openDaoSession() {
        DatabaseHelper databaseHelper = new DatabaseHelper(mContext);
        // Each call opens a new session over a readable database and replaces any earlier one.
        mDaoSession = new DaoMaster(databaseHelper.getReadableDatabase()).newSession();
    }

    abstract public void onSaveState(MessageSaveState message);

    abstract public void onTTSReady(MessageTTSReady message);

    private void sendMessageSessionSaved() {
        // Hands the DAO session to listeners, so they can read what was just saved.
        EventBus.getDefault().post(new MessageSessionSaved(mDaoSession));
    }

    @Subscribe
    public void onTTSSpeak(MessageSpeechTextEvent message) {
        // Counts at most one repeat per trial; mIsRepeated is cleared again only by trial
        // navigation or a new session.
        if (message.isRepeat() && !mIsRepeated) {
            SessionUtils.increaseSessionRepeat(mDaoSession, mCurrentSessionId,
                    mTrialIds.get(getCurrentTrialNumber()));

            /* setting this boolean var prevent of multiple click on SpeakerButton */
            mIsRepeated = true;
        }
    }

    @Subscribe
    public void onClickEvent(MessageOnClick message) {
        if (message.getButtonTag().equals("send_email")) {
            // Ends the session: elapsed time and the end are saved before listeners get
            // MessageSessionSaved. The time then counts afresh, as a pause adds it again.
            mActiveTime = System.currentTimeMillis() - mActiveTime;
            SessionUtils.saveSessionEnd(mDaoSession, mCurrentSessionId, mActiveTime);
            mActiveTime = System.currentTimeMillis();
            sendMessageSessionSaved();
        }
    }

    abstract protected void prepareNextTrial();

    abstract protected void formTrialList();

    /**
     * A fresh map is made before formTrialList runs, so ids from the previous session cannot carry
     * over.
     */
    protected void prepareNewSession() {
        mTrialIds = new HashMap<>();
        formTrialList();
        mCurrentTrialNumber = 0;
        mWrongScore = 0;
        mRightScore = 0;
        mIsHintTextVisible = false;
    }

    @Override
    public void startNewSession() {
        mIsAnswered = false;
        mIsHintShowed = false;
        mWrongAnswers = 0;
        // Sets the overlay flag directly rather than through bindOverlayShowed, so a new session
        // always starts with it false.
        mIsOverlayShowed = false;
        mIsHintTextVisible = false;
        mIsTaskTextHighlighted = false;
        mIsRepeated = false;
        mNeedSpeakFirst = true;
        mIsCorrect = false;
        prepareNewSession();
        // Runs after prepareNewSession, so the first trial is prepared at index 0 with zeroed
        // scores.
        prepareNextTrial();
    }

    @Override
    public void hintClicked(boolean isTextVisible) {
        mIsHintShowed = true;
        // A hint before any answer counts as a wrong answer: with scores 3 right and 1 wrong it
        // becomes 3 and 2, and a second hint changes nothing because mIsAnswered is now true. Each
        // hint is still recorded in the database.
        if (!mIsAnswered) {
            mWrongScore++;
            mIsAnswered = true;
        }

        SessionUtils.updateSessionHintClicked(mTrialIds.get(getCurrentTrialNumber()),
                isTextVisible, mDaoSession);
    }

    protected void sendScoredMessage(
            boolean animateHint, boolean errorAfterHint, boolean isNeedHighlightWords) {
        // Posts at once, unlike the two-argument overload, which waits for the highlight delay.
        EventBus.getDefault().post(
                new MessageScored(animateHint, errorAfterHint, isNeedHighlightWords));
    }

    protected void sendScoredMessage(final boolean isRight, final boolean errorAfterHint) {
        // The Handler binds to the Looper of the calling thread, so this must be called from a
        // thread that has one, such as the main thread; the message is posted getHighlightDelay
        // milliseconds later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new MessageScored(isRight, errorAfterHint));
            }
        }, getHighlightDelay());
    }

    @Override
    public int getNextTrialDelay() {
        // Subclasses can override this to change the pause before the next trial.
        return NEXT_TRIAL_DELAY;
    }

    @Override
    public int getHighlightDelay() {
        return HIGHLIGHT_DELAY;
    }
}
