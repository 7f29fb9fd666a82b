package com.zennedex.advancedcomprehensiontherapy.ui.play.session_forming;

import android.content.Context;

import com.zennedex.advancedcomprehensiontherapy.model.database.dao.BuildLevel;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.BuildLevelDao;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.LevelNamesBuild;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.LevelNamesBuildDao;
import com.zennedex.advancedcomprehensiontherapy.utils.PrefUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import timber.log.Timber;

/**
 * Forms a Build session: loads the trials of each selected level, orders them by the preferences,
 * then regenerates to keep equal pictures apart.
 */
public class BuildSessionFormer extends BaseSessionFormer {

	private static final String TAG = "BuildSessionFormer";

	private boolean mIsLessDistance = false;

	private ArrayList<ArrayList<BuildLevel>> mTrials;
	private ArrayList<BuildLevel> mResultList;
	private ArrayList<Long> mSelectedLevels;

	public BuildSessionFormer(Context context) {
		super(context);
	}

	/**
	 * This is the entry point for session generation
	 * @return number of session trials ready
	 */
	public int getSessionsTrials() {
		mSelectedLevels = getSelectedLevelIds();
		mTrials = new ArrayList<>();
		ArrayList<BuildLevel> list;
		for (long levelId : mSelectedLevels) {
			list = getTrialsFromLevel(levelId);
			mTrials.add(list);
		}

		// mTrials must be filled first, because generateTrials shuffles those lists in place.
		generateTrials();

		// Runs after generation and may replace mResultList several times. The final list is saved
		// whatever it still contains.
		minimizeDuplicates();

		saveTrials(mResultList);
		return mResultList.size();
	}

