/*
 * Maps a follow trial's type string to a checker. "basic" and "temporal" both get in-order target
 * checking, and "conditional" gets the condition checker.
 */
package com.zennedex.advancedcomprehensiontherapy.ui.play.gameplay.follow_checker;

import com.zennedex.advancedcomprehensiontherapy.model.FollowTrial;

public class FollowCheckerFactory {


    public static BaseFollowChecker getChecker(FollowTrial trial) {
        BaseFollowChecker checker;
        // Matching is exact and case-sensitive, so any other spelling throws
        // IllegalArgumentException. A null type throws NullPointerException from the string
        // switch.
        switch (trial.getType()) {
            case "basic":
                checker = new TargetOrderChecker(trial);
                break;
            case "conditional":
                checker = new ConditionalChecker(trial);
                break;
            case "temporal":
                checker = new TargetOrderChecker(trial);
                break;
            default:
                throw new IllegalArgumentException("Not found trial type with name " + trial.getType());
        }
        return checker;
    }

    /**
     * Same mapping, but nextAnswer is passed along, so a TargetOrderChecker starts its count of
     * accepted targets at that value instead of zero. E.g. nextAnswer 2 means the next tap must be
     * the target ranked 2.
     */
    public static BaseFollowChecker getChecker(FollowTrial trial, int nextAnswer) {
        BaseFollowChecker checker;
        switch (trial.getType()) {
            case "basic":
                checker = new TargetOrderChecker(trial, nextAnswer);
                break;
            case "conditional":
                checker = new ConditionalChecker(trial, nextAnswer);
                break;
            case "temporal":
                checker = new TargetOrderChecker(trial, nextAnswer);
                break;
            default:
                throw new IllegalArgumentException("Not found trial type with name " + trial.getType());
        }
        return checker;
    }
}
