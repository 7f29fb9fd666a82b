/*
 * Runs the Follow exercise for one session. onCreate either starts a new session or restores
 * counters, scores and the trial-to-session-row map from a saved Bundle; onResume or a
 * text-to-speech-ready event then binds the current trial. A trial seen for the first time is
 * loaded from the database, gets generated pictures when it has no stored foils, is shuffled and
 * has one image row written per picture. A trial already visited is rebuilt from its stored
 * session row and image rows instead. check passes each answer to the trial's checker and writes
 * scores, answers and hint state back through SessionUtils, while EventBus messages carry
 * new-trial, hint-visibility and save-state traffic.
 */
package com.zennedex.advancedcomprehensiontherapy.ui.play.gameplay;

import android.content.Context;
import android.os.Bundle;

import com.zennedex.advancedcomprehensiontherapy.R;
import com.zennedex.advancedcomprehensiontherapy._messages.tts.MessageTTSReady;
import com.zennedex.advancedcomprehensiontherapy.model.FollowTrial;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.FollowTrialInfo;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.ImageState;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.LevelProperties;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.SessionInfo;
import com.zennedex.advancedcomprehensiontherapy.model.database.session.SessionUtils;
import com.zennedex.advancedcomprehensiontherapy.ui.play._messages.MessageHintVisibility;
import com.zennedex.advancedcomprehensiontherapy.ui.play._messages.MessageNewTrial;
import com.zennedex.advancedcomprehensiontherapy.ui.play._messages.MessageSaveState;
import com.zennedex.advancedcomprehensiontherapy.ui.play.gameplay.follow_checker.BaseFollowChecker;
import com.zennedex.advancedcomprehensiontherapy.ui.play.gameplay.follow_checker.FollowCheckerFactory;
import com.zennedex.advancedcomprehensiontherapy.ui.play.session_forming.FollowSessionFormer;
import com.zennedex.advancedcomprehensiontherapy.ui.play.session_forming.target_generator.BaseFollowTargetGenerator;
import com.zennedex.advancedcomprehensiontherapy.ui.play.session_forming.target_generator.TargetGeneratorFactory;
import com.zennedex.advancedcomprehensiontherapy.utils.PrefUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import timber.log.Timber;

public class FollowGameplayPresenter extends BaseGameplayPresenter  {
    private static final String TAG = "FollowGameplayPresenter";

    /**
     * getHighlightDelay returns this value and getNextTrialDelay adds NEXT_TRIAL_DELAY to it;
     * being static and not final, a change here affects every instance.
     */
    public static int HIGHLIGHT_DELAY = 200;

    /**
     * Trial bound by bindNewTrial or bindOldTrial; replaced by the generator's result when
     * pictures are generated.
     */
    private FollowTrial mCurrentTrial;
    /**
     * One row per shown image in display order, indexed by the view position passed to
     * getImageState and getImageIndex.
     */
    private ArrayList<ImageState> mImageStates;
    /**
     * Filenames shown for the trial: target pictures then foils, shuffled for a new trial, or read
     * back from storage for a revisited one.
     */
    private ArrayList<String> mImages;
    /**
     * Recreated on every bind; for a revisited trial it resumes from the stored next answer.
     */
    private BaseFollowChecker mChecker;

    private TargetGeneratorFactory mGeneratorFactory;

    public FollowGameplayPresenter(Context context) {
        this.mContext = context;
        // The DAO session is opened at construction so it exists before onCreate forms or restores
        // a session.
        openDaoSession();
    }

    public BaseFollowChecker getChecker() {
        return mChecker;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this, getTrialImages returns null until a trial is bound again.
        mImages = null;
        mImageStates = null;
    }

