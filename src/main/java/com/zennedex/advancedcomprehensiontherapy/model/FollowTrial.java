/*
 * Builds one follow-instruction trial on top of its level. The constructor copies the level's
 * fields and target requirements and starts with the level's instruction as the description.
 * loadData then replaces the description, condition, targets, requirements and pictures from one
 * trial-info row and its target rows. Targets and requirements are kept as word arrays split on
 * '|'. Later getters derive display names, foil counts, answer order and key words from that
 * state.
 */
package com.zennedex.advancedcomprehensiontherapy.model;

import com.zennedex.advancedcomprehensiontherapy.model.database.dao.FollowLevel;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.FollowTarget;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.FollowTrialInfo;

import java.util.ArrayList;

public class FollowTrial extends FollowLevel {
    /**
     * getKeyWords uses the temporal list for temporal trials and this conditional list for every
     * other type.
     */
    private static final String[] KEY_WORDS_TEMPORAL = {"after", "before"};
    private static final String[] KEY_WORDS_CONDITIONAL = {"if","if not"};
    public static final String TYPE_BASIC = "basic";
    public static final String TYPE_TEMPORAL = "temporal";
    public static final String TYPE_CONDITIONAL = "conditional";

    /**
     * Escaped because split takes a regex; "large|red|fish" splits into three words.
     */
    private static final String TARGET_ORDER_SEPARATOR = "\\|";

    private ArrayList<String[]> mTargets;

    private ArrayList<String> mTargetPictures;
    private ArrayList<String> mTargetFoils;
    private String mDescription;
    private boolean mCondition;

    public FollowTrial(FollowLevel followLevel) {
        super(followLevel);
        this.mCondition = false;
        setTargetRequirements(followLevel.getTargetRequirements());
        this.mTargets = new ArrayList<>();
        this.mTargetPictures = new ArrayList<>();
        this.mTargetFoils = new ArrayList<>();
        // Until loadData runs, the trial task is the level's instruction.
        this.mDescription = followLevel.getInstruction();
    }

    /**
     * Targets and requirements are appended in trialTargets order, so the two lists stay
     * index-aligned. Pictures are replaced too, but rows with a null picture are skipped, so that
     * list can be shorter and out of step with targets. Foils are left as they were.
     */
    public void loadData(FollowTrialInfo followTrialInfo, ArrayList<FollowTarget> trialTargets) {
        setDescription(followTrialInfo.getDescription());
        setCondition(followTrialInfo.getCondition());

        ArrayList<String[]> targetsList = new ArrayList<>();
        ArrayList<String[]> targetsRequirements = new ArrayList<>();
        mTargetPictures = new ArrayList<>();
        for (FollowTarget followTarget : trialTargets) {
            targetsList.add(followTarget.getTargetInfo().split(TARGET_ORDER_SEPARATOR));
            targetsRequirements.add(followTarget.getTargetParams().split(TARGET_ORDER_SEPARATOR));

            if (followTarget.getPicture() != null) {
                mTargetPictures.add(followTarget.getPicture());
            }
        }

        setTargets(targetsList);
        setTargetRequirements(targetsRequirements);
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        this.mDescription = description;
    }

    @Override
    public String getTrialTask() {
        // The trial task is this trial's description, not the level's.
        return this.getDescription();
    }

    public ArrayList<String[]> getTargets() {
        return mTargets;
    }

    public void setTargets(ArrayList<String[]> targets) {
        this.mTargets = targets;
    }

    public void addTarget(String[] target) {
        this.mTargets.add(target);
    }

    /**
     * Joins each target's words with single spaces, e.g. ["large","red","fish"] becomes "large red
     * fish". deleteCharAt drops the trailing space, and a target split from an empty string yields
     * "".
     */
    public ArrayList<String> getTargetNames() {
        ArrayList<String> list = new ArrayList<>();
        for (String[] target : mTargets) {
            StringBuilder sb = new StringBuilder();
            for (String str : target) {
                sb.append(str);
                sb.append(" ");
            }
            sb.deleteCharAt(sb.length() - 1);
            list.add(sb.toString());
        }
        return list;
    }

    public int getFoilsCount() {
        // Field size minus target count, e.g. 6 positions and 2 targets leave 4 foils. The result
        // goes negative if there are more targets than positions.
        return this.getFieldSize().intValue() - this.getTargets().size();
    }

    public ArrayList<String> getTargetPictures() {
        return mTargetPictures;
    }

    public void addTargetPicture(String targetPicture) {
        this.mTargetPictures.add(targetPicture);
    }

    public void setTargetPictures(ArrayList<String> targetPictures) {
        this.mTargetPictures = targetPictures;
    }

    public ArrayList<String> getTargetFoils() {
        return mTargetFoils;
    }

    public void addFoilPicture(String foilPicture) {
        this.mTargetFoils.add(foilPicture);
    }

    public void setTargetFoils(ArrayList<String> targetFoils) {
        this.mTargetFoils = targetFoils;
    }

    /**
     * The array length is getAnswers(), and the '|'-separated order fills it from the start, e.g.
     * "1|0" with 2 answers gives [1,0]. Unfilled slots stay 0. More fields than answers throws
     * ArrayIndexOutOfBoundsException, and a non-number throws NumberFormatException.
     */
    public int[] getTargetsOrder() {
        int[] res = new int[this.getAnswers().intValue()];
        String[] fields = this.getOrderOfAnswers().split(TARGET_ORDER_SEPARATOR);
        for (int i = 0; i < fields.length; i++) {
            res[i] = Integer.parseInt(fields[i]);
        }
        return res;
    }

    public boolean getCondition() {
        return mCondition;
    }

    public void setCondition(boolean condition) {
        this.mCondition = condition;
    }

    public ArrayList<String> getKeyWords() {
        ArrayList<String> res = new ArrayList<>();
        String[] temp;
        if (this.getType().equals(TYPE_TEMPORAL)) {
            temp = KEY_WORDS_TEMPORAL;
        } else {
            temp = KEY_WORDS_CONDITIONAL;
        }
        for (String s : temp) {
            // Case-insensitive substring test, so a description containing "if not" yields both
            // "if" and "if not", and "afternoon" matches "after".
            if (getDescription().toLowerCase().contains(s)) {
                res.add(s);
            }
        }
        return res;
    }

    @Override
    public String toString() {
        return "FollowTrial{" +
                "Level='" + super.toString() + "'" +
                "mDescription='" + mDescription + "'" +
                '}';
    }
}
