package com.zennedex.advancedcomprehensiontherapy.ui.play.gameplay.follow_checker;

import com.zennedex.advancedcomprehensiontherapy.model.FollowTrial;

public class TargetOrderChecker extends BaseFollowChecker {

    private static final String TAG = "TargetOrderChecker";
    private int nextTargetIndex;
    private boolean needFade;

    public TargetOrderChecker(FollowTrial trial) {
        super(trial);
        nextTargetIndex = 0;
    }


    public TargetOrderChecker(FollowTrial trial, int nextAnswer) {
        super(trial);
        nextTargetIndex = nextAnswer;

    }

    /**
     * A non-target fades and is wrong. A target never fades and advances the count only when it is
     * in order.
     */
    @Override
    public boolean check(String answer) {
        if (!mTrial.getTargetPictures().contains(answer)) {
            needFade = true;
            return false;
        } else {
            boolean isInOrder = isInOrder(answer);
            needFade = false;
            if (isInOrder) {
                nextTargetIndex++;
            }
            return isInOrder;
        }
    }

    /**
     * getTargetsOrder must run parallel to getTargetPictures. A target passes when its rank equals
     * the number of correct taps so far. E.g. order {0,1,2}: the first tap must be target 0, and
     * after it only target 1 passes. Tapping an already accepted target again does not pass.
     */
    private boolean isInOrder(String answer) {
        int targetIndex = mTrial.getTargetPictures().indexOf(answer);
        return mTrial.getTargetsOrder()[targetIndex] == nextTargetIndex;
    }

    @Override
    public boolean isNeedFade() {
        return needFade;
    }

    @Override
    public int targetNumber() {
        return nextTargetIndex;
    }

    @Override
    public boolean isTrialEnded() {
        // Uses ==, so the trial ends only when the count of correct taps equals getAnswers()
        // exactly.
        return nextTargetIndex == mTrial.getAnswers();
    }
}
