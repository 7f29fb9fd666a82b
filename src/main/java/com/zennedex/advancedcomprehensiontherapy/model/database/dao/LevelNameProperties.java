package com.zennedex.advancedcomprehensiontherapy.model.database.dao;

import java.util.List;

/**
 * A row of a level-name table, as shown in the level selection list and the e-mail report.
 */
public interface LevelNameProperties {

    Long getId();

    String getLevelNumber();

    String getName();

    /**
     * Number and name, for example "3: Who is it". Pipes in the name are shown as commas.
     */
    default String getLevelFullName() {
        return getLevelNumber() + ": " + getName().replace("|", ",");
    }

    Boolean getSelected();

    void setSelected(Boolean Selected);

    /** The trial rows of this level. */
    List<? extends LevelProperties> getLevelEntries();
}
