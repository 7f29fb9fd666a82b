/*
 * Opens a database session at construction and replaces the stored session with one row per trial,
 * holding its trial and level ids. Subclasses form trials in getSessionsTrials and pass them to
 * saveTrials, which they may override.
 */
package com.zennedex.advancedcomprehensiontherapy.ui.play.session_forming;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zennedex.advancedcomprehensiontherapy.model.database.DatabaseHelper;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.DaoMaster;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.DaoSession;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.LevelProperties;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.SessionInfo;

import java.util.ArrayList;

public abstract class BaseSessionFormer {

	/**
	 * Evaluates to true as written, so subclasses take their lite branches.
	 */
	protected static boolean isLite = "lite".toLowerCase().contains("lite");

	protected DaoSession mDaoSession;
	protected Context mContext;

	public BaseSessionFormer(Context context) {
		mContext = context;
		// Opened here so subclass constructors can already use mDaoSession.
		openDaoSession();
	}

	private void openDaoSession() {
		DatabaseHelper databaseHelper = new DatabaseHelper(mContext);

		SQLiteDatabase db = databaseHelper.getReadableDatabase();
		DaoMaster daoMaster = new DaoMaster(db);
		mDaoSession = daoMaster.newSession();
	}

	public abstract int getSessionsTrials();

	protected void saveTrials(ArrayList<? extends LevelProperties> trials) {
		// Clears the previous session first, so an empty list leaves no rows.
		mDaoSession.getSessionInfoDao().deleteAll();

		ArrayList<SessionInfo> sessionInfos = new ArrayList<>();
		SessionInfo sessionInfo;
		for(LevelProperties trial : trials) {
			sessionInfo = new SessionInfo();
			sessionInfo.setTrialId(trial.getId());
			sessionInfo.setLevelId(trial.getLevelId());
			sessionInfos.add(sessionInfo);
		}

		// All rows are inserted in one transaction.
		mDaoSession.getSessionInfoDao().insertInTx(sessionInfos);
	}

}
