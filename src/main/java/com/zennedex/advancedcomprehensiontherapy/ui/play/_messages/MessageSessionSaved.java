/*
 * Wraps one DaoSession in an event object; the getter returns the same instance that was given to
 * the constructor.
 */
package com.zennedex.advancedcomprehensiontherapy.ui.play._messages;

import com.zennedex.advancedcomprehensiontherapy.model.database.dao.DaoSession;

public class MessageSessionSaved {
    private DaoSession mDaoSession;

    public MessageSessionSaved(DaoSession daoSession) {
        mDaoSession = daoSession;
    }

    public DaoSession getDaoSession() {
        return mDaoSession;
    }
}
