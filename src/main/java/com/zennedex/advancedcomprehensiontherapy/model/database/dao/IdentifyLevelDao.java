/*
 * Stores IdentifyLevel rows in the IDENTIFY_LEVEL table through greenDAO's AbstractDao, and finds
 * all rows that share one LevelId. Each row holds a sentence, a picture, three foil texts, a
 * nullable Trial flag, a level number and the LevelId that groups it. bindValues writes these to
 * statement positions 1 to 9, and the readEntity methods read them from cursor offsets 0 to 8, in
 * the same order as the Properties ordinals and CREATE TABLE. The LevelId lookup builds its query
 * once under a lock and caches it in a field. Each call runs a per-thread copy of that query, with
 * the LevelId set as its only parameter.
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

/** 
 * DAO for table "IDENTIFY_LEVEL".
*/
public class IdentifyLevelDao extends AbstractDao<IdentifyLevel, Long> {

    /**
     * DaoConfig reads this constant to name the table, so it must match the quoted name in
     * createTable and dropTable.
     */
    public static final String TABLENAME = "IDENTIFY_LEVEL";

    /**
     * Properties of entity IdentifyLevel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The ordinal is the cursor offset and one less than the bind index: LevelId, at 8, is
         * read at offset + 8 and bound at 9.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Sentence = new Property(1, String.class, "Sentence", false, "SENTENCE");
        public final static Property Picture = new Property(2, String.class, "Picture", false, "PICTURE");
        /**
         * The three foil columns are plain TEXT with no constraint tying them to Picture or to
         * each other; each is bound only when non-null.
         */
        public final static Property FoilSame1 = new Property(3, String.class, "FoilSame1", false, "FOIL_SAME1");
        public final static Property FoilSame2 = new Property(4, String.class, "FoilSame2", false, "FOIL_SAME2");
        public final static Property FoilDifferent = new Property(5, String.class, "FoilDifferent", false, "FOIL_DIFFERENT");
        /**
         * Trial is a nullable Boolean in an INTEGER column, so a row can hold true, false or NULL,
         * and NULL reads back as null rather than false.
         */
        public final static Property Trial = new Property(6, Boolean.class, "Trial", false, "TRIAL");
        public final static Property LevelNumber = new Property(7, Integer.class, "LevelNumber", false, "LEVEL_NUMBER");
        /**
         * LevelId is the column the lookup filters on; the table declares no foreign key for it.
         */
        public final static Property LevelId = new Property(8, Long.class, "LevelId", false, "LEVEL_ID");
    };

    /**
     * Null until the first lookup, then reused. It is assigned only inside the synchronized block,
     * so concurrent first calls build it once.
     */
    private Query<IdentifyLevel> levelNamesIdentify_IdentifyLevelListQuery;

    public IdentifyLevelDao(DaoConfig config) {
        super(config);
    }
    
    public IdentifyLevelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, calling this when the table exists does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id as INTEGER PRIMARY KEY aliases SQLite's rowid, so an insert with no id bound
        // receives a new one.
        db.execSQL("CREATE TABLE " + constraint + "\"IDENTIFY_LEVEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SENTENCE\" TEXT," + // 1: Sentence
                "\"PICTURE\" TEXT," + // 2: Picture
                "\"FOIL_SAME1\" TEXT," + // 3: FoilSame1
                "\"FOIL_SAME2\" TEXT," + // 4: FoilSame2
                "\"FOIL_DIFFERENT\" TEXT," + // 5: FoilDifferent
                "\"TRIAL\" INTEGER," + // 6: Trial
                "\"LEVEL_NUMBER\" INTEGER," + // 7: LevelNumber
                "\"LEVEL_ID\" INTEGER);"); // 8: LevelId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IDENTIFY_LEVEL\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, IdentifyLevel entity) {
        // The statement is reused across entities, so clearing it makes each null field skipped
        // below go in as NULL rather than keep an earlier value.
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
 
        String FoilSame1 = entity.getFoilSame1();
        if (FoilSame1 != null) {
            stmt.bindString(4, FoilSame1);
        }
 
        String FoilSame2 = entity.getFoilSame2();
        if (FoilSame2 != null) {
            stmt.bindString(5, FoilSame2);
        }
 
        String FoilDifferent = entity.getFoilDifferent();
        if (FoilDifferent != null) {
            stmt.bindString(6, FoilDifferent);
        }
 
        Boolean Trial = entity.getTrial();
        if (Trial != null) {
            // true binds 1 and false binds 0; a null Trial leaves position 7 unbound and therefore
            // NULL.
            stmt.bindLong(7, Trial ? 1L: 0L);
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
        // offset points at this entity's first column within a possibly wider cursor; a NULL _id
        // gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public IdentifyLevel readEntity(Cursor cursor, int offset) {
        // Every column is checked with isNull first, because getShort, getInt and getLong would
        // turn NULL into 0. Trial then becomes true for any nonzero value.
        IdentifyLevel entity = new IdentifyLevel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // Sentence
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // Picture
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // FoilSame1
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // FoilSame2
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // FoilDifferent
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // Trial
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // LevelNumber
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8) // LevelId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, IdentifyLevel entity, int offset) {
        // Refills an existing entity using the same offsets as the constructor form, so the two
        // must change together when a column is added.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSentence(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPicture(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFoilSame1(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFoilSame2(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFoilDifferent(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTrial(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setLevelNumber(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setLevelId(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(IdentifyLevel entity, long rowId) {
        // The rowid from the insert is also the stored _id; writing it back lets later update and
        // delete calls address the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(IdentifyLevel entity) {
        // A null entity gives a null key instead of an exception.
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
    
    /** Internal query to resolve the "IdentifyLevelList" to-many relationship of LevelNamesIdentify. */
    public List<IdentifyLevel> _queryLevelNamesIdentify_IdentifyLevelList(Long LevelId) {
        // Locking on the DAO keeps two threads making the first call from each building the query;
        // afterwards the field is only read.
        synchronized (this) {
            if (levelNamesIdentify_IdentifyLevelListQuery == null) {
                QueryBuilder<IdentifyLevel> queryBuilder = queryBuilder();
                // eq(null) leaves a placeholder in the WHERE clause, filled on each call by
                // setParameter(0, ...) as the query's only parameter.
                queryBuilder.where(Properties.LevelId.eq(null));
                levelNamesIdentify_IdentifyLevelListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread hands this thread its own query instance, so the parameter set below
        // does not change another thread's LevelId.
        Query<IdentifyLevel> query = levelNamesIdentify_IdentifyLevelListQuery.forCurrentThread();
        query.setParameter(0, LevelId);
        // Returns each row with the given LevelId as an entity, or an empty list when there is
        // none.
        return query.list();
    }

}
