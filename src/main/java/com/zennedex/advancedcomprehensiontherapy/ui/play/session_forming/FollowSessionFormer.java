package com.zennedex.advancedcomprehensiontherapy.ui.play.session_forming;

import android.content.Context;

import com.zennedex.advancedcomprehensiontherapy.model.FollowTrial;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.FollowLevel;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.FollowLevelDao;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.FollowTarget;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.FollowTrialInfo;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.LevelNamesFollow;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.LevelNamesFollowDao;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.LevelProperties;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.SessionInfo;
import com.zennedex.advancedcomprehensiontherapy.ui.play.session_forming.trial_generator.BaseFollowTrialGenerator;
import com.zennedex.advancedcomprehensiontherapy.ui.play.session_forming.trial_generator.TrialGeneratorFactory;
import com.zennedex.advancedcomprehensiontherapy.utils.PrefUtils;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Collections;

import timber.log.Timber;

/**
 * Forms a Follow session: one trial generator per selected level builds trials, which are then
 * ordered and saved together with their targets.
 */
public class FollowSessionFormer extends BaseSessionFormer {

	private static final String TAG = "FollowSessionFormer";

	private TrialGeneratorFactory mGeneratorFactory;
	private ArrayList<Long> mSelectedLevels;
	private ArrayList<ArrayList<FollowLevel>> mLevels;
	private ArrayList<ArrayList<FollowTrial>> mTrials;
	private ArrayList<FollowTrial> mResultsList;

	public FollowSessionFormer(Context context) {
		super(context);
		mGeneratorFactory = new TrialGeneratorFactory(mDaoSession, context);
	}

	/**
	 * This is the entry point for session generation
	 * @return number of session trials ready
	 */
	public int getSessionsTrials() {
		Timber.d("getSessionsTrials: generation start");
		mLevels = new ArrayList<>();
		mSelectedLevels = getSelectedLevelIds();
		ArrayList<FollowLevel> list;
		for (long levelId : mSelectedLevels) {
			list = getTrialsFromLevel(levelId);
			mLevels.add(list);
		}

		generateTrials();
		// Generation must come first, because ordering reads mTrials, which generateTrials fills.
		generateTrialsInOrder();


		saveTrials(mResultsList);

		Timber.d("getSessionsTrials: generation end");
		return mResultsList.size();
	}

	/**
	 * save generated trials into database
	 * Lot of objects save with insertTX
	 * @param trials
	 */
	@Override
	protected void saveTrials(ArrayList<? extends LevelProperties> trials) {
		Timber.d("saveTrials: save start");
		// Clears all three tables before inserting, so rows left from the previous session cannot
		// mix with the new ids.
		mDaoSession.getFollowTrialInfoDao().deleteAll();
		mDaoSession.getFollowTargetDao().deleteAll();
		mDaoSession.getSessionInfoDao().deleteAll();

		ArrayList<SessionInfo> sessionInfos = new ArrayList<>();
		ArrayList<FollowTrialInfo> followTrials = new ArrayList<>();
		ArrayList<FollowTarget> targets = new ArrayList<>();

		for(int i = 0; i < trials.size(); i++) {
            SessionInfo sessionInfo = new SessionInfo();
            // Trial ids are 1-based positions in the list, not database ids. The same number links
            // each FollowTarget to its trial.
            sessionInfo.setTrialId((long) (i + 1));
            sessionInfo.setLevelId(trials.get(i).getLevelId());
            sessionInfos.add(sessionInfo);

			FollowTrialInfo trialInfo = new FollowTrialInfo((FollowTrial) trials.get(i));
			followTrials.add(trialInfo);
			addTargets((FollowTrial) trials.get(i), (i + 1), targets);
		}

		// Each batch runs in its own transaction, in the order trial info, session info, targets.
		mDaoSession.getFollowTrialInfoDao().insertInTx(followTrials);
		mDaoSession.getSessionInfoDao().insertInTx(sessionInfos);
		mDaoSession.getFollowTargetDao().insertInTx(targets);
		Timber.d("saveTrials: save end");
	}

	/**
	 * saving trial targets into database
	 * @param trial
	 * @param id
	 * @param targets
	 */
	private void addTargets(FollowTrial trial, int id, ArrayList<FollowTarget> targets) {
		for(int i = 0; i < trial.getTargets().size(); i++) {
		    // Requirements are read by the same index as targets, so the requirements list needs
		    // at least as many entries.
		    FollowTarget target = new FollowTarget((long) id, trial.getTargets().get(i), trial.getTargetRequirements().get(i));
		    targets.add(target);
		}
	}

