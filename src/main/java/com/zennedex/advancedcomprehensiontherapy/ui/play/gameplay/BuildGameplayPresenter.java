/*
 * Runs one sentence-building trial at a time: it loads the trial's level from the database, builds
 * a shuffled keyboard of target words plus extra words, checks the user's sentence and keeps
 * score. prepareNextTrial is the central path, called from onResume and onTTSReady; it binds a
 * fresh trial or restores a visited one from stored word infos, then posts a MessageNewTrial and a
 * hint-visibility message on the EventBus. The word collections, scores and the map from trial
 * number to session-info id are fields shared by these steps. State is written to a Bundle in
 * onSaveState and read back in onCreate.
 */
package com.zennedex.advancedcomprehensiontherapy.ui.play.gameplay;

import android.content.Context;
import android.os.Bundle;

import com.zennedex.advancedcomprehensiontherapy._messages.tts.MessageTTSReady;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.BuildLevel;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.LevelProperties;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.SessionInfo;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.WordsInfo;
import com.zennedex.advancedcomprehensiontherapy.model.database.session.SessionUtils;
import com.zennedex.advancedcomprehensiontherapy.ui.play._messages.MessageHintVisibility;
import com.zennedex.advancedcomprehensiontherapy.ui.play._messages.MessageNewTrial;
import com.zennedex.advancedcomprehensiontherapy.ui.play._messages.MessageSaveState;
import com.zennedex.advancedcomprehensiontherapy.ui.play.session_forming.BuildSessionFormer;
import com.zennedex.advancedcomprehensiontherapy.utils.PrefUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import timber.log.Timber;

public class BuildGameplayPresenter extends BaseGameplayPresenter {
    private static final String TAG = "BuildGameplayPresenter";

    private BuildChecker mChecker;

    private BuildLevel mCurrentTrial;

    private List<WordsInfo> mWordsInfos;

    private TreeMap<Integer, String> mSentenceWords;
    private TreeMap<Integer, Integer> mKeyboardPositions;
    /**
     * Sentence positions whose words are fixed; these survive a trial switch.
     */
    private ArrayList<Integer> mFixedWords;

    private ArrayList<String> mKeyboardWords;

    /**
     * Set just before leaving a trial and reset once the next trial is bound, so bindOldTrial
     * knows whether to keep only fixed words.
     */
    private boolean isSwitchTrial = false;

    public BuildGameplayPresenter(Context context) {
        super.mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        openDaoSession();

        // A null Bundle starts a new session; otherwise counters, the trial map and the session id
        // come back under the keys written by onSaveState.
        if (savedInstanceState == null) {
            prepareNewSession();
        } else {
            mTrialsCount = savedInstanceState.getInt("trials_count");
            mCurrentTrialNumber = savedInstanceState.getInt("current_trial_number");
            mRightScore = savedInstanceState.getInt("right_score");
            mWrongScore = savedInstanceState.getInt("wrong_score");
            mTrialIds = (HashMap<Integer, Long>)savedInstanceState.getSerializable("trials_map");

            // Empty collections are needed because onResume calls prepareNextTrial, and for a
            // known trial the word loaders call clear() on these before refilling them.
            mFixedWords = new ArrayList<Integer>();
            mKeyboardWords = new ArrayList<String>();
            mSentenceWords = new TreeMap<Integer, String>();
            mKeyboardPositions = new TreeMap<Integer, Integer>();

            // The key must match, character for character, the one written in onSaveState.
            mCurrentSessionId = savedInstanceState.getLong("current_sessiopn_id");

            mNeedSpeakFirst = savedInstanceState.getBoolean("need_speak_first");
        }
    }

    @Override
    protected void bindOverlayShowed() {
        // Session info is looked up by trial number plus one, so trial 0 reads entry 1; the
        // overlay counts as shown if that trial was already answered.
        mIsOverlayShowed = SessionUtils.getSessionInfo(getCurrentTrialNumber() + 1, mDaoSession).getAnswered();
    }

    @Override
    public void onResume() {
        super.onResume();
        prepareNextTrial();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mWordsInfos = null;
        mFixedWords = null;
        mKeyboardWords = null;
        mSentenceWords = null;
    }

    @Override
    protected void formTrialList() {
        // Opens a new session record and takes the trial count from BuildSessionFormer; the trials
        // themselves are bound lazily in prepareNextTrial.
        mCurrentSessionId = SessionUtils.startNewSession(mDaoSession);

        BuildSessionFormer sessionFormer = new BuildSessionFormer(mContext);
        mTrialsCount = sessionFormer.getSessionsTrials();
    }

