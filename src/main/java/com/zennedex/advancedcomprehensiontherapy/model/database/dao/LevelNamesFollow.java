package com.zennedex.advancedcomprehensiontherapy.model.database.dao;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * Entity mapped to table "LEVEL_NAMES_FOLLOW": one Follow level as listed for selection. Its
 * FollowLevel rows point back to it through their LevelId.
 */
public class LevelNamesFollow implements LevelNameProperties {

    private Long id;
    private String LevelNumber;
    private String Name;
    private Boolean Trial;
    private Boolean Selected;
    /**
     * A primitive, so a row that never set it (the lite trial row) reads false, not null.
     */
    private boolean Colorblind;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    private List<FollowLevel> followLevelList;

    public LevelNamesFollow() {
    }

    public LevelNamesFollow(Long id) {
        this.id = id;
    }

    public LevelNamesFollow(Long id, String LevelNumber, String Name, Boolean Trial, Boolean Selected, boolean Colorblind) {
        this.id = id;
        this.LevelNumber = LevelNumber;
        this.Name = Name;
        this.Trial = Trial;
        this.Selected = Selected;
        this.Colorblind = Colorblind;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public String getLevelNumber() {
        return LevelNumber;
    }

    public void setLevelNumber(String LevelNumber) {
        this.LevelNumber = LevelNumber;
    }

    @Override
    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public Boolean getTrial() {
        return Trial;
    }

    public void setTrial(Boolean Trial) {
        this.Trial = Trial;
    }

    @Override
    public Boolean getSelected() {
        return Selected;
    }

    @Override
    public void setSelected(Boolean Selected) {
        this.Selected = Selected;
    }

    public boolean getColorblind() {
        return Colorblind;
    }

    public void setColorblind(boolean Colorblind) {
        this.Colorblind = Colorblind;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<FollowLevel> getFollowLevelList() {
        if (followLevelList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            FollowLevelDao targetDao = daoSession.getFollowLevelDao();
            List<FollowLevel> followLevelListNew = targetDao._queryLevelNamesFollow_FollowLevelList(id);
            synchronized (this) {
                if(followLevelList == null) {
                    followLevelList = followLevelListNew;
                }
            }
        }
        return followLevelList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetFollowLevelList() {
        followLevelList = null;
    }

    @Override
    public List<FollowLevel> getLevelEntries() {
        return getFollowLevelList();
    }
}
