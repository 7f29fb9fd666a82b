/*
 * Keeps per-session answer tallies. incrementScore bumps either the right or the wrong counter,
 * and incrementRightAfterHint counts hinted successes in a separate counter, so a hinted answer
 * lands in right or wrong only if the caller also calls incrementScore.
 */
package com.zennedex.advancedcomprehensiontherapy.utils.emails;

public class TrialScore {
    private int mRight = 0;
    private int mWrong = 0;
    private int mRightAfterHint = 0;

    public int getRight() {
        return mRight;
    }

    public int getWrong() {
        return mWrong;
    }

    public int getRightAfterHint() {
        return mRightAfterHint;
    }

    public void incrementScore(boolean isRight) {
        if (isRight) mRight++;
        else mWrong++;
    }

    public void incrementRightAfterHint() {
        mRightAfterHint++;
    }

    @Override
    public String toString() {
        return "TrialScore{" +
                "mRight=" + mRight +
                ", mWrong=" + mWrong +
                ", mRightAfterHint=" + mRightAfterHint +
                '}';
    }
}
