package com.zennedex.advancedcomprehensiontherapy.model.database.dao;

/**
 * A single trial row of a level table (build, identify or follow).
 */
public interface LevelProperties {

    Long getId();

    Boolean getTrial();

    Integer getLevelNumber();

    /** Key of the level-name row this trial belongs to. */
    Long getLevelId();

    /** Text the trial asks the user to act on. */
    String getTrialTask();
}
