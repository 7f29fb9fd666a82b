/*
 * Loads and saves the level-name rows for one activity type by picking the matching DAO from a
 * session.
 */
package com.zennedex.advancedcomprehensiontherapy.model.database;

import com.zennedex.advancedcomprehensiontherapy.model.database.dao.DaoSession;

import java.util.ArrayList;

public class LevelDatabaseHelper {


    /**
     * The match is case-sensitive on "Build", "Identify" or "Follow". Any other value throws
     * IllegalArgumentException, and null throws NullPointerException from the string switch. The
     * raw list holds that DAO's entity type.
     */
    public static ArrayList getLevels(DaoSession session, String activityType) {
        switch (activityType) {
            case "Build":
                return (ArrayList) session.getLevelNamesBuildDao().loadAll();
            case "Identify":
                return (ArrayList) session.getLevelNamesIdentifyDao().loadAll();
            case "Follow":
                return (ArrayList) session.getLevelNamesFollowDao().loadAll();
            default:
                throw new IllegalArgumentException("Not found Activity Type with value " + activityType);
        }

    }


    /**
     * Writes back all given rows in one transaction through the matching DAO. Unlike getLevels, an
     * unknown type does nothing. The list must hold entities of that type.
     */
    public static void saveLevels(DaoSession session, String activityType, ArrayList levelList) {
        switch (activityType) {
            case "Build":
                session.getLevelNamesBuildDao().updateInTx(levelList);
                break;
            case "Identify":
                session.getLevelNamesIdentifyDao().updateInTx(levelList);
                break;
            case "Follow":
                session.getLevelNamesFollowDao().updateInTx(levelList);
                break;
        }

    }

}
