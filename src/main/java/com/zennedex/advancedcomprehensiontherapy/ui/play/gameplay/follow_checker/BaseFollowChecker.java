/*
 * Judges one tapped picture against a follow trial. Subclasses report whether the tap counts,
 * whether to fade it, how many targets are done and whether the trial is over.
 */
package com.zennedex.advancedcomprehensiontherapy.ui.play.gameplay.follow_checker;

import com.zennedex.advancedcomprehensiontherapy.model.FollowTrial;

public abstract class BaseFollowChecker {

    protected FollowTrial mTrial;

    public BaseFollowChecker(FollowTrial trial) {
        mTrial = trial;
    }

    public abstract boolean check(String answer);

    public abstract boolean isNeedFade();

    public abstract int targetNumber();

    public abstract boolean isTrialEnded();
}
