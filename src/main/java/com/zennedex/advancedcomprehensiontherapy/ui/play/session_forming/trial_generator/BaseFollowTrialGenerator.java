/*
 * Builds a session's list of follow-instruction trials from a set of levels. getTrials first
 * parses each level's instruction into bracketed placeholders, each split on '|' into its
 * parameters. It then walks the trial count round-robin over the levels. For each trial it creates
 * a FollowTrial, asks the subclass for a value for every placeholder, swaps those values into the
 * description, and repeats until the subclass reports no duplicates. The fields mTrial,
 * mResultTrials and trialsCount are shared state that subclasses read during one getTrials call.
 */
package com.zennedex.advancedcomprehensiontherapy.ui.play.session_forming.trial_generator;

import android.content.Context;

import com.zennedex.advancedcomprehensiontherapy.model.FollowTrial;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.DaoSession;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.FollowLevel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import timber.log.Timber;

public abstract class BaseFollowTrialGenerator {

    private static final String TAG = BaseFollowTrialGenerator.class.getSimpleName();

    /**
     * Matches a placeholder together with its brackets, so "[color|name]" splits into "[color" and
     * "name]". Subclasses therefore test parameters with contains rather than equals.
     */
    private static final String TARGET_REGEX = "\\[[^\\]]*\\]";
    private static final String TARGET_PARAM_REGEX = "\\|";

    protected ArrayList<FollowLevel> mLevels;
    protected Context mContext;
    protected FollowTrial mTrial;
    protected int trialsCount;

    /**
     * Chooses between two behaviours in formTrials and formTrial: level reshuffling and the
     * session-wide running index apply only when this is false.
     */
    protected static boolean isLite = "lite".toLowerCase().contains("lite");

    protected DaoSession mDaoSession;
    protected ArrayList<FollowTrial> mResultTrials;

    public BaseFollowTrialGenerator(ArrayList<FollowLevel> levels, DaoSession daoSession, Context context) {
        mLevels = levels;
        mDaoSession = daoSession;
        mContext = context;
    }

    /**
     * Resets the result list on every call. Placeholders are parsed before trials are formed
     * because trial building reads each level's target requirements.
     */
    public ArrayList<FollowTrial> getTrials(int trialsCount) {
        this.trialsCount = trialsCount;
        mResultTrials = new ArrayList<>();
        formLevelsTargetsRequirements();
        formTrials();
        return mResultTrials;

    }

    protected void formLevelsTargetsRequirements() {
        for (FollowLevel level : mLevels) {
            level.setTargetRequirements(getLevelTargetRequirement(level));
        }
    }

    protected ArrayList<String[]> getLevelTargetRequirement(FollowLevel level) {
        Timber.d("getTrials: level = " + level.toString());
        ArrayList<String[]> targets = new ArrayList<>();
        Pattern targetPattern = Pattern.compile(TARGET_REGEX);
        Matcher matcher = targetPattern.matcher(level.getInstruction());
        while (matcher.find()) {
            targets.add(matcher.group().split(TARGET_PARAM_REGEX));
        }
        return targets;
    }

    protected void formTrials() {
        for (int i = 0; i < trialsCount; i++) {
            // Levels are taken round-robin by i modulo their count, and each round starts with a
            // reshuffle. With 3 levels, the order is reshuffled before trials 0, 3 and 6.
            if (!isLite && mLevels.size() > 1 && i % mLevels.size() == 0) {
                Collections.shuffle(mLevels);
            }
            addNextTrial(i, mLevels.get(i % mLevels.size()));
        }
    }

    /**
     * Rebuilds the trial from scratch for the same index until hasDuplicateTargets returns false.
     * Subclasses may reshuffle their value lists inside that check so the retry draws different
     * values. Only the accepted trial is appended.
     */
    protected void addNextTrial(int i, FollowLevel level) {
        boolean hasDuplicateTargets = true;
        while (hasDuplicateTargets) {
            mTrial = new FollowTrial(level);
            formTrial(i);
            hasDuplicateTargets = hasDuplicateTargets(mTrial);
        }
        mResultTrials.add(mTrial);
    }

    protected void formTrial(int i) {
        int currentTarget = 0;
        for (String[] targetParams : mTrial.getTargetRequirements()) {
            // The index is a running counter across the session: with 2 placeholders, trial 3 asks
            // for indices 6 and 7. In lite mode every trial uses 0, 1, ... instead.
            String[] targetDescription = getTargetDescriptionForParam(isLite ? currentTarget : mTrial.getTargetRequirements().size() * i + currentTarget, targetParams);
            mTrial.addTarget(targetDescription);

            // The search string rejoins the split pieces, which reproduces the exact bracketed
            // text matched in the instruction. Every occurrence of that text in the description is
            // replaced by the chosen values.
            mTrial.setDescription(mTrial.getDescription().replace(getStringForSearch(targetParams), getStringForReplace(targetDescription)));
            currentTarget++;
        }
    }

    protected abstract boolean hasDuplicateTargets(FollowTrial newTrial);

    protected abstract String[] getTargetDescriptionForParam(int i, String[] targetParam);

    /**
     * Joins the parameters with '|' and drops the trailing one, so ["[color", "name]"] gives
     * "[color|name]". An empty array would make deleteCharAt throw.
     */
    protected String getStringForSearch(String[] targetParams) {
        StringBuilder res = new StringBuilder();
        for (String param : targetParams) {
            res.append(param).append("|");
        }
        return res.deleteCharAt(res.length() - 1).toString();
    }

    /**
     * Wraps each value as '|value|' with a space between values. For ["red", "ball"] the builder
     * holds "|red| ball| ", and removing the final space gives "|red| ball|".
     */
    protected String getStringForReplace(String[] targetDescription) {
        StringBuilder res = new StringBuilder();
        res.append("|");
        for (String param : targetDescription) {
            res.append(param).append("| ");
        }
        return res.deleteCharAt(res.length() - 1).toString();
    }

}
