/*
 * Maps CurrentSession objects to and from the CURRENT_SESSION SQLite table through greenDAO's
 * AbstractDao. All eight columns are INTEGER: the Long fields and the Integer counters alike are
 * bound with bindLong and read back with getLong or getInt. The Properties ordinals, the CREATE
 * TABLE column order, the 1-based bind indexes and the 0-based cursor offsets must stay aligned,
 * since each method finds a field purely by position. After an insert, updateKeyAfterInsert writes
 * the new row id into the entity so later updates and deletes can find its row.
 */
package com.zennedex.advancedcomprehensiontherapy.model.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class CurrentSessionDao extends AbstractDao<CurrentSession, Long> {

    public static final String TABLENAME = "CURRENT_SESSION";

    /**
     * Properties of entity CurrentSession.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The only key column; its primary-key flag is true and it is stored as _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Start = new Property(1, Long.class, "Start", false, "START");
        public final static Property ActiveTime = new Property(2, Long.class, "ActiveTime", false, "ACTIVE_TIME");
        public final static Property Stop = new Property(3, Long.class, "Stop", false, "STOP");
        public final static Property RightScore = new Property(4, Integer.class, "RightScore", false, "RIGHT_SCORE");
        public final static Property WrongScore = new Property(5, Integer.class, "WrongScore", false, "WRONG_SCORE");
        public final static Property HintRightScore = new Property(6, Integer.class, "HintRightScore", false, "HINT_RIGHT_SCORE");
        public final static Property RepeatScore = new Property(7, Integer.class, "RepeatScore", false, "REPEAT_SCORE");
    };


    public CurrentSessionDao(DaoConfig config) {
        super(config);
    }
    
    public CurrentSessionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // true adds IF NOT EXISTS so re-running is harmless; false makes the CREATE fail on an
        // existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CURRENT_SESSION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"START\" INTEGER," + // 1: Start
                "\"ACTIVE_TIME\" INTEGER," + // 2: ActiveTime
                "\"STOP\" INTEGER," + // 3: Stop
                "\"RIGHT_SCORE\" INTEGER," + // 4: RightScore
                "\"WRONG_SCORE\" INTEGER," + // 5: WrongScore
                "\"HINT_RIGHT_SCORE\" INTEGER," + // 6: HintRightScore
                "\"REPEAT_SCORE\" INTEGER);"); // 7: RepeatScore
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // ifExists true tolerates a missing table; false makes the DROP fail when the table is
        // absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CURRENT_SESSION\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, CurrentSession entity) {
        // Resets every parameter to NULL so fields skipped below because they are null do not keep
        // an earlier entity's values.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long Start = entity.getStart();
        if (Start != null) {
            stmt.bindLong(2, Start);
        }
 
        Long ActiveTime = entity.getActiveTime();
        if (ActiveTime != null) {
            stmt.bindLong(3, ActiveTime);
        }
 
        Long Stop = entity.getStop();
        if (Stop != null) {
            stmt.bindLong(4, Stop);
        }
 
        Integer RightScore = entity.getRightScore();
        if (RightScore != null) {
            // The Integer counter widens to long for binding; readEntity reads it back with
            // getInt, which fits because this method only writes int-range values.
            stmt.bindLong(5, RightScore);
        }
 
        Integer WrongScore = entity.getWrongScore();
        if (WrongScore != null) {
            stmt.bindLong(6, WrongScore);
        }
 
        Integer HintRightScore = entity.getHintRightScore();
        if (HintRightScore != null) {
            stmt.bindLong(7, HintRightScore);
        }
 
        Integer RepeatScore = entity.getRepeatScore();
        if (RepeatScore != null) {
            stmt.bindLong(8, RepeatScore);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at position offset, mapping SQL NULL to a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CurrentSession readEntity(Cursor cursor, int offset) {
        // Builds a new entity; each column is checked with isNull before its getter so that NULL
        // becomes a Java null rather than a number.
        CurrentSession entity = new CurrentSession( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // Start
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // ActiveTime
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // Stop
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // RightScore
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // WrongScore
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // HintRightScore
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7) // RepeatScore
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CurrentSession entity, int offset) {
        // Refills an existing entity in place, using the same column mapping as the constructor
        // path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStart(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setActiveTime(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setStop(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setRightScore(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setWrongScore(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setHintRightScore(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setRepeatScore(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(CurrentSession entity, long rowId) {
        // Copies SQLite's assigned row id into the entity and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CurrentSession entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true marks CurrentSession as an entity whose fields AbstractDao may update.
        return true;
    }
    

}