    public BuildChecker getChecker() {
        return mChecker;
    }

    @Override
    public void goToNextTrial() throws LastTrialException {
        // Runs before super changes the trial number, so the clearing and saving apply to the
        // trial being left; isSwitchTrial makes the destination keep only its fixed words.
        SessionUtils.clearNotFixedWords(mTrialIds.get(getCurrentTrialNumber()), mDaoSession);
        isSwitchTrial = true;
        saveCurrentSessionInfo();
        super.goToNextTrial();
    }

    private void saveCurrentSessionInfo(){
        // Only the hint text visibility is written back here; the other flags are persisted as
        // they change.
        SessionInfo sessionInfo = SessionUtils.getSessionInfo(getCurrentTrialNumber() + 1, mDaoSession);
        sessionInfo.setHintTextVisible(mIsHintTextVisible);
        SessionUtils.updateSessionNewTrial(sessionInfo, mDaoSession);
    }

    @Override
    public void goToPrevTrial() throws LastTrialException {
        SessionUtils.clearNotFixedWords(mTrialIds.get(getCurrentTrialNumber()), mDaoSession);
        isSwitchTrial = true;
        saveCurrentSessionInfo();
        super.goToPrevTrial();
    }

    @Override
    public LevelProperties getCurrentTrial() {
        return mCurrentTrial;
    }

    @Override
    public int getHighlightDelay() {
        return 0;
    }

    @Override
    public ArrayList<String> getTrialImages() {
        return null;
    }

    @Override
    public boolean isAnswered() {
        // True only when the last check was correct, not merely attempted.
        return mIsAnswered && mIsCorrect;
    }

    @Override
    public LevelProperties getTrialAtPosition(int position) {
        return null;
    }

    @Override
    public boolean check(Object objAnswer) {
        // Rejects anything other than a TreeMap of sentence position to word; the answer also
        // replaces the current sentence words.
        if (objAnswer instanceof TreeMap<?, ?> == false) {
            throw new IllegalArgumentException("objAnswer is not instance of ArrayList<String>!");
        }

        TreeMap<Integer, String> answer = null;
        try {
            answer = (TreeMap<Integer, String>)objAnswer;
            mSentenceWords = answer;
        } catch(ClassCastException e){
            throw new IllegalArgumentException("objAnswer is not instance of ArrayList<String>!");
        }


        boolean result = mChecker.check(answer);

        // Right and wrong scores count only the first attempt; mWrongAnswers counts every wrong
        // one. Example: wrong, then right gives wrong score 1, right score 0, mWrongAnswers 1.
        if (result) {
            if (!mIsAnswered) {
                mRightScore++;
                sendScoredMessage(false, mIsHintShowed, false);
            }
            SessionUtils.saveSessionScore(mDaoSession, mCurrentSessionId,
                    getScoreRight(), getScoreWrong(), mIsHintShowed);
        } else {
            if (!mIsAnswered) {
                mWrongScore++;
            }
            mWrongAnswers++;
            // The third argument is true on the first wrong attempt; the first is true on the
            // second wrong attempt if no hint was used.
            sendScoredMessage((mWrongAnswers == 2) && (!mIsHintShowed), mIsHintShowed, (mWrongAnswers == 1));

        }

        if (!mIsAnswered) {
            SessionUtils.saveSessionScore(mDaoSession, mCurrentSessionId,
                    getScoreRight(), getScoreWrong(), mIsHintShowed);
        }

        mIsAnswered = true;
        mIsCorrect = result;
        mIsOverlayShowed = true;
        // Marking the trial answered makes a later bindOldTrial restore mIsAnswered and mIsCorrect
        // from this record.
        SessionUtils.updateSessionCheck(mTrialIds.get(getCurrentTrialNumber()), result, mDaoSession);
        return result;
    }

    @Override
    public void hintClicked(boolean isTextVisible) {
        // Toggles the stored visibility rather than using the argument, which is only passed on to
        // the base class.
        mIsHintTextVisible = !mIsHintTextVisible;
        super.hintClicked(isTextVisible);

        sendScoredMessage(false, false);
    }

    /**
     * These getters return the live collections, so callers' changes affect the presenter's state.
     */
    public ArrayList<String>getPlayWords(){
        return mKeyboardWords;
    }

