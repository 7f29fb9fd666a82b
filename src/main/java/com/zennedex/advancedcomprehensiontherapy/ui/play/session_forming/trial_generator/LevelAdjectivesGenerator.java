/*
 * Fills placeholders whose parameters mix name, color, size and shading with values from
 * FollowItemsDatabaseHelper lists. For each placeholder it validates the parameters, lazily loads
 * the lists it needs, reshuffles any list whose size divides the running index, and picks each
 * parameter's value at that index modulo the list size. Names come from object names when the
 * trial's target group is "all" and from shape names otherwise. A trial is rejected when two
 * targets share a value in the same parameter position; the list for that parameter is then
 * reshuffled before the base class retries.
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

public class LevelAdjectivesGenerator extends BaseFollowTrialGenerator {

    private final static String TAG = LevelAdjectivesGenerator.class.getSimpleName();
    private ArrayList<String> mNamesList;
    private ArrayList<String> mColorsList;
    private ArrayList<String> mSizesList;
    private ArrayList<String> mShadingsList;
    private boolean isListsInited = false;

    public LevelAdjectivesGenerator(ArrayList<FollowLevel> levels, DaoSession daoSession, Context context) {
        super(levels, daoSession, context);
    }

    @Override
    protected String[] getTargetDescriptionForParam(int i, String[] targetParam) {
        checkParamListCorrect(targetParam);
        initLists(targetParam);
        checkCurrentIndex(i);
        return getTargetDescription(targetParam, i);
    }

    /**
     * Throws for the first parameter that mentions none of the four known kinds. Whenever the
     * method returns, the result is true.
     */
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

    private void initLists(String[] targetParams) {
        initNameList();
        for (String param : targetParams) {
            initParamsValuesList(param);
        }
        isListsInited = true;
    }

    /**
     * Loads the name list on first use. It reloads the list when the trial's target group calls
     * for the other source, as detected by isSameList.
     */
    private void initNameList() {
        if (mNamesList == null) {
            mNamesList = FollowItemsDatabaseHelper.getParamsList(mTrial.getTargetGroup().equals("all") ? FollowItemsDatabaseHelper.OBJECT_NAMES : FollowItemsDatabaseHelper.SHAPES_NAMES);
        } else if (!isSameList()) {
            mNamesList = FollowItemsDatabaseHelper.getParamsList(mTrial.getTargetGroup().equals("all") ? FollowItemsDatabaseHelper.OBJECT_NAMES : FollowItemsDatabaseHelper.SHAPES_NAMES);
        }
    }

    /**
     * Compares sizes only: the current list counts as correct when its length equals the length of
     * the array for this trial's target group.
     */
    private boolean isSameList() {
        boolean isSame = true;
        if (mTrial.getTargetGroup().equals("all")) {
            if (FollowItemsDatabaseHelper.OBJECT_NAMES.length != mNamesList.size()) {
                isSame = false;
            }
        } else {
            if (FollowItemsDatabaseHelper.SHAPES_NAMES.length != mNamesList.size()) {
                isSame = false;
            }
        }
        return isSame;
    }

    /**
     * Each attribute list is loaded once and then kept, so its shuffled order carries over from
     * one trial to the next.
     */
    private void initParamsValuesList(String param) {
        if (param.contains("color") && mColorsList == null) {
            mColorsList = FollowItemsDatabaseHelper.getParamsList(FollowItemsDatabaseHelper.COLORS);
        }

        if (param.contains("size") && mSizesList == null) {
            mSizesList = FollowItemsDatabaseHelper.getParamsList(FollowItemsDatabaseHelper.SIZES);
        }

        if (param.contains("shading") && mShadingsList == null) {
            mShadingsList = FollowItemsDatabaseHelper.getParamsList(FollowItemsDatabaseHelper.SHADINGS);
        }
    }

    /**
     * Each loaded list is reshuffled whenever the index is a multiple of its size, so values are
     * not repeated within one pass. With 4 sizes, indices 0, 4 and 8 trigger a shuffle. The name
     * list is always loaded by this point, so it needs no null check.
     */
    private void checkCurrentIndex(int i) {
        if (mSizesList != null && i % mSizesList.size() == 0) {
            Collections.shuffle(mSizesList);
            Timber.d("getTargetDescriptionForParam: shuffle sizes i = " + i);
        }

        if (mShadingsList != null && i % mShadingsList.size() == 0) {
            Collections.shuffle(mShadingsList);
            Timber.d("getTargetDescriptionForParam: shuffle shadings i = " + i);
        }

        if (mColorsList != null && i % mColorsList.size() == 0) {
            Collections.shuffle(mColorsList);
            Timber.d("getTargetDescriptionForParam: shuffle colors i = " + i);
        }

        if (i % mNamesList.size() == 0) {
            Collections.shuffle(mNamesList);
            Timber.d("getTargetDescriptionForParam: shuffle names i = " + i);
        }
    }

    private String[] getTargetDescription(String[] params, int index) {
        String[] descriptions = new String[params.length];
        for (int i = 0; i < params.length; i++) {
            descriptions[i] = getParamValue(params[i], index);
        }
        return descriptions;
    }

    /**
     * Name is tested first, so any parameter containing "name" is read as a name. One index serves
     * every parameter of a placeholder, wrapped by each list's own size: index 9 picks entry 1
     * from 4 sizes and entry 3 from 6 colors.
     */
    private String getParamValue(String param, int index) {
        String value;
        if (param.contains("name")) {
            value = mNamesList.get(index % mNamesList.size());
        } else if (mColorsList != null && param.contains("color")) {
            value = mColorsList.get(index % mColorsList.size());
        } else if (mSizesList != null && param.contains("size")) {
            value = mSizesList.get(index % mSizesList.size());
        } else if (mShadingsList != null && param.contains("shading")) {
            value = mShadingsList.get(index % mShadingsList.size());
        } else {
            throw new IllegalArgumentException("cant find target values for level " + mTrial + " and param " + param);
        }
        return value;
    }

    /**
     * Reshuffles only the list matching the given parameter, using the same precedence as
     * getParamValue.
     */
    private void shuffleList(String param) {
        if (param.contains("name")) {
            Collections.shuffle(mNamesList);
        } else if (mColorsList != null && param.contains("color")) {
            Collections.shuffle(mColorsList);
        } else if (mSizesList != null && param.contains("size")) {
            Collections.shuffle(mSizesList);
        } else if (mShadingsList != null && param.contains("shading")) {
            Collections.shuffle(mShadingsList);
        }
    }

    /**
     * Every pair of targets is compared position by position, and the first placeholder's
     * parameters name each position. Targets [red, ball] and [blue, ball] clash at position 1, so
     * that parameter's list is shuffled and true is returned. An empty target list also returns
     * true and forces a retry.
     */
    @Override
    protected boolean hasDuplicateTargets(FollowTrial newTrial) {
        if (newTrial.getTargets().size() == 0) {
            return true;
        } else {
            for (int i = 0; i < newTrial.getTargets().size() - 1; i++) {
                for (int j = i + 1; j < newTrial.getTargets().size(); j++) {
                    for (int iParam = 0; iParam < newTrial.getTargetRequirements().get(0).length; iParam++) {
                        if (newTrial.getTargets().get(i)[iParam].equals(newTrial.getTargets().get(j)[iParam])) {
                            shuffleList(newTrial.getTargetRequirements().get(0)[iParam]);
                            return true;
                        }
                    }
                }
            }
            return false;
        }
    }

}
