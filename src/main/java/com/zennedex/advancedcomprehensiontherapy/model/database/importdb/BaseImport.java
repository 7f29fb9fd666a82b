/*
 * Gives the CSV importers a greenDAO session on the passed database, plus lookups that turn a
 * level number into the id of its row in one of three level-names tables. Subclasses insert
 * level-name rows first and then call these lookups to link each content row to its level. So
 * names must be imported before any content that refers to them.
 */
package com.zennedex.advancedcomprehensiontherapy.model.database.importdb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zennedex.advancedcomprehensiontherapy.model.database.dao.DaoMaster;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.DaoSession;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.LevelNamesBuild;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.LevelNamesBuildDao;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.LevelNamesFollow;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.LevelNamesFollowDao;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.LevelNamesIdentify;
import com.zennedex.advancedcomprehensiontherapy.model.database.dao.LevelNamesIdentifyDao;

public abstract class BaseImport {

    protected final Context mContext;
    protected DaoSession mDaoSession;
    protected static final String TAG = BaseImport.class.getSimpleName();

    public BaseImport(Context context, SQLiteDatabase db) {
        mContext = context;
        DaoMaster daoMaster = new DaoMaster(db);
        // One session is created per importer and is shared by every insert and lookup that
        // importer makes.
        mDaoSession = daoMaster.newSession();
    }


    /**
     * Expects exactly one identify names row with this level number. With none, unique returns
     * null and the chained getId call throws a NullPointerException; with several, greenDAO
     * throws. The build and follow lookups below keep the same rule.
     */
    protected long getIdentifyLevelId(int levelNumber) {
        return mDaoSession.getLevelNamesIdentifyDao()
                .queryBuilder()
                .where(LevelNamesIdentifyDao.Properties.LevelNumber.eq(levelNumber))
                .unique()
                .getId();
    }

    protected long getBuildLevelId(int levelNumber) {
        return mDaoSession.getLevelNamesBuildDao()
                .queryBuilder()
                .where(LevelNamesBuildDao.Properties.LevelNumber.eq(levelNumber))
                .unique()
                .getId();
    }

    protected long getFollowLevelId(int levelNumber) {
        return mDaoSession.getLevelNamesFollowDao()
                .queryBuilder()
                .where(LevelNamesFollowDao.Properties.LevelNumber.eq(levelNumber))
                .unique()
                .getId();
    }
}
