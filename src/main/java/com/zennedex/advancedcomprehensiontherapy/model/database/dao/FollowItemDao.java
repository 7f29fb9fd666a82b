/*
 * Maps FollowItem objects to rows of the FOLLOW_ITEM table for greenDAO's AbstractDao, which calls
 * the methods here. The static createTable and dropTable manage the schema. bindValues fills a
 * prepared insert or update statement from an entity. readKey and the readEntity methods rebuild
 * keys and entities from a cursor. Column order is shared by the Properties ordinals, the CREATE
 * TABLE text, the 1-based bind indices and the 0-based cursor offsets, so a column must keep the
 * same position in all four.
 */
package com.zennedex.advancedcomprehensiontherapy.model.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "FOLLOW_ITEM".
*/
public class FollowItemDao extends AbstractDao<FollowItem, Long> {

    /**
     * greenDAO's DaoConfig reads this constant to name the table in the statements it builds, so
     * it must match the quoted name in createTable and dropTable.
     */
    public static final String TABLENAME = "FOLLOW_ITEM";

    /**
     * Properties of entity FollowItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column's position. It equals the cursor offset in readEntity
         * and is one less than the bind index in bindValues: Picture, at 6, is read at offset + 6
         * and bound at 7. The true flag marks _id as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "Name", false, "NAME");
        public final static Property Color = new Property(2, String.class, "Color", false, "COLOR");
        public final static Property Size = new Property(3, String.class, "Size", false, "SIZE");
        public final static Property Shading = new Property(4, String.class, "Shading", false, "SHADING");
        /**
         * Shape is a nullable Boolean kept in an INTEGER column. bindValues writes 1 or 0, and the
         * read methods take any nonzero value as true, so a stored 2 reads back as true.
         */
        public final static Property Shape = new Property(5, Boolean.class, "Shape", false, "SHAPE");
        public final static Property Picture = new Property(6, String.class, "Picture", false, "PICTURE");
    };


    public FollowItemDao(DaoConfig config) {
        super(config);
    }
    
    public FollowItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, running this on a database that already has the table does
        // nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, which SQLite makes an alias of the rowid, so an insert with
        // no id bound gets a fresh id.
        db.execSQL("CREATE TABLE " + constraint + "\"FOLLOW_ITEM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: Name
                "\"COLOR\" TEXT," + // 2: Color
                "\"SIZE\" TEXT," + // 3: Size
                "\"SHADING\" TEXT," + // 4: Shading
                "\"SHAPE\" INTEGER," + // 5: Shape
                "\"PICTURE\" TEXT);"); // 6: Picture
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FOLLOW_ITEM\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, FollowItem entity) {
        // The base class reuses this statement across entities. Clearing first makes each skipped
        // null field go in as NULL rather than keep the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String Name = entity.getName();
        if (Name != null) {
            stmt.bindString(2, Name);
        }
 
        String Color = entity.getColor();
        if (Color != null) {
            stmt.bindString(3, Color);
        }
 
        String Size = entity.getSize();
        if (Size != null) {
            stmt.bindString(4, Size);
        }
 
        String Shading = entity.getShading();
        if (Shading != null) {
            stmt.bindString(5, Shading);
        }
 
        Boolean Shape = entity.getShape();
        if (Shape != null) {
            stmt.bindLong(6, Shape ? 1L: 0L);
        }
 
        String Picture = entity.getPicture();
        if (Picture != null) {
            stmt.bindString(7, Picture);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor: zero for a plain query,
        // larger when rows are joined. A NULL _id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public FollowItem readEntity(Cursor cursor, int offset) {
        // isNull is checked first because getLong and getShort would turn NULL into 0, hiding a
        // missing value.
        FollowItem entity = new FollowItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // Name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // Color
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // Size
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // Shading
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // Shape
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // Picture
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FollowItem entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setColor(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSize(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setShading(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setShape(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setPicture(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(FollowItem entity, long rowId) {
        // rowId is what SQLite assigned on insert, and since _id aliases the rowid it is also the
        // stored key. Writing it back lets later updates and deletes find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(FollowItem entity) {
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
