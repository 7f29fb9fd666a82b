/*
 * Builds conditional trials whose placeholders are filled from an object-name list and a color
 * list, both loaded once per generator. Besides swapping values into the description, formTrial
 * turns " is " into " are " when the first value ends in "s", and then attaches a random
 * true/false condition. Values are picked by running index modulo list size, and each list is
 * reshuffled when the index is a multiple of its size. A trial is rebuilt, after both lists are
 * shuffled, when its first, third or fourth targets fully match one another.
 */
package com.zennedex.advancedcomprehensiontherapy.ui.play.session_forming.trial_generator;

import android.content.Context;

import com.zennedex.advancedcomprehensiontherapy.model.FollowTrial;
import com.zennedex.advancedcomprehensiontherapy.model.database.FollowItemsDatabaseHelper;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.DaoSession;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.FollowLevel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Random;

import timber.log.Timber;

public class LevelConditionalGenerator extends BaseFollowTrialGenerator {

    private final static String TAG = LevelConditionalGenerator.class.getSimpleName();
    private boolean isListsInited;
    private ArrayList<String> mNamesList;
    private ArrayList<String> mColorsList;

    public LevelConditionalGenerator(ArrayList<FollowLevel> levels, DaoSession daoSession, Context context) {
        super(levels, daoSession, context);
    }

    @Override
    protected void formTrial(int i) {
        int currentTarget = 0;
        for (String[] targetParams : mTrial.getTargetRequirements()) {
            int index = isLite ? currentTarget : mTrial.getTargetRequirements().size() * i + currentTarget;
            String[] targetDescription = getTargetDescriptionForParam(index, targetParams);
            mTrial.addTarget(targetDescription);

            mTrial.setDescription(mTrial.getDescription().replace(getStringForSearch(targetParams), getStringForReplace(targetDescription)));
            // Only the first placeholder's first value is checked: a value such as "balls" changes
            // every " is " in the description to " are ". This runs after that placeholder's own
            // replacement and before the later ones.
            if (currentTarget == 0 && targetDescription[0].endsWith("s")) {
                mTrial.setDescription(mTrial.getDescription().replace(" is ", " are "));
            }
            currentTarget++;
            Timber.d("formTrial: " + mTrial);
        }
        // The condition is chosen after all targets are placed and does not depend on them.
        mTrial.setCondition(getCondition());
    }

    @Override
    protected String[] getTargetDescriptionForParam(int i, String[] targetParam) {
        checkParamListCorrect(targetParam);
        initParamValuesLists();
        checkCurrentIndex(i);
        return getTargetDescription(targetParam, i);
    }

    /**
     * A new Random is created on each call, so each trial's condition is an independent coin flip.
     */
    private boolean getCondition() {
        Random random = new Random();
        return random.nextBoolean();
    }

    private boolean checkParamListCorrect(String[] parameters) {
        for (String param : parameters) {
            if (!isParametersCorrect(param)) {
                throw new IllegalArgumentException("cant find matching target fot level "
                        + mLevels + " and param " + param);
            }
        }
        return true;
    }

    private boolean isParametersCorrect(String param) {
        return param.contains("color") || param.contains("shading") || param.contains("size") || param.contains("name");
    }

    /**
     * Both lists are loaded together on first use and kept, so their shuffled order persists
     * between trials.
     */
    private void initParamValuesLists() {
        if (!isListsInited) {
            mNamesList = FollowItemsDatabaseHelper.getParamsList(FollowItemsDatabaseHelper.OBJECT_NAMES);
            mColorsList = FollowItemsDatabaseHelper.getParamsList(FollowItemsDatabaseHelper.COLORS);
            isListsInited = true;
        }
    }

    /**
     * With 6 colors, indices 0, 6 and 12 reshuffle the color list. The name list reshuffles on its
     * own period.
     */
    private void checkCurrentIndex(int i) {
        if (i % mColorsList.size() == 0) {
            Collections.shuffle(mColorsList);
            Timber.d("getTargetDescriptionForParam: shuffle colors i = " + i);
        }
        if (i % mNamesList.size() == 0) {
            Collections.shuffle(mNamesList);
            Timber.d("getTargetDescriptionForParam: shuffle names i = " + i);
        }
    }

    private void shuffleLists() {
        Collections.shuffle(mColorsList);
        Collections.shuffle(mNamesList);
    }

    private String[] getTargetDescription(String[] params, int index) {
        String[] descriptions = new String[params.length];
        for (int i = 0; i < params.length; i++) {
            descriptions[i] = getParamValue(params[i], index);
        }
        return descriptions;
    }

    /**
     * Only name and color are served here. A parameter mentioning size or shading passes
     * checkParamListCorrect but throws at this point.
     */
    private String getParamValue(String param, int index) {
        String value;
        if (param.contains("name")) {
            value = mNamesList.get(index % mNamesList.size());
        } else if (param.contains("color")) {
            value = mColorsList.get(index % mColorsList.size());
        } else {
            throw new IllegalArgumentException("cant find target values for level "
                    + mLevels + " and param " + param);
        }
        return value;
    }

    /**
     * Reads targets at positions 0, 2 and 3, so it needs at least four targets once any exist;
     * position 1 is not compared. A clash shuffles both lists so the retry gets other values.
     */
    @Override
    protected boolean hasDuplicateTargets(FollowTrial newTrial) {
        boolean hasDuplicates = false;
        if (newTrial.getTargets().size() == 0) {
            hasDuplicates = true;
        } else if (Arrays.equals(newTrial.getTargets().get(0), newTrial.getTargets().get(2))) {
            shuffleLists();
            hasDuplicates = true;
        } else if (Arrays.equals(newTrial.getTargets().get(0), newTrial.getTargets().get(3))) {
            shuffleLists();
            hasDuplicates = true;
        } else if (Arrays.equals(newTrial.getTargets().get(2), newTrial.getTargets().get(3))) {
            shuffleLists();
            hasDuplicates = true;
        }
        return hasDuplicates;
    }

}
