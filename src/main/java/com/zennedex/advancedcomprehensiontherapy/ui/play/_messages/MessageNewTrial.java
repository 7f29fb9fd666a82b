/*
 * Event carrying one trial together with its place in the session: the total trial count, the
 * current trial number and a session-start flag. The base bottom bar treats trial number 0 as the
 * first trial. getTextTrialTask builds the display text from the trial's task.
 */
package com.zennedex.advancedcomprehensiontherapy.ui.play._messages;

import com.zennedex.advancedcomprehensiontherapy.model.FollowTrial;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.LevelProperties;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.SessionInfo;

public class MessageNewTrial<T extends LevelProperties> {
    private T mTrial;
    private int mTrialsCount;
    private int mCurrentTrialNumber;
    private boolean mSessionStart;
    private SessionInfo info;

    public MessageNewTrial(T trial, int trialsCount, int currentTrialNumber,
                           boolean sessionStart, SessionInfo sessionInfo) {
        mTrial = trial;
        mTrialsCount = trialsCount;
        mCurrentTrialNumber = currentTrialNumber;
        mSessionStart = sessionStart;
        info = sessionInfo;
    }

    public T getTrial() {
        return mTrial;
    }

    public String getTrialTask() {
        return mTrial.getTrialTask();
    }

    /**
     * For a FollowTrial only, this inserts a line break after the first '.', unless that dot is at
     * index 0, is the last character, or is absent (indexOf gives -1). Example: "Touch the cup.
     * Then the pen." has its first dot at 13 of 28 characters, so the result is "Touch the cup."
     * followed by a line break and " Then the pen.". A single sentence such as "Touch the cup."
     * comes back unchanged.
     */
    public String getTextTrialTask() {
        StringBuilder stringBuilder = new StringBuilder(getTrialTask());
        if (mTrial instanceof FollowTrial) {
            if (stringBuilder.indexOf(".") > 0 && stringBuilder.indexOf(".") != stringBuilder.length() - 1) {
                stringBuilder.insert(stringBuilder.indexOf(".") + 1, "\n");
            }
        }
        return stringBuilder.toString();
    }

    public int getTrialsCount() {
        return mTrialsCount;
    }

    public int getCurrentTrialNumber() {
        return mCurrentTrialNumber;
    }

    public boolean isSessionStart() {
        return mSessionStart;
    }

    public SessionInfo getSessionInfo() {
        return info;
    }
}
