/*
 * Fills name-only placeholders from the object-name list, which is loaded on first use. It walks
 * the list by running index and reshuffles it each time the index wraps to zero. It also rejects
 * trials in which two targets carry the same name. That check reshuffles the whole list, and the
 * base class then rebuilds the trial with the same index.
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

import timber.log.Timber;

public class LevelOnlyNameGenerator extends BaseFollowTrialGenerator {

    private final static String TAG = LevelOnlyNameGenerator.class.getSimpleName();
    private ArrayList<String> mParamsValuesList;

    public LevelOnlyNameGenerator(ArrayList<FollowLevel> levels, DaoSession daoSession, Context context) {
        super(levels, daoSession, context);
    }

    @Override
    protected String[] getTargetDescriptionForParam(int i, String[] targetParam) {
        String parameter = targetParam[0];
        if (parameter.contains("name")) {
            if (mParamsValuesList == null) {
                mParamsValuesList = FollowItemsDatabaseHelper.getParamsList(FollowItemsDatabaseHelper.OBJECT_NAMES);
            }
            // With 20 names, index 45 gives entry 5, and indices 0, 20 and 40 reshuffle the list
            // first.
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

    /**
     * Pairs are compared with Arrays.equals, so two targets clash only when every element matches.
     * The first clash found shuffles the list and returns true. An empty target list also returns
     * true.
     */
    @Override
    protected boolean hasDuplicateTargets(FollowTrial newTrial) {
        if (newTrial.getTargets().size() == 0) {
            return true;
        } else {
            for (int i = 0; i < newTrial.getTargets().size() - 1; i++) {
                for (int j = i + 1; j < newTrial.getTargets().size(); j++) {
                    if (Arrays.equals(newTrial.getTargets().get(i), newTrial.getTargets().get(j))) {
                        Timber.d("hasDuplicateTargets: shuffle");
                        Collections.shuffle(mParamsValuesList);
                        return true;
                    }
                }
            }
            return false;
        }
    }

}
