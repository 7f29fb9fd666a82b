package com.zennedex.advancedcomprehensiontherapy.model.database.dao;

import com.zennedex.advancedcomprehensiontherapy.model.FollowTrial;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * Entity mapped to table "FOLLOW_TRIAL_INFO".
 */
public class FollowTrialInfo {

    private Long id;
    private Long FollowLevelInfoId;
    private String Description;
    /**
     * A primitive, so it is false when never set, unlike the nullable fields.
     */
    private boolean Condition;
    private Integer TargetCount;
    private Integer NextAnswer;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient FollowTrialInfoDao myDao;

    /**
     * Cached result of the to-many lookup; null means not loaded yet.
     */
    private List<FollowTarget> followTargetList;

    public FollowTrialInfo() {
    }

    public FollowTrialInfo(Long id) {
        this.id = id;
    }

    public FollowTrialInfo(Long id, Long FollowLevelInfoId, String Description, boolean Condition,Integer TargetCount , Integer NextAnswer) {
        this.id = id;
        this.FollowLevelInfoId = FollowLevelInfoId;
        this.Description = Description;
        this.Condition = Condition;
        this.TargetCount = TargetCount;
        this.NextAnswer = NextAnswer;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Keeps the DAO for delete, update and refresh. A null session detaches the entity, and
        // those calls then throw.
        myDao = daoSession != null ? daoSession.getFollowTrialInfoDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getFollowLevelInfoId() {
        return FollowLevelInfoId;
    }

    public void setFollowLevelInfoId(Long FollowLevelInfoId) {
        this.FollowLevelInfoId = FollowLevelInfoId;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }

    public boolean getCondition() {
        return Condition;
    }

    public void setCondition(boolean Condition) {
        this.Condition = Condition;
    }

    public Integer getTargetCount() {
        return TargetCount;
    }

    public void setTargetCount(Integer TargetCount) {
        this.TargetCount = TargetCount;
    }

    public Integer getNextAnswer() {
        return NextAnswer;
    }

    public void setNextAnswer(Integer NextAnswer) {
        this.NextAnswer = NextAnswer;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<FollowTarget> getFollowTargetList() {
        // Loads once, then returns the cached list. A detached entity throws DaoException instead
        // of querying.
        if (followTargetList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            FollowTargetDao targetDao = daoSession.getFollowTargetDao();
            // The query runs outside the lock, so two threads may both query. The re-check keeps
            // whichever list was stored first, and every caller returns that one.
            List<FollowTarget> followTargetListNew = targetDao._queryFollowTrialInfo_FollowTargetList(id);
            synchronized (this) {
                if(followTargetList == null) {
                    followTargetList = followTargetListNew;
                }
            }
        }
        return followTargetList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetFollowTargetList() {
        followTargetList = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Builds a new, unsaved row from a FollowTrial and leaves id null. The trial's id goes into
     * FollowLevelInfoId, and TargetCount is its number of targets, so getTargets() must not return
     * null. NextAnswer starts at 0.
     */
    public FollowTrialInfo(FollowTrial trial) {
        setDescription(trial.getDescription());
        setCondition(trial.getCondition());
        setFollowLevelInfoId(trial.getId());
        setTargetCount(trial.getTargets().size());
        setNextAnswer(0);
    }

}