    @Override
    protected void formTrialList() {
        Timber.d("formTrialList: ");
        // The new session id is kept for every later score and trial update; the trial count comes
        // from FollowSessionFormer.
        mCurrentSessionId = SessionUtils.startNewSession(mDaoSession);
        FollowSessionFormer sessionFormer = new FollowSessionFormer(mContext);
        mTrialsCount = sessionFormer.getSessionsTrials();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must exist before any bindNewTrial call, which asks it for a target generator.
        mGeneratorFactory = new TargetGeneratorFactory(mContext);
        if (savedInstanceState == null) {
            prepareNewSession();
        } else {
            // Reads the keys written by onSaveState; each key must match there exactly, including
            // the session id key.
            mTrialsCount = savedInstanceState.getInt("trials_count");
            mCurrentTrialNumber = savedInstanceState.getInt("current_trial_number");
            mRightScore = savedInstanceState.getInt("right_score");
            mWrongScore = savedInstanceState.getInt("wrong_score");
            mTrialIds = (HashMap<Integer, Long>) savedInstanceState.getSerializable("trials_map");
            mCurrentSessionId = savedInstanceState.getLong("current_sessiopn_id");
            mNeedSpeakFirst = savedInstanceState.getBoolean("need_speak_first");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume rebinds the current trial; a trial already in mTrialIds is rebuilt from
        // storage, not regenerated.
        prepareNextTrial();

    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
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
        // A wrong attempt sets mIsAnswered but not mIsCorrect, so only a finished correct trial
        // counts here.
        return this.mIsAnswered && mIsCorrect;
    }

    @Override
    public LevelProperties getTrialAtPosition(int position) {
        if (position < 0 || position > mTrialsCount) {
            throw new ArrayIndexOutOfBoundsException("Can't get trial at position " + position
                    + ". Trials count = " + mTrialsCount);
        }
        return null;
    }

    @Override
    public boolean check(Object objAnswer) {
        boolean result;

        // Answers must be filename Strings; anything else is rejected before the checker is
        // touched.
        if (!(objAnswer instanceof String)) throw new IllegalArgumentException("objAnswer is not instance of String!");

        String answer = (String) objAnswer;

        Timber.d("check: " + answer);

        // The checker tracks progress inside the trial, so a correct pick need not end a trial
        // that requires several targets.
        result = getChecker().check(answer);

        if (result) {
            // Each correct pick is stored against the trial's session row together with the
            // checker's target number.
            SessionUtils.updateSessionCorrectAnswer(mTrialIds.get(getCurrentTrialNumber()), answer ,getChecker().targetNumber(), mDaoSession);

            if (getChecker().isTrialEnded()) {
                // The right score rises only if nothing was recorded for this trial before; a
                // trial finished after a miss adds no right point.
                if (!this.mIsAnswered) {
                    this.mRightScore++;
                    sendScoredMessage(false, mIsHintShowed, false);
                    this.mIsAnswered = true;
                }

                SessionUtils.updateSessionCorrectTrial(mTrialIds.get(getCurrentTrialNumber()), mCurrentSessionId, mIsHintShowed, mDaoSession);
                mIsCorrect = true;

            }

            // The score is saved after every correct pick, whether or not the trial ended.
            SessionUtils.saveSessionScore(mDaoSession, mCurrentSessionId, getScoreRight(), getScoreWrong());
        } else { // wrong answer
            // Only the first miss in an unanswered trial raises the wrong score, while
            // mWrongAnswers counts every miss.
            if (!this.mIsAnswered) {
                this.mWrongScore++;
            }
            mWrongAnswers++;

            // Follow mode 1 (Read): the first wrong answer after the hint was shown makes the hint
            // text visible, and this is recorded only once.
            if (PrefUtils.getFollowModeValue(mContext) == PrefUtils.MODE_READ && mIsHintShowed && !mIsHintTextVisible) {
                mIsHintTextVisible = true;
                SessionUtils.updateSessionHintClicked(mTrialIds.get(getCurrentTrialNumber()), mIsHintTextVisible, mDaoSession);
            }

            // The first flag is true on exactly the second miss while no hint was shown; the third
            // flag is true on the first miss.
            sendScoredMessage(mWrongAnswers == 2 && !mIsHintShowed, mIsHintShowed, mWrongAnswers == 1);

            SessionUtils.updateSessionIncorrectAnswer(mTrialIds.get(getCurrentTrialNumber()), answer, mChecker.isNeedFade(), mDaoSession);

            this.mIsAnswered = true;
        }

        // Wrong answers save the score here; correct ones already saved it in the branch above.
        if (!result) SessionUtils.saveSessionScore(mDaoSession, mCurrentSessionId, getScoreRight(), getScoreWrong());

        return result;
    }

    @Override
    public void hintClicked(boolean isTextVisible) {
        super.hintClicked(isTextVisible);

        // Follow mode 2 (Both): opening the hint also records the trial's foils as foiled.
        if (PrefUtils.getFollowModeValue(mContext) == PrefUtils.MODE_BOTH)
            SessionUtils.updateWrongImagesFoiled(mTrialIds.get(getCurrentTrialNumber()),
                    mCurrentTrial.getTargetFoils(), mDaoSession);

        // Sent after the base handling, using the same first and third flags as a wrong answer in
        // check.
        sendScoredMessage(mWrongAnswers == 2 && !mIsHintShowed, false, mWrongAnswers == 1);
    }

    @Override
    public int getHighlightDelay() {
        return HIGHLIGHT_DELAY;
    }

    @Override
    public int getNextTrialDelay() {
        return HIGHLIGHT_DELAY + NEXT_TRIAL_DELAY;
    }


    /**
     * Clicked images map to 1, 2 or 3 and unclicked ones to 0. In conditional trials the first
     * target picture gives 3, the second gives 2 only when the condition holds and the third gives
     * 2 only when it does not. Other trials give 2 for any target. Example: in a conditional trial
     * whose condition is false, a clicked second target picture gives 1. A clicked non-matching
     * conditional image reaches get(2), so such trials need three target pictures.
     */
    public int getImageState(int position) {
        ImageState item = mImageStates.get(position);

        Timber.d("getImageState: item = " + item.toString());

        if (item.getClicked()) {
            if (mCurrentTrial.getType().equals("conditional")) {
                if (item.getFilename().equals(mCurrentTrial.getTargetPictures().get(0))) {
                    return 3;
                } else if (item.getFilename().equals(mCurrentTrial.getTargetPictures().get(1)) && mCurrentTrial.getCondition()) {
                    return 2;
                } else if (item.getFilename().equals(mCurrentTrial.getTargetPictures().get(2)) && !mCurrentTrial.getCondition()) {
                    return 2;
                }
            } else if (item.getTarget()) {
                return 2;
            }
            return 1;
        }
        return 0;
    }

    public int getImageIndex(int position) {
        // Only trials expecting more than one answer report the stored index; single-answer trials
        // report 0.
        return ( mCurrentTrial.getAnswers() > 1 ?  mImageStates.get(position).getIndex() : 0 );
    }

    @Override
    protected void prepareNextTrial() {
        // mTrialIds holds a session-row id for every trial already bound, so membership chooses a
        // fresh bind or a restore.
        boolean isNewTrial = !mTrialIds.containsKey(getCurrentTrialNumber());
        if (isNewTrial) {
            bindNewTrial();
        } else {
            bindOldTrial();
        }

        // Hint visibility is pushed only in listen mode.
        if (PrefUtils.getFollowModeValue(mContext) == PrefUtils.MODE_LISTEN) {
            EventBus.getDefault().post(new MessageHintVisibility(mIsHintTextVisible));
        }


        sendNewLevelMessage(mCurrentTrial, getTrialCount(), getCurrentTrialNumber(), isNewTrial);
    }

    private void bindNewTrial() {
        Timber.d("bindNewTrial: ");
        // The session row is looked up by trial number plus one, so trial 0 reads row 1.
        SessionInfo sessionInfo = SessionUtils.getSessionInfo(getCurrentTrialNumber()+1, mDaoSession);
        FollowTrialInfo trialInfo = mDaoSession.getFollowTrialInfoDao().load(sessionInfo.getTrialId());
        mCurrentTrial = new FollowTrial(mDaoSession.getFollowLevelDao().load(trialInfo.getFollowLevelInfoId()));
        mCurrentTrial.loadData(trialInfo, (ArrayList) trialInfo.getFollowTargetList());

        // A fresh checker starts at the first expected answer, unlike the resumed one in
        // bindOldTrial.
        mChecker = FollowCheckerFactory.getChecker((FollowTrial) getCurrentTrial());

        // Once this id is recorded, later calls to prepareNextTrial treat this trial as old.
        mTrialIds.put(getCurrentTrialNumber(), sessionInfo.getId());
        mIsHintTextVisible = false;
        SessionUtils.updateSessionNewTrial(sessionInfo, mDaoSession);

        // Trials without stored foils get their pictures generated
        if (mCurrentTrial.getTargetFoils().size() == 0) {
            String allNames = "";
            for (String s : mCurrentTrial.getTargetNames())
            allNames += s + " | ";
            Timber.d("bindNewTrial: mCurrentTrial = " + mCurrentTrial.getDescription() + ", " + allNames);
            BaseFollowTargetGenerator targetGenerator = mGeneratorFactory.getTargetGenerator(mCurrentTrial);
            // The generator returns a new trial object, and its pictures and foils are the ones
            // used below.
            mCurrentTrial = targetGenerator.generateTrialPictures();
        }

        mImages = new ArrayList<>();

        mImages.addAll(mCurrentTrial.getTargetPictures());
        mImages.addAll(mCurrentTrial.getTargetFoils());

        // Stores the chosen target pictures against the trial's targets.
        SessionUtils.updateTargetsPictures((ArrayList)
                trialInfo.getFollowTargetList(), mCurrentTrial.getTargetPictures(), mDaoSession);

        // Shuffling comes before the image rows are written, so each stored index is the shuffled
        // display position.
        shuffleImages();

        mImageStates = new ArrayList<>();
        for (String image : mImages) {
            // indexOf returns the first match, so duplicate filenames would share one index.
            ImageState item = SessionUtils.addImageInfo(image, mImages.indexOf(image),
                    mCurrentTrial.getTargetPictures().contains(image),
                    mTrialIds.get(getCurrentTrialNumber()), mDaoSession);
            mImageStates.add(item);
        }

        mNeedSpeakFirst = true;

    }

    private void shuffleImages() {
        Collections.shuffle(mImages);
    }

    private void bindOldTrial() {
        Timber.d("bindOldTrial: ");
        SessionInfo sessionInfo = SessionUtils.getSessionInfo(getCurrentTrialNumber()+1, mDaoSession);
        FollowTrialInfo trialInfo = mDaoSession.getFollowTrialInfoDao().load(sessionInfo.getTrialId());
        mCurrentTrial = new FollowTrial(mDaoSession.getFollowLevelDao().load(trialInfo.getFollowLevelInfoId()));
        mCurrentTrial.loadData(trialInfo, (ArrayList) trialInfo.getFollowTargetList());

        // Resuming at the stored next answer keeps earlier correct picks in this trial counted.
        mChecker = FollowCheckerFactory.getChecker((FollowTrial) getCurrentTrial(), trialInfo.getNextAnswer());

        // Restoring these flags keeps check from scoring an already-answered trial again.
        mIsAnswered = sessionInfo.getAnswered();
        mIsCorrect = sessionInfo.getCorrect();
        mIsHintShowed = sessionInfo.getHintClicked();
        mWrongAnswers = sessionInfo.getWrongAnswers();
        mIsTaskTextHighlighted = sessionInfo.getTaskTextHighlighted();
        mIsHintTextVisible = sessionInfo.getHintTextVisible();
        mIsRepeated = sessionInfo.getRepeatRequested();

        mImages = SessionUtils.getImagesForTrial(mTrialIds.get(getCurrentTrialNumber()), mDaoSession);

        mImageStates = SessionUtils.getImageInfosForTrial(mTrialIds.get(getCurrentTrialNumber()), mDaoSession);

        // Rebuilds the foil list by appending every image row that is not a target.
        for (ImageState imageState : mImageStates) {
            if (!imageState.getTarget()) mCurrentTrial.getTargetFoils().add(imageState.getFilename());
        }
     }



    private void sendNewLevelMessage(FollowTrial level, int trialsCount, int currentTrialNumber, boolean isNewTrial) {
        // The first-trial flag is true only for a newly bound trial that is the only one in
        // mTrialIds.
        EventBus.getDefault().post(new MessageNewTrial<>(level, trialsCount, currentTrialNumber,
                isNewTrial && mTrialIds.size() == 1, SessionUtils.getSessionInfo(currentTrialNumber+1, mDaoSession)));
    }


    @Override
    @Subscribe
    public void onTTSReady(MessageTTSReady message) {
        // A text-to-speech-ready event rebinds the current trial, the same way onResume does.
        prepareNextTrial();
    }

    @Override
    @Subscribe
    public void onSaveState(MessageSaveState message) {
        // Writes the keys onCreate reads back; the trial map is stored as a Serializable HashMap.
        message.getSavedState().putInt("trials_count", getTrialCount());
        message.getSavedState().putInt("current_trial_number", getCurrentTrialNumber());
        message.getSavedState().putInt("right_score", getScoreRight());
        message.getSavedState().putInt("wrong_score", getScoreWrong());
        message.getSavedState().putSerializable("trials_map", mTrialIds);
        message.getSavedState().putLong("current_sessiopn_id", mCurrentSessionId);
        message.getSavedState().putBoolean("need_speak_first", mNeedSpeakFirst);
    }

}
