/*
 * Maps SessionInfo objects to rows of the SESSION_INFO SQLite table for greenDAO, which calls the
 * overridden hooks when it inserts, updates, loads or refreshes entities. The Properties ordinals,
 * the column order in createTable, the bind indices in bindValues and the cursor offsets in both
 * readEntity methods all describe the same eleven columns in the same order, so adding or moving a
 * column means changing all four together. Booleans are stored as INTEGER 1 or 0 and read back as
 * true for any non-zero value. The nullable wrapper fields (id, the two foreign ids and
 * ImagesCount) map to nullable columns, and the primitive fields map to NOT NULL columns.
 */
package com.zennedex.advancedcomprehensiontherapy.model.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "SESSION_INFO".
*/
public class SessionInfoDao extends AbstractDao<SessionInfo, Long> {

    public static final String TABLENAME = "SESSION_INFO";

    /**
     * Properties of entity SessionInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each ordinal is the zero-based column position, so readEntity reads a property from
         * cursor column offset plus this number, and bindValues binds it at this number plus one;
         * Id is the only primary-key property.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TrialId = new Property(1, Long.class, "TrialId", false, "TRIAL_ID");
        public final static Property LevelId = new Property(2, Long.class, "LevelId", false, "LEVEL_ID");
        public final static Property Answered = new Property(3, boolean.class, "Answered", false, "ANSWERED");
        public final static Property Correct = new Property(4, boolean.class, "Correct", false, "CORRECT");
        public final static Property HintClicked = new Property(5, boolean.class, "HintClicked", false, "HINT_CLICKED");
        public final static Property WrongAnswers = new Property(6, int.class, "WrongAnswers", false, "WRONG_ANSWERS");
        public final static Property ImagesCount = new Property(7, Integer.class, "ImagesCount", false, "IMAGES_COUNT");
        public final static Property HintTextVisible = new Property(8, boolean.class, "HintTextVisible", false, "HINT_TEXT_VISIBLE");
        public final static Property TaskTextHighlighted = new Property(9, boolean.class, "TaskTextHighlighted", false, "TASK_TEXT_HIGHLIGHTED");
        public final static Property RepeatRequested = new Property(10, boolean.class, "RepeatRequested", false, "REPEAT_REQUESTED");
    };

    /**
     * Stays null when the one-argument constructor is used, and attachEntity then passes that null
     * on to the entity.
     */
    private DaoSession daoSession;


    public SessionInfoDao(DaoConfig config) {
        super(config);
    }
    
    public SessionInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "SESSION_INFO"
        // (...), so running it on a database that already has the table does nothing instead of
        // throwing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SESSION_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TRIAL_ID\" INTEGER," + // 1: TrialId
                "\"LEVEL_ID\" INTEGER," + // 2: LevelId
                "\"ANSWERED\" INTEGER NOT NULL ," + // 3: Answered
                "\"CORRECT\" INTEGER NOT NULL ," + // 4: Correct
                "\"HINT_CLICKED\" INTEGER NOT NULL ," + // 5: HintClicked
                "\"WRONG_ANSWERS\" INTEGER NOT NULL ," + // 6: WrongAnswers
                "\"IMAGES_COUNT\" INTEGER," + // 7: ImagesCount
                "\"HINT_TEXT_VISIBLE\" INTEGER NOT NULL ," + // 8: HintTextVisible
                "\"TASK_TEXT_HIGHLIGHTED\" INTEGER NOT NULL ," + // 9: TaskTextHighlighted
                "\"REPEAT_REQUESTED\" INTEGER NOT NULL );"); // 10: RepeatRequested
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SESSION_INFO\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, SessionInfo entity) {
        // The same compiled statement is reused across entities, so bindings are cleared first; a
        // null field below skips its bind and is written as NULL rather than as the previous
        // entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves _id NULL, and SQLite then assigns the next rowid for the INTEGER
            // PRIMARY KEY column.
            stmt.bindLong(1, id);
        }
 
        Long TrialId = entity.getTrialId();
        if (TrialId != null) {
            stmt.bindLong(2, TrialId);
        }
 
        Long LevelId = entity.getLevelId();
        if (LevelId != null) {
            stmt.bindLong(3, LevelId);
        }
        // Bind indices are one-based, so ANSWERED, ordinal 3, binds at index 4, with true stored
        // as 1 and false as 0.
        stmt.bindLong(4, entity.getAnswered() ? 1L: 0L);
        stmt.bindLong(5, entity.getCorrect() ? 1L: 0L);
        stmt.bindLong(6, entity.getHintClicked() ? 1L: 0L);
        stmt.bindLong(7, entity.getWrongAnswers());
 
        Integer ImagesCount = entity.getImagesCount();
        if (ImagesCount != null) {
            stmt.bindLong(8, ImagesCount);
        }
        stmt.bindLong(9, entity.getHintTextVisible() ? 1L: 0L);
        stmt.bindLong(10, entity.getTaskTextHighlighted() ? 1L: 0L);
        stmt.bindLong(11, entity.getRepeatRequested() ? 1L: 0L);
    }

    @Override
    protected void attachEntity(SessionInfo entity) {
        super.attachEntity(entity);
        // Runs after the base class has attached the entity and hands it the session this DAO was
        // built with.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Offset is the index of this entity's first column in the cursor; with offset 0 the key
        // comes from column 0, and a NULL _id yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SessionInfo readEntity(Cursor cursor, int offset) {
        // Arguments follow the column order: with offset 11, as for a second entity in a joined
        // row, Answered comes from column 14, and a stored 2 there would still read as true.
        SessionInfo entity = new SessionInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // TrialId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // LevelId
            cursor.getShort(offset + 3) != 0, // Answered
            cursor.getShort(offset + 4) != 0, // Correct
            cursor.getShort(offset + 5) != 0, // HintClicked
            cursor.getInt(offset + 6), // WrongAnswers
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // ImagesCount
            cursor.getShort(offset + 8) != 0, // HintTextVisible
            cursor.getShort(offset + 9) != 0, // TaskTextHighlighted
            cursor.getShort(offset + 10) != 0 // RepeatRequested
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SessionInfo entity, int offset) {
        // Overwrites every field of an existing instance in place, and sets the nullable fields
        // back to null when their columns are NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTrialId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setLevelId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setAnswered(cursor.getShort(offset + 3) != 0);
        entity.setCorrect(cursor.getShort(offset + 4) != 0);
        entity.setHintClicked(cursor.getShort(offset + 5) != 0);
        entity.setWrongAnswers(cursor.getInt(offset + 6));
        entity.setImagesCount(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setHintTextVisible(cursor.getShort(offset + 8) != 0);
        entity.setTaskTextHighlighted(cursor.getShort(offset + 9) != 0);
        entity.setRepeatRequested(cursor.getShort(offset + 10) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(SessionInfo entity, long rowId) {
        // rowId is the value SQLite returned for the insert; writing it into the entity makes
        // later updates and deletes of the same object target that row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SessionInfo entity) {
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
        return true;
    }
    
}