    public TreeMap<Integer, String>getSentenceWords(){
        return mSentenceWords;
    }

    public ArrayList<Integer>getFixedWords(){
        return mFixedWords;
    }

    public TreeMap<Integer, Integer>getKeyboardPositions(){
        return mKeyboardPositions;
    }

    public void setSentenceWords(TreeMap<Integer, String> words){
        mSentenceWords = words;

        // Persists each word's sentence position for the current trial's session-info id.
        SessionUtils.updateWordsCheck(mTrialIds.get(getCurrentTrialNumber()), mSentenceWords, mDaoSession);
    }

    public void setRightSentenceWords(TreeMap<Integer, String> words){
        mSentenceWords = words;
        // The call also returns the sentence positions now fixed, which replace mFixedWords.
        mFixedWords = SessionUtils.updateWordsRight(mTrialIds.get(getCurrentTrialNumber()), mSentenceWords, mDaoSession);
    }

    // Reshuffles while the target sentence appears in order on the keyboard
    public void shuffleKeyboardWords(){
        Timber.d("shuffleKeyboardWords: ");
        Collections.shuffle(mKeyboardWords);
        // Example: target [the, cat, sat], keyboard [dog, the, cat, sat, red]; "the" is at 1, 5 -
        // 1 = 4 >= 3 and positions 2 and 3 match, so it reshuffles. With "the" at 3, 5 - 3 = 2 < 3
        // ends the loop.
        ArrayList<String> target = mCurrentTrial.getWords();
        while ((mKeyboardWords.size() - mKeyboardWords.indexOf(target.get(0))) >= target.size()){
            boolean shuffle = true;
            for (int i = 1; i < target.size(); i++){
                // indexOf gives the first occurrence only, so a repeated first word is checked at
                // its earliest position.
                if (!mKeyboardWords.get(mKeyboardWords.indexOf(target.get(0)) + i).equals(target.get(i))){
                    shuffle = false;
                    break;
                }
            }

            if (shuffle){
                Timber.d("shuffleKeyboardWords: same!!!");
                Collections.shuffle(mKeyboardWords);

            } else {
                break;
            }
        }

    }

    /**
     * Keyboard positions of words already placed in the sentence (sentence position other than
     * -1), taken from the word infos last loaded by a word-list loader.
     */
    public ArrayList<Integer> getIndexesForDisable(){
        ArrayList<Integer> indexes = new ArrayList<Integer>();

        for (WordsInfo word : mWordsInfos){
            if (word.getSentencePosition() != -1){
                indexes.add(word.getKeyboardPosition());
            }
        }

        return indexes;
    }

    @Override
    protected void prepareNextTrial() {
        // A trial is new when no session-info id has been recorded for its number yet.
        boolean isNewTrial = !mTrialIds.containsKey(getCurrentTrialNumber());
        if (isNewTrial) {
            bindNewTrial();
        } else {
            bindOldTrial();
        }

        // Reset after binding, so a later resume on the same trial restores the full sentence.
        isSwitchTrial = false;
        sendNewLevelMessage(mCurrentTrial, getTrialCount(), getCurrentTrialNumber(), isNewTrial);
        EventBus.getDefault().post(new MessageHintVisibility(mIsHintTextVisible));
    }

    private void bindNewTrial() {
        SessionInfo sessionInfo = SessionUtils.getSessionInfo(getCurrentTrialNumber() + 1, mDaoSession);

        mCurrentTrial = mDaoSession.getBuildLevelDao().load(sessionInfo.getTrialId());

        sessionInfo.initToStartState(getCurrentTrial().getId());

        mTrialIds.put(getCurrentTrialNumber(), sessionInfo.getId());


        mIsHintTextVisible = false;
        SessionUtils.updateSessionNewTrial(sessionInfo, mDaoSession);

        mSentenceWords = new TreeMap<Integer, String>();
        mKeyboardPositions = new TreeMap<Integer, Integer>();

        // Keyboard words are the target words plus the first N shuffled extras, N coming from
        // preferences; the extras list must hold at least N entries or get throws.
        mKeyboardWords = mCurrentTrial.getWords();
        ArrayList<String> extraWords = mCurrentTrial.getExtraWords();

        Collections.shuffle(extraWords);

        for (int i = 0; i < PrefUtils.getBuildExtraWords(mContext); i++){
            mKeyboardWords.add(extraWords.get(i));
        }


        // Runs before addWordInfos so the stored keyboard positions follow the shuffled order.
        shuffleKeyboardWords();

        SessionUtils.addWordInfos(mTrialIds.get(getCurrentTrialNumber()), mKeyboardWords, mDaoSession);

        // A newly bound trial is marked to be spoken first.
        mNeedSpeakFirst = true;
    }

