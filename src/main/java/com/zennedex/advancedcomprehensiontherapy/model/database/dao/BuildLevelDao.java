/*
 * Maps BuildLevel objects to and from the BUILD_LEVEL SQLite table through greenDAO's AbstractDao.
 * The Properties ordinals, the CREATE TABLE column order, the 1-based statement indexes in
 * bindValues and the 0-based cursor offsets in readEntity all describe the same nine columns in
 * the same order, so a change to one must be made to all four. Inserts bind fields from the
 * entity, then updateKeyAfterInsert copies the new row id back; reads build or refill an entity
 * from a cursor position. A lazily built, cached query fetches every level whose LevelId matches a
 * given parent key.
 */
package com.zennedex.advancedcomprehensiontherapy.model.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class BuildLevelDao extends AbstractDao<BuildLevel, Long> {

    public static final String TABLENAME = "BUILD_LEVEL";

    /**
     * Properties of entity BuildLevel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 and the primary-key flag make this the key column, stored under the name _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Sentence = new Property(1, String.class, "Sentence", false, "SENTENCE");
        public final static Property Picture = new Property(2, String.class, "Picture", false, "PICTURE");
        public final static Property ExtraSubject = new Property(3, String.class, "ExtraSubject", false, "EXTRA_SUBJECT");
        public final static Property ExtraVerb = new Property(4, String.class, "ExtraVerb", false, "EXTRA_VERB");
        public final static Property ExtraObjective = new Property(5, String.class, "ExtraObjective", false, "EXTRA_OBJECTIVE");
        /**
         * Trial is a Boolean in Java but lives in an INTEGER column as 1 or 0.
         */
        public final static Property Trial = new Property(6, Boolean.class, "Trial", false, "TRIAL");
        public final static Property LevelNumber = new Property(7, Integer.class, "LevelNumber", false, "LEVEL_NUMBER");
        public final static Property LevelId = new Property(8, Long.class, "LevelId", false, "LEVEL_ID");
    };

    /**
     * Built once on the first call to _queryLevelNamesBuild_BuildLevelList and reused by every
     * later call.
     */
    private Query<BuildLevel> levelNamesBuild_BuildLevelListQuery;

    public BuildLevelDao(DaoConfig config) {
        super(config);
    }
    
    public BuildLevelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing on an existing table; with false it
        // fails if the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id INTEGER PRIMARY KEY makes the column SQLite's row id, so an insert with no bound id
        // receives a fresh one.
        db.execSQL("CREATE TABLE " + constraint + "\"BUILD_LEVEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SENTENCE\" TEXT," + // 1: Sentence
                "\"PICTURE\" TEXT," + // 2: Picture
                "\"EXTRA_SUBJECT\" TEXT," + // 3: ExtraSubject
                "\"EXTRA_VERB\" TEXT," + // 4: ExtraVerb
                "\"EXTRA_OBJECTIVE\" TEXT," + // 5: ExtraObjective
                "\"TRIAL\" INTEGER," + // 6: Trial
                "\"LEVEL_NUMBER\" INTEGER," + // 7: LevelNumber
                "\"LEVEL_ID\" INTEGER);"); // 8: LevelId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BUILD_LEVEL\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, BuildLevel entity) {
        // Clearing first matters because the statement is reused: a null field skips its bind
        // below and must end up as SQL NULL, not the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String Sentence = entity.getSentence();
        if (Sentence != null) {
            stmt.bindString(2, Sentence);
        }
 
        String Picture = entity.getPicture();
        if (Picture != null) {
            stmt.bindString(3, Picture);
        }
 
        String ExtraSubject = entity.getExtraSubject();
        if (ExtraSubject != null) {
            stmt.bindString(4, ExtraSubject);
        }
 
        String ExtraVerb = entity.getExtraVerb();
        if (ExtraVerb != null) {
            stmt.bindString(5, ExtraVerb);
        }
 
        String ExtraObjective = entity.getExtraObjective();
        if (ExtraObjective != null) {
            stmt.bindString(6, ExtraObjective);
        }
 
        Boolean Trial = entity.getTrial();
        if (Trial != null) {
            // true binds 1 and false binds 0; readEntity reverses this with != 0, so any nonzero
            // stored value reads back as true.
            stmt.bindLong(7, Trial ? 1l: 0l);
        }
 
        Integer LevelNumber = entity.getLevelNumber();
        if (LevelNumber != null) {
            stmt.bindLong(8, LevelNumber);
        }
 
        Long LevelId = entity.getLevelId();
        if (LevelId != null) {
            stmt.bindLong(9, LevelId);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column, found at offset, which is the cursor column where this
        // entity's columns begin; SQL NULL becomes a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public BuildLevel readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first so that SQL NULL becomes a Java null rather
        // than a number or false.
        BuildLevel entity = new BuildLevel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // Sentence
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // Picture
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // ExtraSubject
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // ExtraVerb
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // ExtraObjective
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // Trial
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // LevelNumber
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8) // LevelId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BuildLevel entity, int offset) {
        // Same mapping as the constructor-based readEntity, but it overwrites the fields of an
        // existing object instead of creating one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSentence(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPicture(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setExtraSubject(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setExtraVerb(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setExtraObjective(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTrial(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setLevelNumber(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setLevelId(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(BuildLevel entity, long rowId) {
        // Stores the row id SQLite assigned, so the caller's object carries its key once the
        // insert returns.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(BuildLevel entity) {
        // A null entity yields a null key rather than an exception.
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
    
    /** Internal query to resolve the "BuildLevelList" to-many relationship of LevelNamesBuild. */
    public List<BuildLevel> _queryLevelNamesBuild_BuildLevelList(Long LevelId) {
        // The lock only guards building the shared query, so two threads cannot both build it; the
        // per-thread copy below is taken outside the lock.
        synchronized (this) {
            if (levelNamesBuild_BuildLevelListQuery == null) {
                QueryBuilder<BuildLevel> queryBuilder = queryBuilder();
                // eq(null) leaves a placeholder as parameter 0; the real LevelId is supplied on
                // each call through setParameter.
                queryBuilder.where(Properties.LevelId.eq(null));
                levelNamesBuild_BuildLevelListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a query instance for the calling thread, so setting its
        // parameter does not disturb other threads using the cached query.
        Query<BuildLevel> query = levelNamesBuild_BuildLevelListQuery.forCurrentThread();
        query.setParameter(0, LevelId);
        // Returns every BuildLevel whose LevelId equals the argument, or an empty list when none
        // match.
        return query.list();
    }

}
