/*
 * Runs one identify session: it picks each trial, shows a shuffled set of pictures, checks taps
 * against the target picture and records every step through SessionUtils. onCreate either starts a
 * session or restores counters from a Bundle. onResume and each TTS-ready event then call
 * prepareNextTrial, which binds a fresh trial when its number has no record id in mTrialIds and
 * otherwise reloads the saved one from the database. Answers and hint clicks feed a signed streak
 * counter; in automatic mode it grows or shrinks the number of pictures for the next new trial.
 * Results go out as EventBus messages, and onSaveState writes the same keys onCreate reads.
 */
package com.zennedex.advancedcomprehensiontherapy.ui.play.gameplay;

import android.content.Context;
import android.os.Bundle;

import com.zennedex.advancedcomprehensiontherapy._messages.tts.MessageTTSReady;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.IdentifyLevel;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.ImageState;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.LevelProperties;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.SessionInfo;
import com.zennedex.advancedcomprehensiontherapy.model.database.session.SessionUtils;
import com.zennedex.advancedcomprehensiontherapy.ui.play._messages.MessageHintVisibility;
import com.zennedex.advancedcomprehensiontherapy.ui.play._messages.MessageNewTrial;
import com.zennedex.advancedcomprehensiontherapy.ui.play._messages.MessageSaveState;
import com.zennedex.advancedcomprehensiontherapy.ui.play.session_forming.IdentifySessionFormer;
import com.zennedex.advancedcomprehensiontherapy.utils.PrefUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import timber.log.Timber;

public class IdentifyGameplayPresenter extends BaseGameplayPresenter {

    /**
     * Used for the highlight, and added to NEXT_TRIAL_DELAY to give the wait before the next
     * trial.
     */
    public static int HIGHLIGHT_DELAY = 800;

    private static final String TAG = IdentifyGameplayPresenter.class.getSimpleName();

    private static final String ARG_CURRENT_SCORE = "current_score";

    private static final String ARG_CURRENT_FIELD_SIZE = "current_field_size";

    private IdentifyLevel mCurrentTrial;

    /**
     * Signed streak: a positive value counts right first answers in a row, a negative one counts
     * misses in a row; calcAutoFieldSize resets it to 0 after each resize.
     */
    private int mCurrentScore = 0;

    /**
     * Number of pictures per trial. Automatic sizing moves it only within 2 to 4, a fixed
     * preference overrides it, and an old trial restores it from its record.
     */
    private int mCurrentFieldSize = 4;

    private ArrayList<String> mImages;

    /**
     * Per-picture click records, built in the same order as mImages for a new trial; getImageState
     * reads them by position.
     */
    private ArrayList<ImageState> mImageStates;

