/*
 * Maps FollowLiteLevel objects to the FOLLOW_LITE_LEVEL table through greenDAO's AbstractDao. The
 * base class calls bindValues to write an entity into an insert or update statement, and calls the
 * readEntity methods to build or refill an entity from a cursor. Each row holds a level id and
 * number, a target count, and three numbered groups of Name, Color, Size and Shading text. Every
 * column sits at the same position in Properties, the CREATE TABLE text, bindValues and
 * readEntity, so a change to one of them has to be made in all four. This DAO stores no DaoSession
 * and builds no query of its own.
 */
package com.zennedex.advancedcomprehensiontherapy.model.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "FOLLOW_LITE_LEVEL".
*/
public class FollowLiteLevelDao extends AbstractDao<FollowLiteLevel, Long> {

    /**
     * DaoConfig reads this constant to name the table, so it must equal the quoted name used in
     * createTable and dropTable.
     */
    public static final String TABLENAME = "FOLLOW_LITE_LEVEL";

    /**
     * Properties of entity FollowLiteLevel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The ordinal is the cursor offset and one less than the bind index, so Shading3, with
         * ordinal 15, is read at offset + 15 and bound at 16.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * LevelId is a nullable Long in an INTEGER column. The table declares no foreign key, so
         * the database does not check the value.
         */
        public final static Property LevelId = new Property(1, Long.class, "LevelId", false, "LEVEL_ID");
        public final static Property LevelNumber = new Property(2, Integer.class, "LevelNumber", false, "LEVEL_NUMBER");
        /**
         * LevelNumber and NumberOfTargets are Integer in the entity but bound through bindLong and
         * read with getInt, so values beyond the int range would not round-trip.
         */
        public final static Property NumberOfTargets = new Property(3, Integer.class, "NumberOfTargets", false, "NUMBER_OF_TARGETS");
        /**
         * The three groups share one layout: group n starts at ordinal 4 × n, so Name2 is 8 and
         * Shading2 is 11.
         */
        public final static Property Name1 = new Property(4, String.class, "Name1", false, "NAME1");
        public final static Property Color1 = new Property(5, String.class, "Color1", false, "COLOR1");
        public final static Property Size1 = new Property(6, String.class, "Size1", false, "SIZE1");
        public final static Property Shading1 = new Property(7, String.class, "Shading1", false, "SHADING1");
        public final static Property Name2 = new Property(8, String.class, "Name2", false, "NAME2");
        public final static Property Color2 = new Property(9, String.class, "Color2", false, "COLOR2");
        public final static Property Size2 = new Property(10, String.class, "Size2", false, "SIZE2");
        public final static Property Shading2 = new Property(11, String.class, "Shading2", false, "SHADING2");
        public final static Property Name3 = new Property(12, String.class, "Name3", false, "NAME3");
        public final static Property Color3 = new Property(13, String.class, "Color3", false, "COLOR3");
        public final static Property Size3 = new Property(14, String.class, "Size3", false, "SIZE3");
        public final static Property Shading3 = new Property(15, String.class, "Shading3", false, "SHADING3");
    };


    public FollowLiteLevelDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session is passed only to the base class; this DAO does not store it itself.
     */
    public FollowLiteLevelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // ifNotExists true turns a repeat call on an existing table into a no-op instead of an
        // error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id as INTEGER PRIMARY KEY aliases SQLite's rowid, so inserting with a null id lets the
        // database pick one.
        db.execSQL("CREATE TABLE " + constraint + "\"FOLLOW_LITE_LEVEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"LEVEL_ID\" INTEGER," + // 1: LevelId
                "\"LEVEL_NUMBER\" INTEGER," + // 2: LevelNumber
                "\"NUMBER_OF_TARGETS\" INTEGER," + // 3: NumberOfTargets
                "\"NAME1\" TEXT," + // 4: Name1
                "\"COLOR1\" TEXT," + // 5: Color1
                "\"SIZE1\" TEXT," + // 6: Size1
                "\"SHADING1\" TEXT," + // 7: Shading1
                "\"NAME2\" TEXT," + // 8: Name2
                "\"COLOR2\" TEXT," + // 9: Color2
                "\"SIZE2\" TEXT," + // 10: Size2
                "\"SHADING2\" TEXT," + // 11: Shading2
                "\"NAME3\" TEXT," + // 12: Name3
                "\"COLOR3\" TEXT," + // 13: Color3
                "\"SIZE3\" TEXT," + // 14: Size3
                "\"SHADING3\" TEXT);"); // 15: Shading3
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FOLLOW_LITE_LEVEL\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, FollowLiteLevel entity) {
        // The statement is reused across inserts. Clearing it makes every field skipped below stay
        // NULL instead of carrying the last entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long LevelId = entity.getLevelId();
        if (LevelId != null) {
            stmt.bindLong(2, LevelId);
        }
 
        Integer LevelNumber = entity.getLevelNumber();
        if (LevelNumber != null) {
            // bindLong takes a long, so the Integer is unboxed and widened; it is stored as
            // INTEGER either way.
            stmt.bindLong(3, LevelNumber);
        }
 
        Integer NumberOfTargets = entity.getNumberOfTargets();
        if (NumberOfTargets != null) {
            stmt.bindLong(4, NumberOfTargets);
        }
 
        // Each text slot is bound only when set. A level that leaves a group empty therefore
        // stores NULL there: Name3 left null leaves parameter 13 unbound, so it is NULL after
        // clearBindings.
        String Name1 = entity.getName1();
        if (Name1 != null) {
            stmt.bindString(5, Name1);
        }
 
        String Color1 = entity.getColor1();
        if (Color1 != null) {
            stmt.bindString(6, Color1);
        }
 
        String Size1 = entity.getSize1();
        if (Size1 != null) {
            stmt.bindString(7, Size1);
        }
 
        String Shading1 = entity.getShading1();
        if (Shading1 != null) {
            stmt.bindString(8, Shading1);
        }
 
        String Name2 = entity.getName2();
        if (Name2 != null) {
            stmt.bindString(9, Name2);
        }
 
        String Color2 = entity.getColor2();
        if (Color2 != null) {
            stmt.bindString(10, Color2);
        }
 
        String Size2 = entity.getSize2();
        if (Size2 != null) {
            stmt.bindString(11, Size2);
        }
 
        String Shading2 = entity.getShading2();
        if (Shading2 != null) {
            stmt.bindString(12, Shading2);
        }
 
        String Name3 = entity.getName3();
        if (Name3 != null) {
            stmt.bindString(13, Name3);
        }
 
        String Color3 = entity.getColor3();
        if (Color3 != null) {
            stmt.bindString(14, Color3);
        }
 
        String Size3 = entity.getSize3();
        if (Size3 != null) {
            stmt.bindString(15, Size3);
        }
 
        String Shading3 = entity.getShading3();
        if (Shading3 != null) {
            stmt.bindString(16, Shading3);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column, which is non-zero when the cursor
        // also holds other tables' columns. A NULL _id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public FollowLiteLevel readEntity(Cursor cursor, int offset) {
        // Ids are read with getLong and the two counts with getInt, matching their Property types.
        // isNull comes first because these getters would return 0 for NULL.
        FollowLiteLevel entity = new FollowLiteLevel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // LevelId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // LevelNumber
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // NumberOfTargets
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // Name1
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // Color1
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // Size1
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // Shading1
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // Name2
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // Color2
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // Size2
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // Shading2
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // Name3
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // Color3
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // Size3
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15) // Shading3
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FollowLiteLevel entity, int offset) {
        // Refills an existing entity using the same offsets as the constructor form above, so both
        // must change together when a column is added.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLevelId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setLevelNumber(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setNumberOfTargets(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setName1(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setColor1(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSize1(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setShading1(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setName2(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setColor2(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSize2(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setShading2(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setName3(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setColor3(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setSize3(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setShading3(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(FollowLiteLevel entity, long rowId) {
        // The row id SQLite returned is the stored _id, because that column aliases the rowid.
        // Setting it lets later update and delete calls find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(FollowLiteLevel entity) {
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
    
}
