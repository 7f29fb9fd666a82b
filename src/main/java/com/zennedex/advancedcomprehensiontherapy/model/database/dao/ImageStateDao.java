/*
 * Maps ImageState objects to the IMAGE_STATE table through greenDAO's AbstractDao, which calls
 * these overrides while it inserts, updates and queries. createTable and dropTable manage the
 * schema. bindValues writes an entity into a prepared statement, and the two readEntity methods
 * rebuild one from a cursor row. The same seven-column order must hold in Properties, the CREATE
 * TABLE text, the bind indexes and the cursor offsets, so adding or moving a column means changing
 * all four together.
 */
package com.zennedex.advancedcomprehensiontherapy.model.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "IMAGE_STATE".
*/
public class ImageStateDao extends AbstractDao<ImageState, Long> {

    public static final String TABLENAME = "IMAGE_STATE";

    /**
     * Properties of entity ImageState.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, property name, primary-key flag and column name; the
         * ordinal is the column's position in the table.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Filename = new Property(1, String.class, "Filename", false, "FILENAME");
        public final static Property Position = new Property(2, int.class, "Position", false, "POSITION");
        public final static Property Target = new Property(3, boolean.class, "Target", false, "TARGET");
        public final static Property Clicked = new Property(4, boolean.class, "Clicked", false, "CLICKED");
        /**
         * INDEX is an SQL keyword; the double quotes around every name in createTable let it serve
         * as a column name.
         */
        public final static Property Index = new Property(5, int.class, "Index", false, "INDEX");
        public final static Property SessionId = new Property(6, Long.class, "SessionId", false, "SESSION_ID");
    };


    public ImageStateDao(DaoConfig config) {
        super(config);
    }
    
    public ImageStateDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // In SQLite an INTEGER PRIMARY KEY column is the rowid, so an insert that leaves _id NULL
        // gets a fresh id assigned.
        db.execSQL("CREATE TABLE " + constraint + "\"IMAGE_STATE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"FILENAME\" TEXT," + // 1: Filename
                "\"POSITION\" INTEGER NOT NULL ," + // 2: Position
                "\"TARGET\" INTEGER NOT NULL ," + // 3: Target
                "\"CLICKED\" INTEGER NOT NULL ," + // 4: Clicked
                "\"INDEX\" INTEGER NOT NULL ," + // 5: Index
                "\"SESSION_ID\" INTEGER);"); // 6: SessionId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IMAGE_STATE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ImageState entity) {
        // Null fields below are skipped rather than bound, so clearing first resets every
        // parameter to NULL and keeps a previous entity's values out of a reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String Filename = entity.getFilename();
        if (Filename != null) {
            stmt.bindString(2, Filename);
        }
        // Bind indexes are 1-based, one more than the property ordinal: Position has ordinal 2 and
        // binds at index 3.
        stmt.bindLong(3, entity.getPosition());
        // Booleans are stored as 1 or 0; when read back, any nonzero value counts as true.
        stmt.bindLong(4, entity.getTarget() ? 1L: 0L);
        stmt.bindLong(5, entity.getClicked() ? 1L: 0L);
        stmt.bindLong(6, entity.getIndex());
 
        Long SessionId = entity.getSessionId();
        if (SessionId != null) {
            stmt.bindLong(7, SessionId);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so the key is read from
        // offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ImageState readEntity(Cursor cursor, int offset) {
        // Nullable columns go through isNull so NULL comes back as null; the primitive columns are
        // read directly because they are NOT NULL.
        ImageState entity = new ImageState( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // Filename
            cursor.getInt(offset + 2), // Position
            cursor.getShort(offset + 3) != 0, // Target
            cursor.getShort(offset + 4) != 0, // Clicked
            cursor.getInt(offset + 5), // Index
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6) // SessionId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ImageState entity, int offset) {
        // Fills an existing instance in place, using the same column mapping as the constructor
        // form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFilename(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPosition(cursor.getInt(offset + 2));
        entity.setTarget(cursor.getShort(offset + 3) != 0);
        entity.setClicked(cursor.getShort(offset + 4) != 0);
        entity.setIndex(cursor.getInt(offset + 5));
        entity.setSessionId(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ImageState entity, long rowId) {
        // rowId is the id SQLite assigned on insert; copying it into the entity lets later updates
        // and deletes find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ImageState entity) {
        // A null entity yields a null key instead of throwing.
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
