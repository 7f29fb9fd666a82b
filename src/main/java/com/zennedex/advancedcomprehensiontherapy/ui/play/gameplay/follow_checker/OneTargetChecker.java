/*
 * Accepts a tap on any picture in the trial's targets, in any order. It fades every tap and
 * reports the trial ended after each check.
 */
package com.zennedex.advancedcomprehensiontherapy.ui.play.gameplay.follow_checker;

import com.zennedex.advancedcomprehensiontherapy.model.FollowTrial;

public class OneTargetChecker extends BaseFollowChecker {

    private static final String TAG = "OneTargetChecker";

    public OneTargetChecker(FollowTrial trial) {
        super(trial);
    }

    @Override
    public boolean check(String answer) {
        return mTrial.getTargetPictures().contains(answer);
    }

    @Override
    public boolean isNeedFade() {
        return true;
    }

    @Override
    public int targetNumber() {
        // Stays zero because no count of taps is kept.
        return 0;
    }

    @Override
    public boolean isTrialEnded() {
        return true;
    }


}