	/**
	 * Generate results list of trials according to the preferences settings
	 */
	private void generateTrials() {
		mResultList = new ArrayList<>();

		if(PrefUtils.isRandomOrder(mContext)) {
			Collections.shuffle(mTrials);
		}

		if (!isLite) {
			for (ArrayList<BuildLevel> levelList : mTrials) {
				Collections.shuffle(levelList);
			}
		}

		// A trial count of 0 means every trial of every selected level is used once.
		if (PrefUtils.getBuildNumberOfTrials(mContext) == 0) {
			if (PrefUtils.isRandomOrder(mContext)) {
				mResultList = getAllRandom();
			} else {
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
	 * add all trials to the results list sequental
	 * @return all results
	 */
	private ArrayList<BuildLevel> getAllSequentialLevels() {
		ArrayList<BuildLevel> resultsList = new ArrayList<>();

		for (ArrayList<BuildLevel> levelList : mTrials) {
			resultsList.addAll(levelList);
		}

		return resultsList;
	}

	/**
	 * add all trials to the results list in random order
	 * @return all results in random
	 */
	private ArrayList<BuildLevel> getAllRandom() {
		ArrayList<BuildLevel> allTrials = getAllSequentialLevels();
		ArrayList<BuildLevel> resultsList = new ArrayList<>();

		Random random = new Random();
		int index;
		// Draws without replacement and leaves the last element to be added after the loop. Needs
		// at least one trial, otherwise get(0) throws.
		while (allTrials.size() > 1) {
			index = random.nextInt(allTrials.size());
			resultsList.add(allTrials.get(index));
			allTrials.remove(index);
		}

		resultsList.add(allTrials.get(0));
		return resultsList;
	}

	/**
	 * add trials to the result list according to their count
	 * @return results list sequential 
	 */
	private ArrayList<BuildLevel> getCountSequential() {
		ArrayList<BuildLevel> resultsList = new ArrayList<>();

		int trialCount = PrefUtils.getBuildNumberOfTrials(mContext);
		// The remainder goes to the first level, so 10 trials over 3 levels gives 4, 3, 3. Throws
		// ArithmeticException when no level is selected.
		int trialsPerLevelCount = trialCount / mSelectedLevels.size();
		int levelTrialCount;
		for (ArrayList<BuildLevel> levelList : mTrials) {
			levelTrialCount = (mTrials.indexOf(levelList) == 0) ? trialsPerLevelCount + (trialCount - mTrials.size() * trialsPerLevelCount) : trialsPerLevelCount;
			for (int j = 0; j < levelTrialCount; j++) {
				resultsList.add(levelList.get(getPositionForList(levelList, j)));
			}
		}

		return resultsList;
	}

	/**
	 * add trials to the result list according to their count
	 * @return results list random
	 */
	private ArrayList<BuildLevel> getCountRandom() {
		ArrayList<BuildLevel> resultsList = new ArrayList<>();

		int trialCount = PrefUtils.getBuildNumberOfTrials(mContext);
		int currPosition = 0;

		// Takes trials round-robin until the count is reached: position 0 of each level, then
		// position 1, and so on.
		while (resultsList.size() < trialCount) {
			addOneTrialFromAllLevels(resultsList, currPosition);
			currPosition++;
		}

		return resultsList;
	}

	/**
	 * picks one level from each trial group and adds them all as a result
	 *
	 * @param resultsList
	 * @param position
	 */
	private void addOneTrialFromAllLevels(ArrayList<BuildLevel> resultsList, int position) {
		int listPosition;
		for (ArrayList<BuildLevel> levelTrials : mTrials) {
			// Stops mid-round, so levels later in the current order can end up with one trial
			// fewer.
			if (resultsList.size() >= PrefUtils.getBuildNumberOfTrials(mContext)) {
				break;
			}
			listPosition = getPositionForList(levelTrials, position);
			resultsList.add(levelTrials.get(listPosition));
		}
	}

	/**
	 * finds position in a list
	 * five lists each one has 5 position a1 to a5, b1 to b5, ... anda1, b1, .... in a row then return to start position
	 * @param levelTrials
	 * @param position
	 * @return
	 */
	private int getPositionForList(ArrayList<BuildLevel> levelTrials, int position) {
		// Wraps as often as needed: with 5 trials, position 7 maps to 2 and position 12 to 2.
		return position % levelTrials.size();
	}

	/******************************************************************
	 * 												                  *
	 * 				  Check Duplicate targets							  *
	 * 					methods down there							  *
	 *                                                                *
	 ******************************************************************/

	/**
	 * checks and if needed fixes
	 */
	private void minimizeDuplicates() {
		// The first pass checks three trials back. If duplicates remain after 50 tries, the window
		// is narrowed and up to 50 more attempts follow. The flag is never reset on this instance.
		if (checkDuplicates()) {
			generateTrials();
			mIsLessDistance = true;
			checkDuplicates();
		}
	}

	/**
	 * This is the main method for checking and fixing duplicate targets
	 * BUT don't use outside of this method because it doesn't check if duplicates already fixed
	 * @return
	 */
	private boolean checkDuplicates() {
		int generationCount = 0;
		// Regenerating only changes the list when a shuffle runs, that is in random order or when
		// not lite.
		while (hasDuplicates() && generationCount < 50) {
			generateTrials();
			generationCount++;
		}

		Timber.d("minimizeDuplicates: generationCount = " + generationCount);
		return hasDuplicates();
	}

	/**
	 * checks if has duplicate targets in instance mResultList
	 * @return true if has duplicates
	 */
	private boolean hasDuplicates() {
		boolean hasDuplicate = false;
		for (int position = 0; position < mResultList.size(); position++) {
			BuildLevel trial = mResultList.get(position);
			// Each place is checked at its own position, a trial repeated by wrap-around too.
			if (isTargetsTheSame(trial, position)) {
				hasDuplicate = true;
				Timber.d("hasDuplicates: DUPLICATE!!! at " + position + ", trial: " + trial.toString());
				return hasDuplicate;
			}
		}
		Timber.d("hasDuplicates: NO DUPLICATES!!!");
		return hasDuplicate;
	}

	/**
	 * checks if trial target matches to one of the 3 previous trial targets
	 * @param trial
	 * @param position
	 * @return
	 */
	private boolean isTargetsTheSame(BuildLevel trial, int position) {
		boolean isSame = false;
		// Position 1 compares one trial back and position 2 compares two back. Later positions
		// compare three back, and two back once mIsLessDistance is set.
		if (mResultList.size() == 0 || position == 0) {
			return false;
		}
		if (position == 1) {
			isSame = checkTrialsTargets(trial, mResultList.get(position - 1));
		} else if (position == 2) {
			isSame = checkTrialsTargets(trial, mResultList.get(position - 1)) || checkTrialsTargets(trial, mResultList.get(position - 2));
		} else {
			isSame = checkTrialsTargets(trial, mResultList.get(position - 1)) || checkTrialsTargets(trial, mResultList.get(position - 2)) || (!mIsLessDistance && checkTrialsTargets(trial, mResultList.get(position - 3)));
		}
		return isSame;
	}

	/**
	 * check if trial1 and trial2 targets the same
	 * @param trial1
	 * @param trial2
	 * @return true if matches
	 */
	private boolean checkTrialsTargets(BuildLevel trial1, BuildLevel trial2) {
		// The same trial repeated is not counted; only different trials sharing a picture are.
		if(trial1.equals(trial2)) {
			return false;
		}
		if (trial1.getPicture().equals(trial2.getPicture())) {
			return true;
		} else {
			return false;
		}
	}

	/******************************************************************
	 * 												                  *
	 * 				 DB methods to get data from							  *
	 * 					methods down there							  *
	 *                                                                *
	 ******************************************************************/

	/**
	 * get all trials from at least one of the selected levels
	 * @param selectedLevels
	 * @return
	 */
	private ArrayList<BuildLevel> getTrialsFromLevels(ArrayList<Long> selectedLevels) {
		return (ArrayList<BuildLevel>) mDaoSession.getBuildLevelDao().queryBuilder()
				.where(BuildLevelDao.Properties.LevelId.in(selectedLevels)).list();
	}

	/**
	 * get all trials from one selected of the selected levels
	 * @param id
	 * @return
	 */
	private ArrayList<BuildLevel> getTrialsFromLevel(long id) {
		return (ArrayList<BuildLevel>) mDaoSession.getBuildLevelDao().queryBuilder()
				.where(BuildLevelDao.Properties.LevelId.eq(id)).list();
	}

	/**
	 * returns list of selected level IDs for the trial generation
	 *
	 * @return arrayList of selected level IDs
	 */
	private ArrayList<Long> getSelectedLevelIds() {
		ArrayList<LevelNamesBuild> selectedLevels = (ArrayList<LevelNamesBuild>)mDaoSession.getLevelNamesBuildDao().queryBuilder()
				.where(LevelNamesBuildDao.Properties.Selected.eq(true)).list();

		ArrayList<Long> selectedLevelsIds = new ArrayList<>();
		for(LevelNamesBuild level : selectedLevels) {
			selectedLevelsIds.add(level.getId());
		}

		return selectedLevelsIds;
	}

}
