/*
 * Maps an activity name to the report builder for that activity. Matching is exact and
 * case-sensitive, and any other name throws IllegalArgumentException. Each builder reads the
 * database in its constructor, so this call already loads the session data.
 */
package com.zennedex.advancedcomprehensiontherapy.utils.emails;

import android.content.Context;

import com.zennedex.advancedcomprehensiontherapy.model.database.dao.DaoSession;

public class EmailBuilderFactory {

    public static BaseEmailReportBuilder getEmailBuilder(Context context, String activityType, DaoSession daoSession) {
        BaseEmailReportBuilder builder;
        // A null activityType throws NullPointerException here, as a switch on a String does.
        switch (activityType) {
            case "Build":
                builder = new BuildEmailBuilder(activityType, daoSession, context);
                break;
            case "Identify":
                builder = new IdentifyEmailBuilder(activityType, daoSession, context);
                break;
            case "Follow":
                builder = new FollowEmailBuilder(activityType, daoSession, context);
                break;
            default:
                throw new IllegalArgumentException("Not found Activity Type with value " + activityType);
        }
        return builder;
    }

}
