/*
 * Builds the target descriptions for lite follow trials from the lite level rows, all of which are
 * loaded once when the generator is created. For ordinary trials, each requested attribute is read
 * from the row of the trial's level for the given target number. Conditional trials take a
 * different path: target 2 gets the level's shared name, and every other target draws a name or
 * colour from shuffled lists. Those lists are loaded lazily on the first conditional request and
 * reshuffled whenever a drawn name collides. The inherited mTrial must be set before any
 * description is requested.
 */
package com.zennedex.advancedcomprehensiontherapy.ui.play.session_forming.trial_generator;

import android.content.Context;

import com.zennedex.advancedcomprehensiontherapy.model.FollowTrial;
import com.zennedex.advancedcomprehensiontherapy.model.database.FollowItemsDatabaseHelper;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.DaoSession;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.FollowLevel;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.FollowLiteLevel;

import java.util.ArrayList;
import java.util.Collections;

import timber.log.Timber;

public class LiteTrialGenerator extends BaseFollowTrialGenerator {

    private static final String TAG = "LiteTrialGenerator";
    /**
     * Row order matters: every lookup uses the trial's level number minus one as the index, so the
     * level 1 row must sit at index 0.
     */
    private ArrayList<FollowLiteLevel> mLiteLevels;
    private ArrayList<String> mNamesList, mColorsList;
    /**
     * Set once the name and colour lists are loaded, so later conditional requests reuse the same
     * lists and reshuffle them rather than reload them.
     */
    private boolean isListsInited;

    public LiteTrialGenerator(ArrayList<FollowLevel> levels, DaoSession daoSession, Context context) {
        super(levels, daoSession, context);
        mLiteLevels = (ArrayList<FollowLiteLevel>) mDaoSession.getFollowLiteLevelDao().loadAll();
    }

    /**
     * Returns one value per param for ordinary trials. For a conditional trial, only params[0] is
     * used and the result has a single element, whatever the length of params.
     */
    @Override
    protected String[] getTargetDescriptionForParam(int currentTargetNumber, String[] params ) {
        String[] value = new String[params.length];
        if (!mTrial.getType().equals("conditional")){
            for (int i = 0; i < params.length; i++) {
                value[i] = getParamValue(params[i], currentTargetNumber);
            }
        } else {
            value = getConditionalTargetDescription(params[0], currentTargetNumber);
        }
        return value;
    }

    private String[] getConditionalTargetDescription(String param, int currentTargetNumber) {
        // Marks the trial as conditional on every call, as a side effect of building a
        // description.
        mTrial.setCondition(true);
        String[] result;
        if (currentTargetNumber == 2) { // common attr
            result = new String[1];
            // For example, a trial at level 3 reads name1 from mLiteLevels index 2.
            result[0] = mLiteLevels.get(mTrial.getLevelNumber() - 1).getName1();
        } else { // unique attr
            initParamValuesLists();
            result = getTargetDescription(new String[]{param}, currentTargetNumber);
        }
        return result;
    }

    private void initParamValuesLists() {
        if (!isListsInited) {
            mNamesList = FollowItemsDatabaseHelper.getParamsList(FollowItemsDatabaseHelper.OBJECT_NAMES);
            mColorsList = FollowItemsDatabaseHelper.getParamsList(FollowItemsDatabaseHelper.COLORS);
            isListsInited = true;
            shuffleLists();
        }
    }

    /**
     * Both lists are shuffled together, so a name collision also changes which colour a later
     * target draws.
     */
    private void shuffleLists() {
        Collections.shuffle(mColorsList);
        Collections.shuffle(mNamesList);
    }

    private String[] getTargetDescription(String[] params, int currentTargetNumber) {
        String[] value = new String[params.length];
        for (int i = 0; i < params.length; i++) {
            value[i] = getParamValueConditional(params[i], currentTargetNumber);
        }
        return value;
    }

    /**
     * The list index wraps around the list size, so target numbers larger than the list still map
     * to a valid position. For example, target 5 with 4 names reads index 1.
     */
    private String getParamValueConditional(String param, int currentTargetNumber) {
        String value;
        if (param.contains("name")){
            // Because the lists were shuffled, the same target number can yield a different name
            // in each generator instance.
            value = mNamesList.get(currentTargetNumber % mNamesList.size());
            // The unique name must differ from the shared name1 and from the trial's first name.
            // Reshuffling redraws at the same index until it differs.
            while (value.equals(mLiteLevels.get(mTrial.getLevelNumber() - 1).getName1())
                    || (!mTrial.getTargets().isEmpty() && value.equals(mTrial.getTargets().get(0)[0]))) {
                // check if selected name == name1 flower
                Timber.d("getParamValueConditional: name == flower");
                shuffleLists();
                value = mNamesList.get(currentTargetNumber % mNamesList.size());
            }
        } else if (param.contains("color")) {
            value = mColorsList.get(currentTargetNumber % mColorsList.size());
        } else  throw new IllegalArgumentException("cant find target values for level " +  mLevels + " and param " + param);
        return value;
    }

    @Override
    protected boolean hasDuplicateTargets(FollowTrial trial) {
        return false;
    }

    /**
     * The checks use substrings and run in order, so a param containing both "name" and "color"
     * resolves as a name. A param matching none of the four throws IllegalArgumentException.
     */
    private String getParamValue(String param, int i) {
        String value;
        if (param.contains("name")){
            value = mLiteLevels.get(mTrial.getLevelNumber() - 1).getNameForTarget(i);
        } else if (param.contains("color")) {
            value = mLiteLevels.get(mTrial.getLevelNumber() - 1).getColorForTarget(i);
        } else if (param.contains("size")){
            value = mLiteLevels.get(mTrial.getLevelNumber() - 1).getSizeForTarget(i);
        } else if (param.contains("shading")){
            value = mLiteLevels.get(mTrial.getLevelNumber() - 1).getShadingForTarget(i);
        }
        else throw new IllegalArgumentException("cant find target values for level " +  mTrial + " and param " + param);
        return value;
    }
}
