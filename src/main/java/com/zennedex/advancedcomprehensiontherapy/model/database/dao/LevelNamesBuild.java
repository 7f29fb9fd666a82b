package com.zennedex.advancedcomprehensiontherapy.model.database.dao;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * Entity mapped to table "LEVEL_NAMES_BUILD": one Build level as listed for selection. Its
 * BuildLevel rows point back to it through their LevelId.
 */
public class LevelNamesBuild implements LevelNameProperties {

    private Long id;
    private String LevelNumber;
    private String Name;
    private Boolean Trial;
    private Boolean Selected;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    private List<BuildLevel> buildLevelList;

    public LevelNamesBuild() {
    }

    public LevelNamesBuild(Long id) {
        this.id = id;
    }

    public LevelNamesBuild(Long id, String LevelNumber, String Name, Boolean Trial, Boolean Selected) {
        this.id = id;
        this.LevelNumber = LevelNumber;
        this.Name = Name;
        this.Trial = Trial;
        this.Selected = Selected;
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

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<BuildLevel> getBuildLevelList() {
        if (buildLevelList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            BuildLevelDao targetDao = daoSession.getBuildLevelDao();
            List<BuildLevel> buildLevelListNew = targetDao._queryLevelNamesBuild_BuildLevelList(id);
            synchronized (this) {
                if(buildLevelList == null) {
                    buildLevelList = buildLevelListNew;
                }
            }
        }
        return buildLevelList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetBuildLevelList() {
        buildLevelList = null;
    }

    @Override
    public List<BuildLevel> getLevelEntries() {
        return getBuildLevelList();
    }
}
