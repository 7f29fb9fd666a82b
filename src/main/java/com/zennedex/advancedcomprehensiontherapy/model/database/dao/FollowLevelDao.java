/*
 * Maps FollowLevel objects to and from the SQLite table FOLLOW_LEVEL through greenDAO's
 * AbstractDao, with a Long id as the key. Four parts must agree on column order: the Properties
 * ordinals, the CREATE TABLE column list, the 1-based parameter indexes in bindValues and the
 * cursor offsets in both readEntity methods. Boolean fields are stored as INTEGER 0 or 1, and null
 * fields are left unbound so they are written as NULL. _queryLevelNamesFollow_FollowLevelList
 * builds a single LEVEL_ID filter query the first time it is called and gives each calling thread
 * its own copy of it.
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
 * DAO for table "FOLLOW_LEVEL".
*/
public class FollowLevelDao extends AbstractDao<FollowLevel, Long> {

    public static final String TABLENAME = "FOLLOW_LEVEL";

    /**
     * Properties of entity FollowLevel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key column "_id". Each ordinal must match that column's
         * position in createTable and its offset in readEntity, and bindValues binds it at ordinal
         * plus one, so a new column needs all four places changed together.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Type = new Property(1, String.class, "Type", false, "TYPE");
        public final static Property Answers = new Property(2, Integer.class, "Answers", false, "ANSWERS");
        public final static Property FieldSize = new Property(3, Integer.class, "FieldSize", false, "FIELD_SIZE");
        public final static Property TargetGroup = new Property(4, String.class, "TargetGroup", false, "TARGET_GROUP");
        public final static Property Instruction = new Property(5, String.class, "Instruction", false, "INSTRUCTION");
        public final static Property OrderOfAnswers = new Property(6, String.class, "OrderOfAnswers", false, "ORDER_OF_ANSWERS");
        public final static Property TrialsPerLevel = new Property(7, Integer.class, "TrialsPerLevel", false, "TRIALS_PER_LEVEL");
        /**
         * Colorblind and Trial are Boolean here but INTEGER in SQL. bindValues writes 1 for true
         * and 0 for false, and readEntity reads any nonzero value as true.
         */
        public final static Property Colorblind = new Property(8, Boolean.class, "Colorblind", false, "COLORBLIND");
        public final static Property Trial = new Property(9, Boolean.class, "Trial", false, "TRIAL");
        public final static Property LevelNumber = new Property(10, Integer.class, "LevelNumber", false, "LEVEL_NUMBER");
        /**
         * LEVEL_ID is the column that _queryLevelNamesFollow_FollowLevelList filters on to collect
         * the rows that belong to one parent id.
         */
        public final static Property LevelId = new Property(11, Long.class, "LevelId", false, "LEVEL_ID");
    }

    /**
     * Stays null until the first relation lookup, then one built query is shared by every caller;
     * it is created inside a block synchronized on this DAO.
     */
    private Query<FollowLevel> levelNamesFollow_FollowLevelListQuery;

    public FollowLevelDao(DaoConfig config) {
        super(config);
    }
    
    public FollowLevelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement starts CREATE TABLE IF NOT EXISTS "FOLLOW_LEVEL", so
        // running it against an existing schema does nothing; with false, an existing table makes
        // execSQL throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"FOLLOW_LEVEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TYPE\" TEXT," + // 1: Type
                "\"ANSWERS\" INTEGER," + // 2: Answers
                "\"FIELD_SIZE\" INTEGER," + // 3: FieldSize
                "\"TARGET_GROUP\" TEXT," + // 4: TargetGroup
                "\"INSTRUCTION\" TEXT," + // 5: Instruction
                "\"ORDER_OF_ANSWERS\" TEXT," + // 6: OrderOfAnswers
                "\"TRIALS_PER_LEVEL\" INTEGER," + // 7: TrialsPerLevel
                "\"COLORBLIND\" INTEGER," + // 8: Colorblind
                "\"TRIAL\" INTEGER," + // 9: Trial
                "\"LEVEL_NUMBER\" INTEGER," + // 10: LevelNumber
                "\"LEVEL_ID\" INTEGER);"); // 11: LevelId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // For example, ifExists true gives DROP TABLE IF EXISTS "FOLLOW_LEVEL", which does not
        // fail when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FOLLOW_LEVEL\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, FollowLevel entity) {
        // The statement is reused across entities, so clearing it first stops a value from an
        // earlier entity staying bound where this entity has null; a parameter left unbound is
        // written as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // SQLite parameter indexes start at 1, so id (ordinal 0) binds at 1 and LevelId
            // (ordinal 11) binds at 12.
            stmt.bindLong(1, id);
        }
 
        String Type = entity.getType();
        if (Type != null) {
            stmt.bindString(2, Type);
        }
 
        Integer Answers = entity.getAnswers();
        if (Answers != null) {
            stmt.bindLong(3, Answers);
        }
 
        Integer FieldSize = entity.getFieldSize();
        if (FieldSize != null) {
            stmt.bindLong(4, FieldSize);
        }
 
        String TargetGroup = entity.getTargetGroup();
        if (TargetGroup != null) {
            stmt.bindString(5, TargetGroup);
        }
 
        String Instruction = entity.getInstruction();
        if (Instruction != null) {
            stmt.bindString(6, Instruction);
        }
 
        String OrderOfAnswers = entity.getOrderOfAnswers();
        if (OrderOfAnswers != null) {
            stmt.bindString(7, OrderOfAnswers);
        }
 
        Integer TrialsPerLevel = entity.getTrialsPerLevel();
        if (TrialsPerLevel != null) {
            stmt.bindLong(8, TrialsPerLevel);
        }
 
        Boolean Colorblind = entity.getColorblind();
        if (Colorblind != null) {
            // A true Colorblind is stored as 1 and a false one as 0; a null value is not bound, so
            // the column is NULL rather than 0.
            stmt.bindLong(9, Colorblind ? 1L: 0L);
        }
 
        Boolean Trial = entity.getTrial();
        if (Trial != null) {
            stmt.bindLong(10, Trial ? 1L: 0L);
        }
 
        Integer LevelNumber = entity.getLevelNumber();
        if (LevelNumber != null) {
            stmt.bindLong(11, LevelNumber);
        }
 
        Long LevelId = entity.getLevelId();
        if (LevelId != null) {
            stmt.bindLong(12, LevelId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at the given offset and returns null for a NULL column instead
        // of getLong's 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public FollowLevel readEntity(Cursor cursor, int offset) {
        // The columns of this table start at offset in the cursor row, so column k is read at
        // offset + k. Each NULL column becomes a null field, and the two boolean columns are true
        // for any nonzero short.
        FollowLevel entity = new FollowLevel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // Type
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // Answers
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // FieldSize
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // TargetGroup
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // Instruction
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // OrderOfAnswers
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // TrialsPerLevel
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // Colorblind
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // Trial
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // LevelNumber
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11) // LevelId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, FollowLevel entity, int offset) {
        // Fills an existing instance in place, using the same offsets and null handling as the
        // constructor-based readEntity above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAnswers(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setFieldSize(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setTargetGroup(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setInstruction(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setOrderOfAnswers(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTrialsPerLevel(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setColorblind(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setTrial(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setLevelNumber(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setLevelId(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
     }
    
    @Override
    protected Long updateKeyAfterInsert(FollowLevel entity, long rowId) {
        // rowId is the value SQLite returned for the insert, and it equals "_id" because of
        // INTEGER PRIMARY KEY. It is stored on the entity so that later update or delete calls can
        // find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(FollowLevel entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true allows AbstractDao to update existing rows of this table in place.
        return true;
    }
    
    /** Internal query to resolve the "FollowLevelList" to-many relationship of LevelNames. */
    public List<FollowLevel> _queryLevelNamesFollow_FollowLevelList(Long LevelId) {
        synchronized (this) {
            // The query is built only once; the synchronized block keeps two threads from both
            // building it at the same time.
            if (levelNamesFollow_FollowLevelListQuery == null) {
                QueryBuilder<FollowLevel> queryBuilder = queryBuilder();
                // The eq(null) creates parameter slot 0 for LEVEL_ID, and each call fills it in
                // below.
                queryBuilder.where(Properties.LevelId.eq(null));
                levelNamesFollow_FollowLevelListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own Query instance, so the setParameter call on
        // the next line cannot change a query that another thread is running.
        Query<FollowLevel> query = levelNamesFollow_FollowLevelListQuery.forCurrentThread();
        query.setParameter(0, LevelId);
        return query.list();
    }

}
