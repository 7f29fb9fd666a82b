package com.zennedex.advancedcomprehensiontherapy.ui.play.session_forming;

import android.content.Context;

import com.zennedex.advancedcomprehensiontherapy.model.database.dao.IdentifyLevel;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.IdentifyLevelDao;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.LevelNamesIdentify;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.LevelNamesIdentifyDao;
import com.zennedex.advancedcomprehensiontherapy.utils.PrefUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import timber.log.Timber;

/**
 * Generates and reorder Identify Trials
 */
public class IdentifySessionFormer extends BaseSessionFormer {
    private static final String TAG = "IdentifySessionFormer";

    private ArrayList<IdentifyLevel> mResultList;
    private ArrayList<Long> mSelectedLevels;
    private ArrayList<ArrayList<IdentifyLevel>> mTrials;
    private boolean mIsLessDistance = false;

    public IdentifySessionFormer(Context context) {
        super(context);
    }

    /**
     * Gets and orders identify trials (levels)
     */
    @Override
    public int getSessionsTrials(){
        // Each inner list of mTrials holds one selected level's trials, in the order of
        // mSelectedLevels until generateTrials reorders them.
        mSelectedLevels = getSelectedLevelIds();
        mTrials = new ArrayList<>();

        // Get the trials of each selected level
        for (Long id : mSelectedLevels){
            ArrayList<IdentifyLevel> list = getTrialsFromLevel(id);
            mTrials.add(list);
        }

        // minimizeDuplicates may call generateTrials again, which replaces mResultList, so only
        // the list left after it is saved.
        generateTrials();

        minimizeDuplicates();

        saveTrials(mResultList);

        // With a trial count preference of 0, this is the total number of trials across all
        // selected levels.
        return mResultList.size();
    }

    /**
     * Generates trials based on saved request
     */
    private void generateTrials() {
        mResultList = new ArrayList<>();

        // Shuffle selected levels if "Random Order" is selected
        if (PrefUtils.isRandomOrder(mContext)) {
            // Reordering the levels changes which level leads each round in getCountRandom.
            Collections.shuffle(mTrials);
        }

        if (!isLite) {
            // Shuffle each level if full version
            for (ArrayList<IdentifyLevel> levelList : mTrials) {
                Collections.shuffle(levelList);
            }
        }

        // A trial count of 0 means every trial of every selected level is used.
        if (PrefUtils.getIdentifyNumberOfTrials(mContext) == 0) {
            if (PrefUtils.isRandomOrder(mContext)) {
                mResultList = getAllRandom();
            } else {
                //Add all level sequential
                mResultList = getAllSequentialLevels();
            }
        } else {
            if (PrefUtils.isRandomOrder(mContext)) {
                mResultList = getCountRandom();
            } else {
                mResultList = getCountSequential();
            }
        }
    }

    /**
     * Gets all trials of all levels, level after level
     * */
    private ArrayList<IdentifyLevel> getAllSequentialLevels() {
        ArrayList<IdentifyLevel> resultsList = new ArrayList<>();
        for(ArrayList<IdentifyLevel> levelList : mTrials) {
            resultsList.addAll(levelList);
        }
        return resultsList;
    }


    /**
     * Gets all trials of all levels in random order
     */
    private ArrayList<IdentifyLevel> getAllRandom() {
        ArrayList<IdentifyLevel> allTrials = getAllSequentialLevels();
        ArrayList<IdentifyLevel> resultsList = new ArrayList<>();
        Random random = new Random();
        // Draws without replacement, and the last remaining trial is added after the loop. With no
        // trials at all, get(0) throws IndexOutOfBoundsException.
        while (allTrials.size() > 1) {
            int index = random.nextInt(allTrials.size());
            resultsList.add(allTrials.get(index));
            allTrials.remove(index);
        }
        resultsList.add(allTrials.get(0));

        return resultsList;
    }

    /**
     * Gets given number of trials (count), split between levels in level order
     */
    private ArrayList<IdentifyLevel> getCountSequential() {
        ArrayList<IdentifyLevel> resultsList = new ArrayList<>();
        int trialCount = PrefUtils.getIdentifyNumberOfTrials(mContext);
        // Example: 10 trials over 3 levels gives 3 per level, and the first level takes 3 + (10 -
        // 9) = 4. With no selected levels this divides by zero.
        int trialsPerLevelCount = trialCount / mSelectedLevels.size();
        for (ArrayList<IdentifyLevel> levelList : mTrials) {
            int trialsForLevel;
            // The first level also takes the remainder of the division
            if(mTrials.indexOf(levelList) == 0) {
                trialsForLevel = trialsPerLevelCount + (trialCount - mTrials.size() * trialsPerLevelCount);
            } else {
                trialsForLevel = trialsPerLevelCount;
            }
            for (int trialIndex = 0; trialIndex < trialsForLevel; trialIndex++) {
                // Indices past the level's size wrap through getPositionForList, so a level
                // can repeat its trials.
                resultsList.add(levelList.get(getPositionForList(levelList, trialIndex)));
            }
        }

        return resultsList;
    }