	/**
	 * Generating level trials sorted by each level
	 * Still not sort by order
	 */
	private void generateTrials() {
		mTrials = new ArrayList<>();

		int trialCount;
		if(isLite) {
			// Lite sessions use the row count of the first selected level as the trial count.
			// Needs at least one level.
			trialCount = mLevels.get(0).size();
		} else {
			trialCount = PrefUtils.getFollowNumberOfTrials(mContext);
		}
		// Rounded, so the generators may return more or fewer than the total needs: 10 trials over
		// 3 levels asks 3 each, and 10 over 4 also asks 3. The ordering step wraps within each
		// list to cover the gap.
		int trialsPerLevel = Math.round((float) trialCount / mLevels.size());
		Timber.d("generateTrials: generation" + " trialPerLevel = " + trialsPerLevel);

		BaseFollowTrialGenerator trialGenerator;
		for (ArrayList<FollowLevel> levels : mLevels) {
			trialGenerator = mGeneratorFactory.getTrialGenerator(levels);
			mTrials.add(trialGenerator.getTrials(trialsPerLevel));
		}
	}


	private void generateTrialsInOrder() {
		mResultsList = new ArrayList<>();

		// Only the level groups are shuffled; order within a group is whatever the generator
		// returned.
		if (PrefUtils.isRandomOrder(mContext)) {
			Collections.shuffle(mTrials);
		}

		if (PrefUtils.isRandomOrder(mContext)) {
			mResultsList = getTrialsRandom();
		} else {
			mResultsList = getTrialsSequential();
		}
	}

	private ArrayList<FollowTrial> getTrialsSequential() {
		ArrayList<FollowTrial> resultsList = new ArrayList<>();

		int trialCount;
		if(isLite) {
			// In lite mode the count is the size of whichever group is first after the shuffle.
			trialCount = mTrials.get(0).size();
		} else {
			trialCount = PrefUtils.getFollowNumberOfTrials(mContext);
		}		int trialsPerLevelCount = trialCount / mSelectedLevels.size();
		int levelTrialCount;
		for (ArrayList<FollowTrial> levelList : mTrials) {
			// The first group gets the remainder: 10 trials over 3 levels gives 4, 3, 3, and the
			// fourth pick from a 3-trial list wraps back to index 0.
			levelTrialCount = (mTrials.indexOf(levelList) == 0) ? trialsPerLevelCount + (trialCount - mTrials.size() * trialsPerLevelCount) : trialsPerLevelCount;
			for (int j = 0; j < levelTrialCount; j++) {
				resultsList.add(levelList.get(getPositionForList(levelList, j)));
			}
		}

		return resultsList;
	}

	private ArrayList<FollowTrial> getTrialsRandom() {
		ArrayList<FollowTrial> resultsList = new ArrayList<>();

		int trialCount;
		if(isLite) {
			trialCount = mTrials.get(0).size();
		} else {
			trialCount = PrefUtils.getFollowNumberOfTrials(mContext);
		}		int currPosition = 0;

		// Round-robin over the groups, one position at a time, until the count is met.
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
	private void addOneTrialFromAllLevels(ArrayList<FollowTrial> resultsList, int position) {
		int listPosition;
		int trialCount;
		if(isLite) {
			trialCount = mTrials.get(0).size();
		} else {
			trialCount = PrefUtils.getFollowNumberOfTrials(mContext);
		}
		for (ArrayList<FollowTrial> levelTrials : mTrials) {
			if (resultsList.size() >= trialCount) {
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
	private int getPositionForList(ArrayList<FollowTrial> levelTrials, int position) {
		// Wraps as often as needed, so any position maps into the list.
		return position % levelTrials.size();
	}

	/******************************************************************
	 * 												                  *
	 * 				 DB methods to get data from                      *
	 * 					methods down there							  *
	 *                                                                *
	 ******************************************************************/

	/**
	 * returns list of selected level IDs for the trial generation
	 *
	 * @return arrayList of selected level IDs
	 */
	private ArrayList<Long> getSelectedLevelIds() {
		ArrayList<LevelNamesFollow> selectedLevels = (ArrayList<LevelNamesFollow>)mDaoSession.getLevelNamesFollowDao().queryBuilder()
				.where(LevelNamesFollowDao.Properties.Selected.eq(true)).list();

		ArrayList<Long> selectedLevelsIds = new ArrayList<>();
		for(LevelNamesFollow level : selectedLevels) {
			selectedLevelsIds.add(level.getId());
		}

		return selectedLevelsIds;
	}


	/**
	 * get list of trials for a specific level
	 *
	 * @param levelId of the level
	 * @return arrayList of FollowLevels forthat level
	 */
	private ArrayList<FollowLevel> getTrialsFromLevel(long levelId) {
		QueryBuilder<FollowLevel> queryBuilder = mDaoSession.getFollowLevelDao().queryBuilder()
				.where(FollowLevelDao.Properties.LevelId.eq(levelId));
		if(PrefUtils.isColorblind(mContext)) {
			// A second where() is ANDed with the level filter and leaves out rows flagged
			// Colorblind.
			queryBuilder = queryBuilder.where(FollowLevelDao.Properties.Colorblind.eq(false));
		}

		return (ArrayList<FollowLevel>)queryBuilder.list();
	}

}
