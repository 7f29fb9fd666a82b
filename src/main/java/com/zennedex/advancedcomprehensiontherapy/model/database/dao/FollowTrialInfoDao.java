/*
 * Maps FollowTrialInfo objects to the FOLLOW_TRIAL_INFO table through greenDAO's AbstractDao.
 * Unlike the other DAOs here, it attaches its DaoSession to each entity the base class attaches,
 * which the entity needs to resolve its FollowTargetList through FollowTargetDao. bindValues fills
 * a prepared statement from the entity, and the readEntity methods fill an entity from a cursor,
 * both in the column order set by Properties. Condition is the only column declared NOT NULL, so
 * it is written and read without the null checks the other columns get.
 */
package com.zennedex.advancedcomprehensiontherapy.model.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "FOLLOW_TRIAL_INFO".
*/
public class FollowTrialInfoDao extends AbstractDao<FollowTrialInfo, Long> {

    public static final String TABLENAME = "FOLLOW_TRIAL_INFO";

    /**
     * Properties of entity FollowTrialInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FollowLevelInfoId = new Property(1, Long.class, "FollowLevelInfoId", false, "FOLLOW_LEVEL_INFO_ID");
        public final static Property Description = new Property(2, String.class, "Description", false, "DESCRIPTION");
        /**
         * boolean.class, not Boolean.class: the entity holds a primitive that cannot be null,
         * matching the INTEGER NOT NULL column.
         */
        public final static Property Condition = new Property(3, boolean.class, "Condition", false, "CONDITION");
        public final static Property TargetCount = new Property(4, Integer.class, "TargetCount", false, "TARGET_COUNT");
        public final static Property NextAnswer = new Property(5, Integer.class, "NextAnswer", false, "NEXT_ANSWER");
    };

    /**
     * Set only by the two-argument constructor. With the one-argument constructor it stays null,
     * and attachEntity then passes null to each entity.
     */
    private DaoSession daoSession;


    public FollowTrialInfoDao(DaoConfig config) {
        super(config);
    }
    
    public FollowTrialInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id as INTEGER PRIMARY KEY aliases the rowid, so an insert without an id gets one
        // assigned.
        db.execSQL("CREATE TABLE " + constraint + "\"FOLLOW_TRIAL_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"FOLLOW_LEVEL_INFO_ID\" INTEGER," + // 1: FollowLevelInfoId
                "\"DESCRIPTION\" TEXT," + // 2: Description
                "\"CONDITION\" INTEGER NOT NULL ," + // 3: Condition
                "\"TARGET_COUNT\" INTEGER," + // 4: TargetCount
                "\"NEXT_ANSWER\" INTEGER);"); // 5: NextAnswer
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FOLLOW_TRIAL_INFO\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, FollowTrialInfo entity) {
        // The base class reuses this statement, so clearing it keeps a null field from inheriting
        // the previous entity's binding.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long FollowLevelInfoId = entity.getFollowLevelInfoId();
        if (FollowLevelInfoId != null) {
            stmt.bindLong(2, FollowLevelInfoId);
        }
 
        String Description = entity.getDescription();
        if (Description != null) {
            stmt.bindString(3, Description);
        }
        // Always bound because the primitive getter cannot yield null: true binds 1 and false
        // binds 0, which satisfies the NOT NULL column.
        stmt.bindLong(4, entity.getCondition() ? 1L: 0L);
 
        Integer TargetCount = entity.getTargetCount();
        if (TargetCount != null) {
            stmt.bindLong(5, TargetCount);
        }
 
        Integer NextAnswer = entity.getNextAnswer();
        if (NextAnswer != null) {
            stmt.bindLong(6, NextAnswer);
        }
    }

    /**
     * Runs the base attach first, then hands the stored session to the entity so its relationship
     * getters have a session to query with.
     */
    @Override
    protected void attachEntity(FollowTrialInfo entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public FollowTrialInfo readEntity(Cursor cursor, int offset) {
        // Condition is read with getShort and no isNull check, matching its NOT NULL column; any
        // nonzero value becomes true.
        FollowTrialInfo entity = new FollowTrialInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // FollowLevelInfoId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // Description
            cursor.getShort(offset + 3) != 0, // Condition
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // TargetCount
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5) // NextAnswer
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FollowTrialInfo entity, int offset) {
        // Refills an existing entity with the same offsets as the constructor form, so both must
        // change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFollowLevelInfoId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setDescription(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCondition(cursor.getShort(offset + 3) != 0);
        entity.setTargetCount(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setNextAnswer(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(FollowTrialInfo entity, long rowId) {
        // The rowid returned by the insert equals _id, and storing it lets later updates and
        // deletes address the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(FollowTrialInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