    /**
     * Gets given number of trials (count), taking one trial from each level in turn
     */
    private ArrayList<IdentifyLevel> getCountRandom() {
        ArrayList<IdentifyLevel> resultsList = new ArrayList<>();
        int trialCount = PrefUtils.getIdentifyNumberOfTrials(mContext);
        int currPosition = 0;
        // Takes one trial per level per round until the count is reached. Example: 3 levels and 7
        // trials give two full rounds plus the first level's trial from round 2.
        while (resultsList.size() < trialCount) {
            addOneTrialFromAllLevels(resultsList, currPosition);
            currPosition ++;
        }
        return resultsList;
    }

    private void addOneTrialFromAllLevels(ArrayList<IdentifyLevel> resultsList, int position){
        for (ArrayList<IdentifyLevel> levelTrials : mTrials) {
            // Stops mid-round so the list never exceeds the requested count.
            if(resultsList.size() < PrefUtils.getIdentifyNumberOfTrials(mContext)) {
                int listPosition = getPositionForList(levelTrials, position);
                resultsList.add(levelTrials.get(listPosition));

            } else {
                break;
            }
        }
    }

    /**
     * Wraps as often as needed. For a level of 3 trials, position 4 becomes 1 and position 6
     * becomes 0.
     */
    private int getPositionForList(ArrayList<IdentifyLevel> levelTrials, int position){
        return position % levelTrials.size();
    }

    /**
     * Redoes trial list if there are duplicates
     */
    private void minimizeDuplicates() {
        if (checkDuplicates()) {
            // If 50 tries were not enough, retry checking only the two previous trials
            generateTrials();
            // This flag is never reset, so later checks on this instance also look only two back.
            mIsLessDistance = true;
            // The result is ignored, and the last generated list is kept even if it still has
            // duplicates.
            checkDuplicates();
        }
    }

    /**
     * Looks out for trials with same target picture
     */
    private boolean checkDuplicates() {
        int generationCount = 0;
        // Each retry rebuilds mResultList, with at most 50 regenerations per call.
        while (hasDuplicates() && generationCount < 50) {
            generateTrials();
            generationCount++;
        }
        Timber.d("minimizeDuplicates: generationCount = " + generationCount);
        return hasDuplicates();
    }

    /**
     * Returns true if one of trials in list has same target picture as other, false if not
     */
    private boolean hasDuplicates() {
        boolean hasDuplicates = false;
        for (int position = 0; position < mResultList.size(); position++) {
            IdentifyLevel trial = mResultList.get(position);
            // Each place is checked at its own position, a trial repeated in the list too.
            if (isTargetsTheSame(trial, position)) {
                Timber.d("hasDuplicates: DUPLICATE!!! at " + position +
                        ", trial: " + trial.toString());
                hasDuplicates = true;
                break;
            }
        }
        if (!hasDuplicates) {
            Timber.d("hasDuplicates: NO DUPLICATES!!!");
        }
        return hasDuplicates;
    }

    /**
     * Checks if there is trial with same target picture among the three previous trials;
     * for lessDistance = true only the two previous trials
     */
    private boolean isTargetsTheSame(IdentifyLevel trial, int position) {
        boolean result = false;
        // Position 0 has no earlier trial to compare with.
        if (mResultList.size() != 0 && position != 0) {
            if (position == 1) {
                result = checkTrialsTargets(trial, mResultList.get(position - 1));
            } else if (position == 2) {
                result = checkTrialsTargets(trial, mResultList.get(position - 1)) ||
                        checkTrialsTargets(trial, mResultList.get(position - 2));
            } else {
                result = (checkTrialsTargets(trial, mResultList.get(position - 1)) ||
                        checkTrialsTargets(trial, mResultList.get(position - 2)) ||
                        (!mIsLessDistance && checkTrialsTargets(trial, mResultList.get(position - 3))));
            }
        }
        return result;
    }

    /**
     * Checks if given trials have same target picture. True if the same, false if not
     */
    private boolean checkTrialsTargets(IdentifyLevel trial1, IdentifyLevel trial2) {
        // A trial compared with an equal trial is not counted as a duplicate, so repeats of the
        // same trial pass.
        if (trial1.equals(trial2)) {
            return false;
        }
        return trial1.getPicture().equals(trial2.getPicture());
    }

    private ArrayList<IdentifyLevel> getTrialsFromLevels(ArrayList<Long> selectedLevels) {
        return (ArrayList<IdentifyLevel>) mDaoSession.getIdentifyLevelDao().queryBuilder()
                .where(IdentifyLevelDao.Properties.LevelId.in(selectedLevels))
                .list();
    }

    private ArrayList<IdentifyLevel> getTrialsFromLevel(long id) {
        return (ArrayList<IdentifyLevel>) mDaoSession.getIdentifyLevelDao().queryBuilder()
                .where(IdentifyLevelDao.Properties.LevelId.eq(id))
                .list();
    }



    private ArrayList<Long> getSelectedLevelIds(){

        // The ids of these LevelNamesIdentify rows are what getTrialsFromLevel matches against the
        // LevelId of IdentifyLevel.
        ArrayList<LevelNamesIdentify> selectedLevels = (ArrayList<LevelNamesIdentify>) mDaoSession.getLevelNamesIdentifyDao()
                .queryBuilder()
                .where(LevelNamesIdentifyDao.Properties.Selected.eq(true))
                .list();

        ArrayList<Long> selectedLevelsIds = new ArrayList<>();
        for (LevelNamesIdentify level : selectedLevels) {
            selectedLevelsIds.add(level.getId());
        }

        return selectedLevelsIds;
    }
}
