/*
 * Fills single-parameter name placeholders from the object-name list. It takes entries in order
 * and reshuffles the list each time the running index wraps to zero. A trial is rejected only when
 * it has no targets.
 */
package com.zennedex.advancedcomprehensiontherapy.ui.play.session_forming.trial_generator;

import android.content.Context;

import com.zennedex.advancedcomprehensiontherapy.model.FollowTrial;
import com.zennedex.advancedcomprehensiontherapy.model.database.FollowItemsDatabaseHelper;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.DaoSession;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.FollowLevel;

import java.util.ArrayList;
import java.util.Collections;

import timber.log.Timber;

public class LevelOneGenerator extends BaseFollowTrialGenerator {

    private final static String TAG = LevelOneGenerator.class.getSimpleName();
    private ArrayList<String> mParamsValuesList;

    public LevelOneGenerator(ArrayList<FollowLevel> levels, DaoSession daoSession, Context context) {
        super(levels, daoSession, context);
    }

    @Override
    protected String[] getTargetDescriptionForParam(int i, String[] targetParam) {
        // Only the first parameter is read; any further parameters are ignored.
        String parameter = targetParam[0];
        if (parameter.contains("name")) {
            if (mParamsValuesList == null) {
                mParamsValuesList = FollowItemsDatabaseHelper.getParamsList(FollowItemsDatabaseHelper.OBJECT_NAMES);
            }
            // For non-negative i this equals i modulo the list size. With 20 names, index 23 gives
            // entry 3, and indices 0, 20 and 40 trigger a shuffle before the pick.
            int currentIndex = i < mParamsValuesList.size() ? i : i % mParamsValuesList.size();
            if (currentIndex == 0) {
                Collections.shuffle(mParamsValuesList);
                Timber.d("getTargetDescriptionForParam: shuffle i = " + i);
            }
            return new String[]{mParamsValuesList.get(currentIndex)};
        } else {
            throw new IllegalArgumentException("cant find matching target fot level "
                    + mLevels + " and param " + parameter);
        }
    }

    @Override
    protected boolean hasDuplicateTargets(FollowTrial newTrial) {
        // Repeated values are not checked; the only requirement is that some target was produced.
        return newTrial.getTargets().size() == 0;
    }

}
