/*
 * Generates trials for levels whose single placeholder names a color, size or shading, replacing
 * the base round-robin with a weighted order. formLevelsOrder repeats each level trialsPerLevel
 * times and gathers a pool holding the value list for each level's first placeholder. At the start
 * of each pass through that order, both lists are shuffled. Each placeholder then takes, by
 * running index, the next value of its own kind from the pool.
 */
package com.zennedex.advancedcomprehensiontherapy.ui.play.session_forming.trial_generator;

import android.content.Context;

import com.zennedex.advancedcomprehensiontherapy.model.FollowTrial;
import com.zennedex.advancedcomprehensiontherapy.model.database.FollowItemsDatabaseHelper;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.DaoSession;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.FollowLevel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class LevelTwoGenerator extends BaseFollowTrialGenerator {

    private final static String TAG = LevelTwoGenerator.class.getSimpleName();
    private ArrayList<String> mParamsValuesList;

    public LevelTwoGenerator(ArrayList<FollowLevel> levels, DaoSession daoSession, Context context) {
        super(levels, daoSession, context);
    }

    @Override
    protected void formTrials() {
        // Target requirements must already be parsed here, and getTrials does that before calling
        // this method.
        ArrayList<FollowLevel> levelsOrder = formLevelsOrder();
        for (int i = 0; i < trialsCount; i++) {
            // levelsOrder must be non-empty for the modulo. A pass is one full walk of the order,
            // so 2 levels with 3 trials each reshuffle before trials 0, 6 and 12.
            if (i % levelsOrder.size() == 0) {
                // same seed keeps levels and values shuffled in step
                long seed = System.currentTimeMillis();
                Collections.shuffle(levelsOrder, new Random(seed));
                Collections.shuffle(mParamsValuesList, new Random(seed));
            }
            addNextTrial(i, levelsOrder.get(i % levelsOrder.size()));
        }
    }

    private ArrayList<FollowLevel> formLevelsOrder() {
        ArrayList<FollowLevel> levelsOrder = new ArrayList<>();
        // The pool is rebuilt on each call, so nothing carries over from an earlier getTrials.
        mParamsValuesList = new ArrayList<>();
        for (FollowLevel level : mLevels) {
            // Only the first parameter of a level's first placeholder decides what the level adds
            // to the pool. Two levels of the same kind add that kind's values twice.
            mParamsValuesList.addAll(initParamsValuesList(level.getTargetRequirements().get(0)[0]));
            for (int i = 0; i < level.getTrialsPerLevel(); i++) {
                levelsOrder.add(level);
            }
        }
        return levelsOrder;
    }

    @Override
    protected String[] getTargetDescriptionForParam(int i, String[] targetParam) {
        String parameter = targetParam[0];
        if (isParametersCorrect(parameter)) {
            // Only the pool's values of this placeholder's kind, in the pool's order. No shuffle
            // happens here. Values repeat only after all of them are used, so with 8 of them,
            // index 9 takes entry 1.
            ArrayList<String> values = new ArrayList<>(mParamsValuesList);
            values.retainAll(initParamsValuesList(parameter));
            int currentIndex = i < values.size() ? i : i % values.size();
            return new String[]{values.get(currentIndex)};
        } else {
            throw new IllegalArgumentException("cant find matching target for level "
                    + mLevels + " and param " + parameter);
        }
    }

    /**
     * Names are not accepted here, unlike in the other generators.
     */
    private boolean isParametersCorrect(String param) {
        return param.contains("color") || param.contains("shading") || param.contains("size");
    }

    private ArrayList<String> initParamsValuesList(String param) {
        ArrayList<String> paramsList;
        if (param.contains("color")) {
            paramsList = FollowItemsDatabaseHelper.getParamsList(FollowItemsDatabaseHelper.COLORS);
        } else if (param.contains("size")) {
            paramsList = FollowItemsDatabaseHelper.getParamsList(FollowItemsDatabaseHelper.SIZES);
        } else if (param.contains("shading")) {
            paramsList = FollowItemsDatabaseHelper.getParamsList(FollowItemsDatabaseHelper.SHADINGS);
        } else {
            throw new IllegalArgumentException("cant find target values for level "
                    + mLevels + " and param " + param);
        }
        return paramsList;
    }

    @Override
    protected boolean hasDuplicateTargets(FollowTrial newTrial) {
        // Only an empty target list forces a retry; repeated values are allowed.
        return newTrial.getTargets().size() == 0;
    }

}