    public IdentifyGameplayPresenter(Context context) {
        super();
        mContext = context;
        // Opens the DAO session that every SessionUtils and DAO call here relies on.
        openDaoSession();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Timber.d("onCreate: ");
        // A null bundle means a fresh start; otherwise the counters and the trial-to-record map
        // come back from the keys onSaveState wrote.
        if (savedInstanceState == null) {
            prepareNewSession();
        } else {
            mTrialsCount = savedInstanceState.getInt("trials_count");
            mCurrentTrialNumber = savedInstanceState.getInt("current_trial_number");
            mRightScore = savedInstanceState.getInt("right_score");
            mWrongScore = savedInstanceState.getInt("wrong_score");
            mCurrentScore = savedInstanceState.getInt(ARG_CURRENT_SCORE);
            mCurrentFieldSize = savedInstanceState.getInt(ARG_CURRENT_FIELD_SIZE);

            mTrialIds = (HashMap<Integer, Long>) savedInstanceState.getSerializable("trials_map");
            mCurrentSessionId = savedInstanceState.getLong("current_sessiopn_id");
            mNeedSpeakFirst = savedInstanceState.getBoolean("need_speak_first");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Binds the current trial each time the screen resumes, whether it is new or restored.
        prepareNextTrial();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // getImageState and getTrialImages must not be used after this point.
        mImages = null;
        mImageStates = null;
    }

    @Override
    protected void formTrialList() {
        // Each new session starts at the largest field size, with a fresh streak.
        mCurrentFieldSize = 4;
        mCurrentScore = 0;
        mCurrentSessionId = SessionUtils.startNewSession(mDaoSession);
        IdentifySessionFormer sessionFormer = new IdentifySessionFormer(mContext);
        mTrialsCount = sessionFormer.getSessionsTrials();
    }

    @Override
    public LevelProperties getCurrentTrial() {
        return mCurrentTrial;
    }

    @Override
    public ArrayList<String> getTrialImages() {
        return mImages;
    }

    @Override
    public boolean isAnswered() {
        // A wrong answer alone doesn't count; the trial is done only once the right picture has
        // been picked.
        return mIsAnswered && mIsCorrect;
    }

    @Override
    public LevelProperties getTrialAtPosition(int position) {
        if (position < 0 || position > mTrialsCount) {
            throw new ArrayIndexOutOfBoundsException("Can't get trial at position " + position + ". Trials count = " + mTrialsCount);
        }
        return null;
    }

    @Override
    public boolean check(Object objAnswer) {
        if (!(objAnswer instanceof String)) {
            throw new IllegalArgumentException("objAnswer is not instance of String!");
        }

        String answer = (String) objAnswer;
        // Compared by string equality against the trial's target picture.
        boolean result = answer.equals(mCurrentTrial.getPicture());

        // Only the first answer of a trial changes the right/wrong totals and the streak; later
        // taps are logged but not scored.
        if (result) {
            if (!mIsAnswered) {
                mRightScore++;
                calcCurrentScore(result);
            }
            mIsCorrect = true;
            // The record id for the current trial comes from mTrialIds, keyed by trial number.
            SessionUtils.updateSessionCorrectAnswer(mTrialIds.get(getCurrentTrialNumber()), answer, !mIsAnswered, mDaoSession);
            SessionUtils.saveSessionScore(mDaoSession, mCurrentSessionId, getScoreRight(), getScoreWrong(), mIsHintShowed);
        } else {
            if (!mIsAnswered) {
                mWrongScore++;
                calcCurrentScore(result);
            }
            mWrongAnswers++;
            // In read mode, a miss after the hint was shown also reveals the hint text, and does
            // so once.
            if (PrefUtils.getIdentifyModeValue(mContext) == PrefUtils.MODE_READ) {
                if (mIsHintShowed && !mIsHintTextVisible) {
                    mIsHintTextVisible = true;
                    SessionUtils.updateSessionHintClicked(mTrialIds.get(getCurrentTrialNumber()), mIsHintTextVisible, mDaoSession);
                }
            }
            SessionUtils.updateSessionIncorrectAnswer(mTrialIds.get(getCurrentTrialNumber()), answer, mDaoSession);
        }
        if (!mIsAnswered) {
            SessionUtils.saveSessionScore(mDaoSession, mCurrentSessionId, getScoreRight(), getScoreWrong(), mIsHintShowed);
        }
        mIsAnswered = true;
        Timber.d("check: " + (!result) + ", " +(mWrongAnswers == 2) + "," + mIsHintShowed);
        // The first flag marks a second miss with no hint shown yet; the second marks any miss
        // after the hint.
        sendScoredMessage(
                !result && mWrongAnswers == 2 && !mIsHintShowed,
                !result && mIsHintShowed);

        return result;
    }

    @Override
    public void hintClicked(boolean isTextVisible) {
        // Opening the hint before answering breaks a right streak just as a wrong answer would.
        if (!mIsAnswered) {
            calcCurrentScore(false);
        }
        super.hintClicked(isTextVisible);

        // When both modes are on, every picture except the target is recorded as foiled.
        if (PrefUtils.getIdentifyModeValue(mContext) == PrefUtils.MODE_BOTH) {
            ArrayList<String> foiledImages = mCurrentTrial.getImagesList();
            foiledImages.remove(mCurrentTrial.getPicture()); //all except correct one

            SessionUtils.updateWrongImagesFoiled(mTrialIds.get(getCurrentTrialNumber()), foiledImages, mDaoSession);
        }
        sendScoredMessage(false, false);
    }

    @Override
    public int getHighlightDelay() {
        return HIGHLIGHT_DELAY;
    }

    @Override
    public int getNextTrialDelay() {
        // The next trial waits for the highlight to finish plus the base delay.
        return HIGHLIGHT_DELAY + NEXT_TRIAL_DELAY;
    }

    public int getAutoFieldSize() {
        return mCurrentFieldSize;
    }

    private void calcFieldSize() {
        // A preference of 0 selects automatic sizing; any other value is used as the size.
        if (PrefUtils.getIdentifyFieldSize(mContext) == 0) {
            calcAutoFieldSize();
        } else {
            mCurrentFieldSize = PrefUtils.getIdentifyFieldSize(mContext);
        }
    }

    /**
     * Extends the streak in the same direction, or restarts it at 1 or -1 when the direction
     * flips. For example, 2 followed by a miss gives -1, and 0 followed by a right answer gives 1.
     */
    private void calcCurrentScore(boolean result) {
        if (mCurrentScore >= 0 && result) {
            mCurrentScore++;
        } else if (mCurrentScore <= 0 && !result) {
            mCurrentScore--;
        } else {
            mCurrentScore = result ? 1 : -1;
        }
    }

    private void calcAutoFieldSize() {
        Timber.d("getAutoFieldSize: mCurrentScore = " + mCurrentScore + ", mCurrentFieldSize = " + mCurrentFieldSize);
        // Three misses in a row (-3) drop one picture, down to 2, and three right answers (3) add
        // one, up to 4. For example, field 3 with streak 3 becomes field 4 with streak 0.
        if (mCurrentScore < -2) {
            if (mCurrentFieldSize > 2) mCurrentFieldSize--;
            mCurrentScore = 0;
        } else if (mCurrentScore > 2) {
            if (mCurrentFieldSize < 4) mCurrentFieldSize++;
            mCurrentScore = 0;
        }
    }

    public int getImageState(int position) {
        ImageState item = mImageStates.get(position);

        // 0 means untouched, 1 means a wrong picture was tapped, and 2 means the target was
        // tapped.
        return !item.getClicked() ? 0 : (item.getTarget() ? 2 : 1);
    }

    @Override
    protected void prepareNextTrial() {
        // mTrialIds holds a record id only for trials already bound, so a revisit (resume, TTS
        // ready) reloads the trial instead of drawing new pictures.
        boolean isNewTrial = !mTrialIds.containsKey(getCurrentTrialNumber());
        if (isNewTrial) {
            bindNewTrial();
        } else {
            bindOldTrial();
        }

        if (PrefUtils.getIdentifyModeValue(mContext) == PrefUtils.MODE_LISTEN)
            EventBus.getDefault().post(new MessageHintVisibility(mIsHintTextVisible));

        sendNewLevelMessage(mCurrentTrial, getTrialCount(), getCurrentTrialNumber(), isNewTrial);
    }

    private void bindNewTrial() {
        // PREPARE GENERIC PART
        calcFieldSize();
        // The size is settled first, from the streak left by the last answer; getSessionInfo takes
        // the trial number counted from 1, hence the +1.
        SessionInfo sessionInfo = SessionUtils.getSessionInfo(getCurrentTrialNumber() + 1, mDaoSession);

        mCurrentTrial = mDaoSession.getIdentifyLevelDao().load(sessionInfo.getTrialId());
        // Resets the stored record for this trial to its start state with the chosen field size.
        sessionInfo.initToStartState(getCurrentTrial().getId(), mCurrentFieldSize);
        // Registering the record id marks this trial as bound, so the next prepareNextTrial takes
        // the old-trial path.
        mTrialIds.put(getCurrentTrialNumber(), sessionInfo.getId());
        Timber.d("bindNewTrial: sessionId = " + sessionInfo.getId());

        // PREPARE GAMEPLAY SPECIFIC PART
        mIsHintTextVisible = false;

        SessionUtils.updateSessionNewTrial(sessionInfo, mDaoSession);

        formImagesList();
        shuffleImages();

        mImageStates = new ArrayList<>();
        for (String image : mImages) {
            // Each picture gets a stored record with its shuffled position and whether it is the
            // target.
            ImageState item = SessionUtils.addImageInfo(image, mImages.indexOf(image), image.equals(mCurrentTrial.getPicture()), mTrialIds.get(getCurrentTrialNumber()), mDaoSession);
            mImageStates.add(item);
        }

        // A freshly bound trial asks for the task to be spoken first.
        mNeedSpeakFirst = true;
    }

    private void formImagesList() {
        mImages = mCurrentTrial.getImagesList(mCurrentFieldSize);
    }

    private void shuffleImages() {
        Collections.shuffle(mImages);
        // The target must lie before index fieldSize - 1: with size 2 only index 0 passes, with
        // size 4 indices 0 to 2 pass.
        Timber.d("shuffleImages: index = " + mImages.indexOf(mCurrentTrial.getPicture()) + ", fieldSize = " + mCurrentFieldSize);
        // reshuffle until the target picture lies before the last field position
        while (mImages.indexOf(mCurrentTrial.getPicture()) >= mCurrentFieldSize - 1) {
            Timber.d("shuffleImages: index = " + mImages.indexOf(mCurrentTrial.getPicture()) + ", fieldSize = " + mCurrentFieldSize);
            Collections.shuffle(mImages);
        }
    }

    private void bindOldTrial() {
        //PREPARE GENERIC PART
        SessionInfo sessionInfo = SessionUtils.getSessionInfo(getCurrentTrialNumber() + 1, mDaoSession);

        mCurrentTrial = mDaoSession.getIdentifyLevelDao().load(sessionInfo.getTrialId());

        // The size saved with the record wins over the current streak, so a revisited trial looks
        // as it did before.
        mCurrentFieldSize = sessionInfo.getImagesCount();

        // The answer, hint and repeat flags come back from the record, so check and hintClicked
        // continue where they stopped.
        mIsAnswered = sessionInfo.getAnswered();
        mIsCorrect = sessionInfo.getCorrect();
        mIsHintShowed = sessionInfo.getHintClicked();
        mIsTaskTextHighlighted = sessionInfo.getTaskTextHighlighted();
        mIsHintTextVisible = sessionInfo.getHintTextVisible();
        mIsRepeated = sessionInfo.getRepeatRequested();

        //PREPARE GAMEPLAY SPECIFIC PART
        mImages = SessionUtils.getImagesForTrial(mTrialIds.get(getCurrentTrialNumber()), mDaoSession);
        // The click states are reloaded along with the pictures from the stored records for this
        // trial.
        mImageStates = SessionUtils.getImageInfosForTrial(mTrialIds.get(getCurrentTrialNumber()), mDaoSession);
    }


    private void sendNewLevelMessage(IdentifyLevel trial, int recordsCount, int currentTrialNumber, boolean isNewTrial) {
        // The fourth argument is true only when the session's first trial has just been bound new,
        // not when it is bound again (a recreated screen, a late TTS ready).
        EventBus.getDefault().post(
                new MessageNewTrial<IdentifyLevel>(trial, recordsCount, currentTrialNumber, isNewTrial && mTrialIds.size() == 1, SessionUtils.getSessionInfo(currentTrialNumber + 1, mDaoSession))
        );
    }

    @Override
    @Subscribe
    public void onTTSReady(MessageTTSReady message) {
        Timber.d("onTTSReady: ");
        // By the time TTS is ready, onResume has usually bound the trial already, so this call
        // reloads it from its record.
        prepareNextTrial();
    }

    @Override
    @Subscribe
    public void onSaveState(MessageSaveState message) {
        Timber.d("onSaveState: ");
        // Keys written here must match those read in onCreate exactly.
        message.getSavedState().putInt("trials_count", getTrialCount());
        message.getSavedState().putInt("current_trial_number", getCurrentTrialNumber());
        message.getSavedState().putInt("right_score", getScoreRight());
        message.getSavedState().putInt("wrong_score", getScoreWrong());
        message.getSavedState().putInt(ARG_CURRENT_SCORE, mCurrentScore);
        message.getSavedState().putInt(ARG_CURRENT_FIELD_SIZE, mCurrentFieldSize);

        message.getSavedState().putSerializable("trials_map", mTrialIds);
        message.getSavedState().putLong("current_sessiopn_id", mCurrentSessionId);
        message.getSavedState().putBoolean("need_speak_first", mNeedSpeakFirst);
    }
}
