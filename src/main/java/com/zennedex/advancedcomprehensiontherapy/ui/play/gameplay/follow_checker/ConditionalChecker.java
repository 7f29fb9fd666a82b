/*
 * Checks a conditional trial. The first target picture is the hypothesis object, and the trial's
 * condition picks the second or third target as the right answer.
 */
package com.zennedex.advancedcomprehensiontherapy.ui.play.gameplay.follow_checker;

import com.zennedex.advancedcomprehensiontherapy.model.FollowTrial;

public class ConditionalChecker extends BaseFollowChecker {

    private static final String TAG = "ConditionalChecker";
    private boolean needFade;

    public ConditionalChecker(FollowTrial trial) {
        super(trial);
    }

    public ConditionalChecker(FollowTrial trial, int nextAnswer) {
        super(trial);
    }

    @Override
    public boolean check(String answer) {
        // A picture outside the targets is wrong and is faded.
        if (!mTrial.getTargetPictures().contains(answer)) {
            needFade = true;
            return false;
        } else {
            // Tapping the hypothesis object is neither right nor faded. E.g. targets [a, b, c]
            // with condition true: a gives false unfaded, b gives true faded, and c gives false
            // faded.
            if (answer.equals(getHypothesisObject())) {
                needFade = false;
                return false;
            } else {
                needFade = true;
                if (answer.equals(getRightAnswer())) {
                    return true;
                } else {
                    return false;
                }
            }
        }
    }

    private String getHypothesisObject() {
        return mTrial.getTargetPictures().get(0);
    }

    private String getRightAnswer() {
        return mTrial.getCondition() ? mTrial.getTargetPictures().get(1) : mTrial.getTargetPictures().get(2);
    }


    @Override
    public boolean isNeedFade() {
        return needFade;
    }

    @Override
    public int targetNumber() {
        return 0;
    }

    @Override
    public boolean isTrialEnded() {
        // Returns true whatever the last check returned.
        return true;
    }


}