    private void bindOldTrial() {
        SessionInfo sessionInfo = SessionUtils.getSessionInfo(getCurrentTrialNumber() + 1, mDaoSession);

        mCurrentTrial = mDaoSession.getBuildLevelDao().load(sessionInfo.getTrialId());

        // Visited trials restore every flag from session info instead of resetting them.
        mIsAnswered = sessionInfo.getAnswered();
        mIsCorrect = sessionInfo.getCorrect();
        mIsHintShowed = sessionInfo.getHintClicked();
        mIsTaskTextHighlighted = sessionInfo.getTaskTextHighlighted();
        mIsHintTextVisible = sessionInfo.getHintTextVisible();
        mIsRepeated = sessionInfo.getRepeatRequested();

        if (isSwitchTrial){
            loadWordListsForSwitch();
        } else {
            loadWordLists();
        }


    }

    private void loadWordLists(){
        mFixedWords = new ArrayList<Integer>();
        mKeyboardPositions.clear();
        mKeyboardWords.clear();
        mSentenceWords.clear();

        // Rebuilds the keyboard in stored order; a sentence position of -1 marks a word still on
        // the keyboard.
        mWordsInfos = SessionUtils.getWordInfos(mTrialIds.get(getCurrentTrialNumber()), mDaoSession);
        for (WordsInfo word : mWordsInfos){

            mKeyboardWords.add(word.getWord());
            if (word.getSentencePosition() != -1){
                mSentenceWords.put(word.getSentencePosition(), word.getWord());
                mKeyboardPositions.put(word.getSentencePosition(), word.getKeyboardPosition());

                if (word.getFixed()){
                    mFixedWords.add(word.getSentencePosition());
                }

            }
        }

        Timber.d("loadWordLists: ");

    }

    // Only fixed words stay in the sentence after switching trials
    private void loadWordListsForSwitch(){
        mFixedWords = new ArrayList<Integer>();
        mKeyboardPositions.clear();
        mKeyboardWords.clear();
        mSentenceWords.clear();

        mWordsInfos = SessionUtils.getWordInfos(mTrialIds.get(getCurrentTrialNumber()), mDaoSession);
        for (WordsInfo word : mWordsInfos){

            mKeyboardWords.add(word.getWord());
            if (word.getSentencePosition() != -1){
                if (word.getFixed()){
                    mFixedWords.add(word.getSentencePosition());
                    mSentenceWords.put(word.getSentencePosition(), word.getWord());
                    mKeyboardPositions.put(word.getSentencePosition(), word.getKeyboardPosition());

                }

            }
        }

        Timber.d("loadWordLists: ");

    }

    private void sendNewLevelMessage(BuildLevel currentTrial, int trialsCount,
                                     int currentTrialNumber, boolean isNewTrial) {
        // A new checker is made for each bound trial, so check always compares against the current
        // level.
        mChecker = new BuildChecker(currentTrial);
        EventBus.getDefault().post(new MessageNewTrial(currentTrial, trialsCount, currentTrialNumber,
                isNewTrial && mTrialIds.size() == 1, SessionUtils.getSessionInfo(currentTrialNumber + 1, mDaoSession)));
    }

    @Subscribe
    @Override
    public void onTTSReady(MessageTTSReady message) {
        Timber.d("onTTSReady: ");
        // Rebinds the current trial so its data and messages are posted again once speech is
        // ready.
        prepareNextTrial();
    }

    @Subscribe
    @Override
    public void onSaveState(MessageSaveState message) {
        Timber.d("onSaveState: ");
        // Keys here must match those read in onCreate.
        message.getSavedState().putInt("trials_count", getTrialCount());
        message.getSavedState().putInt("current_trial_number", getCurrentTrialNumber());
        message.getSavedState().putInt("right_score", getScoreRight());
        message.getSavedState().putInt("wrong_score", getScoreWrong());
        message.getSavedState().putSerializable("trials_map", mTrialIds);
        message.getSavedState().putLong("current_sessiopn_id", mCurrentSessionId);
        message.getSavedState().putBoolean("need_speak_first", mNeedSpeakFirst);
    }
}
