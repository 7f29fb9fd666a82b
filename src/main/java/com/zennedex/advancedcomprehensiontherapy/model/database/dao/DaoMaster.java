/*
 * Creates, drops and registers the fourteen table DAOs of schema version 1 and hands out sessions
 * that share them. The two static helpers walk the DAOs in the same fixed order, OpenHelper builds
 * every table when Android first creates the database, and DevOpenHelper handles a version change
 * by dropping and recreating everything. The constructor registers each DAO class against an open
 * database, and newSession builds a DaoSession from the resulting configuration map, so a
 * DaoMaster must be constructed before any session is requested.
 */
package com.zennedex.advancedcomprehensiontherapy.model.database.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to both SQLiteOpenHelper and AbstractDaoMaster; raising it makes Android call
     * onUpgrade on databases created under the old value.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // Each DAO creates its own table, and the same ifNotExists flag applies to all of them.
        LevelNamesFollowDao.createTable(db, ifNotExists);
        FollowLevelDao.createTable(db, ifNotExists);
        FollowItemDao.createTable(db, ifNotExists);
        LevelNamesBuildDao.createTable(db, ifNotExists);
        BuildLevelDao.createTable(db, ifNotExists);
        LevelNamesIdentifyDao.createTable(db, ifNotExists);
        IdentifyLevelDao.createTable(db, ifNotExists);
        FollowTrialInfoDao.createTable(db, ifNotExists);
        FollowTargetDao.createTable(db, ifNotExists);
        SessionInfoDao.createTable(db, ifNotExists);
        ImageStateDao.createTable(db, ifNotExists);
        WordsInfoDao.createTable(db, ifNotExists);
        CurrentSessionDao.createTable(db, ifNotExists);
        FollowLiteLevelDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        // Drops in the same order as creation; with ifExists false the first missing table throws
        // and the tables after it are not dropped.
        LevelNamesFollowDao.dropTable(db, ifExists);
        FollowLevelDao.dropTable(db, ifExists);
        FollowItemDao.dropTable(db, ifExists);
        LevelNamesBuildDao.dropTable(db, ifExists);
        BuildLevelDao.dropTable(db, ifExists);
        LevelNamesIdentifyDao.dropTable(db, ifExists);
        IdentifyLevelDao.dropTable(db, ifExists);
        FollowTrialInfoDao.dropTable(db, ifExists);
        FollowTargetDao.dropTable(db, ifExists);
        SessionInfoDao.dropTable(db, ifExists);
        ImageStateDao.dropTable(db, ifExists);
        WordsInfoDao.dropTable(db, ifExists);
        CurrentSessionDao.dropTable(db, ifExists);
        FollowLiteLevelDao.dropTable(db, ifExists);
    }
    
    /**
     * Abstract because it leaves onUpgrade to subclasses; it only fixes the schema version and the
     * create step.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // ifNotExists is false because onCreate runs only for a fresh database, so an existing
            // table here is an error.
            createAllTables(db, false);
        }
    }
    
    /** Drops all tables on upgrade. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Every row in all fourteen tables is lost; IF EXISTS lets this run even when some
            // tables are missing.
            dropAllTables(db, true);
            // Recreates all tables, empty, at the new schema version.
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        // Each registration records a DaoConfig for the DAO class in daoConfigMap, which
        // newSession later hands to every DaoSession.
        registerDaoClass(LevelNamesFollowDao.class);
        registerDaoClass(FollowLevelDao.class);
        registerDaoClass(FollowItemDao.class);
        registerDaoClass(LevelNamesBuildDao.class);
        registerDaoClass(BuildLevelDao.class);
        registerDaoClass(LevelNamesIdentifyDao.class);
        registerDaoClass(IdentifyLevelDao.class);
        registerDaoClass(FollowTrialInfoDao.class);
        registerDaoClass(FollowTargetDao.class);
        registerDaoClass(SessionInfoDao.class);
        registerDaoClass(ImageStateDao.class);
        registerDaoClass(WordsInfoDao.class);
        registerDaoClass(CurrentSessionDao.class);
        registerDaoClass(FollowLiteLevelDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // Session identity scope: within one DaoSession, loading the same key returns the same
        // cached object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        // Lets the caller pick the identity scope, for example None to get a fresh object on every
        // read.
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
