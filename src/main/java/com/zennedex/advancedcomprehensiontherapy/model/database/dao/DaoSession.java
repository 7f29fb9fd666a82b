/*
 * Builds one session over an SQLite database that holds a data-access object for each of fourteen
 * entity types and hands them out through getters. The constructor copies each entity's shared
 * configuration from the given map, gives each copy its own identity scope of the requested type,
 * builds the DAO on that copy, and registers it under its entity class so the session's generic
 * entity calls can find it. The configurations are kept as fields because clear() later reaches
 * through them to the identity scopes the DAOs use, dropping cached entities for all fourteen
 * types at once.
 */
package com.zennedex.advancedcomprehensiontherapy.model.database.dao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * Used to get access to DAO objects and keep entities in scope
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the shared configurations; each holds the identity scope in which its
     * matching DAO caches loaded entities, which is why clear() goes through these fields rather
     * than through the DAOs.
     */
    private final DaoConfig levelNamesFollowDaoConfig;
    private final DaoConfig followLevelDaoConfig;
    private final DaoConfig followItemDaoConfig;
    private final DaoConfig levelNamesBuildDaoConfig;
    private final DaoConfig buildLevelDaoConfig;
    private final DaoConfig levelNamesIdentifyDaoConfig;
    private final DaoConfig identifyLevelDaoConfig;
    private final DaoConfig followTrialInfoDaoConfig;
    private final DaoConfig followTargetDaoConfig;
    private final DaoConfig sessionInfoDaoConfig;
    private final DaoConfig imageStateDaoConfig;
    private final DaoConfig wordsInfoDaoConfig;
    private final DaoConfig currentSessionDaoConfig;
    private final DaoConfig followLiteLevelDaoConfig;

    /**
     * One DAO per entity type, created once in the constructor and returned by the getters for the
     * whole life of the session.
     */
    private final LevelNamesFollowDao levelNamesFollowDao;
    private final FollowLevelDao followLevelDao;
    private final FollowItemDao followItemDao;
    private final LevelNamesBuildDao levelNamesBuildDao;
    private final BuildLevelDao buildLevelDao;
    private final LevelNamesIdentifyDao levelNamesIdentifyDao;
    private final IdentifyLevelDao identifyLevelDao;
    private final FollowTrialInfoDao followTrialInfoDao;
    private final FollowTargetDao followTargetDao;
    private final SessionInfoDao sessionInfoDao;
    private final ImageStateDao imageStateDao;
    private final WordsInfoDao wordsInfoDao;
    private final CurrentSessionDao currentSessionDao;
    private final FollowLiteLevelDao followLiteLevelDao;

    /**
     * daoConfigMap must hold an entry for every one of the fourteen DAO classes; a missing one
     * makes get return null, and the following clone call then throws NullPointerException before
     * the session is usable. The given type decides what kind of identity scope each copied
     * configuration receives.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning leaves the map's configuration untouched, so another session built from the same
        // map gets its own identity scope instead of sharing this one's cached entities.
        levelNamesFollowDaoConfig = daoConfigMap.get(LevelNamesFollowDao.class).clone();
        levelNamesFollowDaoConfig.initIdentityScope(type);

        followLevelDaoConfig = daoConfigMap.get(FollowLevelDao.class).clone();
        followLevelDaoConfig.initIdentityScope(type);

        followItemDaoConfig = daoConfigMap.get(FollowItemDao.class).clone();
        followItemDaoConfig.initIdentityScope(type);

        levelNamesBuildDaoConfig = daoConfigMap.get(LevelNamesBuildDao.class).clone();
        levelNamesBuildDaoConfig.initIdentityScope(type);

        buildLevelDaoConfig = daoConfigMap.get(BuildLevelDao.class).clone();
        buildLevelDaoConfig.initIdentityScope(type);

        levelNamesIdentifyDaoConfig = daoConfigMap.get(LevelNamesIdentifyDao.class).clone();
        levelNamesIdentifyDaoConfig.initIdentityScope(type);

        identifyLevelDaoConfig = daoConfigMap.get(IdentifyLevelDao.class).clone();
        identifyLevelDaoConfig.initIdentityScope(type);

        followTrialInfoDaoConfig = daoConfigMap.get(FollowTrialInfoDao.class).clone();
        followTrialInfoDaoConfig.initIdentityScope(type);

        followTargetDaoConfig = daoConfigMap.get(FollowTargetDao.class).clone();
        followTargetDaoConfig.initIdentityScope(type);

        sessionInfoDaoConfig = daoConfigMap.get(SessionInfoDao.class).clone();
        sessionInfoDaoConfig.initIdentityScope(type);

        imageStateDaoConfig = daoConfigMap.get(ImageStateDao.class).clone();
        imageStateDaoConfig.initIdentityScope(type);

        wordsInfoDaoConfig = daoConfigMap.get(WordsInfoDao.class).clone();
        wordsInfoDaoConfig.initIdentityScope(type);

        currentSessionDaoConfig = daoConfigMap.get(CurrentSessionDao.class).clone();
        currentSessionDaoConfig.initIdentityScope(type);

        followLiteLevelDaoConfig = daoConfigMap.get(FollowLiteLevelDao.class).clone();
        followLiteLevelDaoConfig.initIdentityScope(type);

        // The DAOs are created only after every configuration has its identity scope, because each
        // DAO is handed its configuration at construction and works through the scope set on it;
        // each DAO also receives this session.
        levelNamesFollowDao = new LevelNamesFollowDao(levelNamesFollowDaoConfig, this);
        followLevelDao = new FollowLevelDao(followLevelDaoConfig, this);
        followItemDao = new FollowItemDao(followItemDaoConfig, this);
        levelNamesBuildDao = new LevelNamesBuildDao(levelNamesBuildDaoConfig, this);
        buildLevelDao = new BuildLevelDao(buildLevelDaoConfig, this);
        levelNamesIdentifyDao = new LevelNamesIdentifyDao(levelNamesIdentifyDaoConfig, this);
        identifyLevelDao = new IdentifyLevelDao(identifyLevelDaoConfig, this);
        followTrialInfoDao = new FollowTrialInfoDao(followTrialInfoDaoConfig, this);
        followTargetDao = new FollowTargetDao(followTargetDaoConfig, this);
        sessionInfoDao = new SessionInfoDao(sessionInfoDaoConfig, this);
        imageStateDao = new ImageStateDao(imageStateDaoConfig, this);
        wordsInfoDao = new WordsInfoDao(wordsInfoDaoConfig, this);
        currentSessionDao = new CurrentSessionDao(currentSessionDaoConfig, this);
        followLiteLevelDao = new FollowLiteLevelDao(followLiteLevelDaoConfig, this);

        // Registration maps each entity class to its DAO, which lets the inherited generic session
        // methods pick the right DAO from an entity's class; an entity class left out here could
        // not be found that way.
        registerDao(LevelNamesFollow.class, levelNamesFollowDao);
        registerDao(FollowLevel.class, followLevelDao);
        registerDao(FollowItem.class, followItemDao);
        registerDao(LevelNamesBuild.class, levelNamesBuildDao);
        registerDao(BuildLevel.class, buildLevelDao);
        registerDao(LevelNamesIdentify.class, levelNamesIdentifyDao);
        registerDao(IdentifyLevel.class, identifyLevelDao);
        registerDao(FollowTrialInfo.class, followTrialInfoDao);
        registerDao(FollowTarget.class, followTargetDao);
        registerDao(SessionInfo.class, sessionInfoDao);
        registerDao(ImageState.class, imageStateDao);
        registerDao(WordsInfo.class, wordsInfoDao);
        registerDao(CurrentSession.class, currentSessionDao);
        registerDao(FollowLiteLevel.class, followLiteLevelDao);
    }
    
    /**
     * Empties the identity scope of each of the fourteen configurations, so entities read
     * afterwards come fresh from the database instead of from cached instances. Objects already
     * handed out keep their current state, and no database rows are touched.
     */
    public void clear() {
        levelNamesFollowDaoConfig.getIdentityScope().clear();
        followLevelDaoConfig.getIdentityScope().clear();
        followItemDaoConfig.getIdentityScope().clear();
        levelNamesBuildDaoConfig.getIdentityScope().clear();
        buildLevelDaoConfig.getIdentityScope().clear();
        levelNamesIdentifyDaoConfig.getIdentityScope().clear();
        identifyLevelDaoConfig.getIdentityScope().clear();
        followTrialInfoDaoConfig.getIdentityScope().clear();
        followTargetDaoConfig.getIdentityScope().clear();
        sessionInfoDaoConfig.getIdentityScope().clear();
        imageStateDaoConfig.getIdentityScope().clear();
        wordsInfoDaoConfig.getIdentityScope().clear();
        currentSessionDaoConfig.getIdentityScope().clear();
        followLiteLevelDaoConfig.getIdentityScope().clear();
    }

    /**
     * Returns the same instance on every call; the same holds for each getter below.
     */
    public LevelNamesFollowDao getLevelNamesFollowDao() {
        return levelNamesFollowDao;
    }

    public FollowLevelDao getFollowLevelDao() {
        return followLevelDao;
    }

    public FollowItemDao getFollowItemDao() {
        return followItemDao;
    }

    public LevelNamesBuildDao getLevelNamesBuildDao() {
        return levelNamesBuildDao;
    }

    public BuildLevelDao getBuildLevelDao() {
        return buildLevelDao;
    }

    public LevelNamesIdentifyDao getLevelNamesIdentifyDao() {
        return levelNamesIdentifyDao;
    }

    public IdentifyLevelDao getIdentifyLevelDao() {
        return identifyLevelDao;
    }

    public FollowTrialInfoDao getFollowTrialInfoDao() {
        return followTrialInfoDao;
    }

    public FollowTargetDao getFollowTargetDao() {
        return followTargetDao;
    }

    public SessionInfoDao getSessionInfoDao() {
        return sessionInfoDao;
    }

    public ImageStateDao getImageStateDao() {
        return imageStateDao;
    }

    public WordsInfoDao getWordsInfoDao() {
        return wordsInfoDao;
    }

    public CurrentSessionDao getCurrentSessionDao() {
        return currentSessionDao;
    }

    public FollowLiteLevelDao getFollowLiteLevelDao() {
        return followLiteLevelDao;
    }

}
