/*
 * Maps LevelNamesFollow objects to the LEVEL_NAMES_FOLLOW table for greenDAO's AbstractDao.
 * createTable and dropTable manage the schema, bindValues writes an entity into a prepared
 * statement, and the readEntity methods rebuild one from a cursor. The DAO keeps its DaoSession
 * and gives it to each entity it attaches, so LevelNamesFollow.getFollowLevelList can query
 * FollowLevel rows. The six columns must keep one order across Properties, the CREATE TABLE text,
 * the 1-based bind indexes and the 0-based cursor offsets.
 */
package com.zennedex.advancedcomprehensiontherapy.model.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "LEVEL_NAMES_FOLLOW".
*/
public class LevelNamesFollowDao extends AbstractDao<LevelNamesFollow, Long> {

    public static final String TABLENAME = "LEVEL_NAMES_FOLLOW";

    /**
     * Properties of entity LevelNamesFollow.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property LevelNumber = new Property(1, String.class, "LevelNumber", false, "LEVEL_NUMBER");
        public final static Property Name = new Property(2, String.class, "Name", false, "NAME");
        public final static Property Trial = new Property(3, Boolean.class, "Trial", false, "TRIAL");
        public final static Property Selected = new Property(4, Boolean.class, "Selected", false, "SELECTED");
        /**
         * Colorblind is a primitive boolean with a NOT NULL column, unlike the nullable Trial and
         * Selected.
         */
        public final static Property Colorblind = new Property(5, boolean.class, "Colorblind", false, "COLORBLIND");
    };

    /**
     * Null after the one-argument constructor; entities attached then carry no session, and
     * getFollowLevelList throws DaoException when it first needs to query.
     */
    private DaoSession daoSession;


    public LevelNamesFollowDao(DaoConfig config) {
        super(config);
    }
    
    public LevelNamesFollowDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // COLORBLIND is declared NOT NULL, and bindValues always binds it, so an insert through
        // this DAO never leaves it empty.
        db.execSQL("CREATE TABLE " + constraint + "\"LEVEL_NAMES_FOLLOW\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"LEVEL_NUMBER\" TEXT," + // 1: LevelNumber
                "\"NAME\" TEXT," + // 2: Name
                "\"TRIAL\" INTEGER," + // 3: Trial
                "\"SELECTED\" INTEGER," + // 4: Selected
                "\"COLORBLIND\" INTEGER NOT NULL );"); // 5: Colorblind
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LEVEL_NAMES_FOLLOW\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LevelNamesFollow entity) {
        // Later fields are bound only when non-null, so clearing resets every slot to NULL and
        // stops values from a previous entity leaking into this row.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String LevelNumber = entity.getLevelNumber();
        if (LevelNumber != null) {
            stmt.bindString(2, LevelNumber);
        }
 
        String Name = entity.getName();
        if (Name != null) {
            stmt.bindString(3, Name);
        }
 
        // A null Trial or Selected is left unbound and stored as NULL, so false and unset stay
        // distinct.
        Boolean Trial = entity.getTrial();
        if (Trial != null) {
            stmt.bindLong(4, Trial ? 1L: 0L);
        }
 
        Boolean Selected = entity.getSelected();
        if (Selected != null) {
            stmt.bindLong(5, Selected ? 1L: 0L);
        }
        // Bound unconditionally, 1 for true and 0 for false, which meets the NOT NULL constraint;
        // ordinal 5 maps to bind index 6.
        stmt.bindLong(6, entity.getColorblind() ? 1L: 0L);
    }

    @Override
    protected void attachEntity(LevelNamesFollow entity) {
        super.attachEntity(entity);
        // Gives the entity the session after the base attach, so its to-many FollowLevel list can
        // be loaded later.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LevelNamesFollow readEntity(Cursor cursor, int offset) {
        // Colorblind is read without an isNull check because its column cannot hold NULL, while
        // Trial and Selected keep their three states.
        LevelNamesFollow entity = new LevelNamesFollow( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // LevelNumber
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // Name
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // Trial
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // Selected
            cursor.getShort(offset + 5) != 0 // Colorblind
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LevelNamesFollow entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLevelNumber(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTrial(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setSelected(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        // Same mapping as the constructor form, applied to an existing instance in place.
        entity.setColorblind(cursor.getShort(offset + 5) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(LevelNamesFollow entity, long rowId) {
        // Copies the rowid SQLite assigned on insert into the entity, so later updates and deletes
        // match the stored row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(LevelNamesFollow entity) {
        // Returns null for a null entity rather than throwing.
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
