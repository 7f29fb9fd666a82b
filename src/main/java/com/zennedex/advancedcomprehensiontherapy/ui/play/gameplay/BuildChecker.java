package com.zennedex.advancedcomprehensiontherapy.ui.play.gameplay;

import com.zennedex.advancedcomprehensiontherapy.model.database.dao.BuildLevel;

import java.util.ArrayList;
import java.util.TreeMap;

import timber.log.Timber;

/**
 * Checks a build answer word by word, ignoring case, against the trial's expected words. The
 * result stays available through getWrongWords and isRightAnswer.
 */
public class BuildChecker {

    private static final String TAG = "BuildChecker";

    private BuildLevel mTrial;
    private boolean mRightAnswer;
    private ArrayList<Integer> mWrongWords;

    /**
     * Create new BuildChecker
     * @param trial Build trial to check
     */
    public BuildChecker(BuildLevel trial) {
        mTrial = trial;
    }

    /**
     * Get wrong words indexes after check
     * @return ArrayList of wrong word indexes
     */
    public ArrayList<Integer> getWrongWords() {
        return mWrongWords;
    }

    /**
     * Check all is right
     * @return true if answer is right
     */
    public boolean isRightAnswer() {
        return mRightAnswer;
    }

    /**
     * Check answer
     * @param answer TreeMap of selected words
     * @return true if all is correct
     */
    public boolean check(TreeMap<Integer, String> answer) {
        boolean isAnswerCorrect;
        // An empty answer returns false without touching mRightAnswer or mWrongWords. They keep
        // the last check's values, or false and null before any check.
        if (answer.isEmpty()) {
            Timber.d("check: answer is empty!");
            isAnswerCorrect = false;
        } else {
            mRightAnswer = true;
            mWrongWords = new ArrayList<>();
            ArrayList<String> rightAnswer = mTrial.getWords();
            // Only expected positions are checked: extra keys are ignored and missing ones count
            // as wrong. Expected [The, cat, sleeps] with {0:"the", 2:"sleep"} gives wrong words
            // [1, 2] and false.
            for (int i = 0; i < rightAnswer.size(); i++) {
                if (answer.get(i) == null) {
                    addWrongWord(i);
                } else if (!answer.get(i).toLowerCase().equals(
                        rightAnswer.get(i).toLowerCase())) {
                    addWrongWord(i);
                }
            }
            isAnswerCorrect = mRightAnswer;
        }
        return isAnswerCorrect;
    }

    private void addWrongWord(int position) {
        Timber.d("check: wrong word!");
        mWrongWords.add(position);
        mRightAnswer = false;
    }
}
