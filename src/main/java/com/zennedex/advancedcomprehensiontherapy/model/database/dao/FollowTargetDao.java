/*
 * Stores FollowTarget objects in the FOLLOW_TARGET table through greenDAO's AbstractDao, and also
 * finds all targets with a given TrialId. bindValues writes an entity's id, TargetParams,
 * TargetInfo, Picture and TrialId into statement positions 1 to 5, and readEntity reads them back
 * from cursor offsets 0 to 4. The TrialId lookup builds one query the first time it runs and keeps
 * it in a field shared by all threads. Each call then runs a per-thread copy of that query, with
 * its single parameter set to the requested TrialId.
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
 * DAO for table "FOLLOW_TARGET".
*/
public class FollowTargetDao extends AbstractDao<FollowTarget, Long> {

    public static final String TABLENAME = "FOLLOW_TARGET";

    /**
     * Properties of entity FollowTarget.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * TargetParams and TargetInfo are plain TEXT; this DAO neither parses nor checks their
         * contents.
         */
        public final static Property TargetParams = new Property(1, String.class, "TargetParams", false, "TARGET_PARAMS");
        public final static Property TargetInfo = new Property(2, String.class, "TargetInfo", false, "TARGET_INFO");
        public final static Property Picture = new Property(3, String.class, "Picture", false, "PICTURE");
        /**
         * TrialId is the column the lookup filters on. It is a nullable Long, and the table
         * declares no foreign key for it.
         */
        public final static Property TrialId = new Property(4, Long.class, "TrialId", false, "TRIAL_ID");
    };

    /**
     * Null until the first lookup, then reused. It is assigned only inside the synchronized block,
     * so simultaneous first calls build it once.
     */
    private Query<FollowTarget> followTrialInfo_FollowTargetListQuery;

    public FollowTargetDao(DaoConfig config) {
        super(config);
    }
    
    public FollowTargetDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id, as INTEGER PRIMARY KEY, aliases the rowid, so inserting with a null id gets a new
        // one from SQLite.
        db.execSQL("CREATE TABLE " + constraint + "\"FOLLOW_TARGET\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TARGET_PARAMS\" TEXT," + // 1: TargetParams
                "\"TARGET_INFO\" TEXT," + // 2: TargetInfo
                "\"PICTURE\" TEXT," + // 3: Picture
                "\"TRIAL_ID\" INTEGER);"); // 4: TrialId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FOLLOW_TARGET\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, FollowTarget entity) {
        // Clearing the reused statement makes every null field below end up as NULL rather than
        // keep a prior entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String TargetParams = entity.getTargetParams();
        if (TargetParams != null) {
            stmt.bindString(2, TargetParams);
        }
 
        String TargetInfo = entity.getTargetInfo();
        if (TargetInfo != null) {
            stmt.bindString(3, TargetInfo);
        }
 
        String Picture = entity.getPicture();
        if (Picture != null) {
            stmt.bindString(4, Picture);
        }
 
        Long TrialId = entity.getTrialId();
        if (TrialId != null) {
            stmt.bindLong(5, TrialId);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the entity's first column at offset; NULL gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public FollowTarget readEntity(Cursor cursor, int offset) {
        // Values are read in ordinal order; isNull is tested first because getLong would turn a
        // NULL TrialId into 0.
        FollowTarget entity = new FollowTarget( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // TargetParams
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // TargetInfo
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // Picture
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4) // TrialId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FollowTarget entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTargetParams(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTargetInfo(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPicture(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTrialId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(FollowTarget entity, long rowId) {
        // The rowid from the insert equals _id, and setting it makes the entity updatable and
        // deletable by key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(FollowTarget entity) {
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
    
    /** Internal query to resolve the "FollowTargetList" to-many relationship of FollowTrialInfo. */
    public List<FollowTarget> _queryFollowTrialInfo_FollowTargetList(Long TrialId) {
        // Locking on the DAO stops two threads making the first call from both building the query;
        // later calls only read the field.
        synchronized (this) {
            if (followTrialInfo_FollowTargetListQuery == null) {
                QueryBuilder<FollowTarget> queryBuilder = queryBuilder();
                // eq(null) puts a placeholder parameter in the WHERE clause. Its value is supplied
                // on each call through setParameter(0, ...), since it is the only parameter.
                queryBuilder.where(Properties.TrialId.eq(null));
                followTrialInfo_FollowTargetListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own query instance, so the parameter set next
        // cannot change the value another thread is using.
        Query<FollowTarget> query = followTrialInfo_FollowTargetListQuery.forCurrentThread();
        query.setParameter(0, TrialId);
        // Returns every matching row as an entity, or an empty list when no row has this TrialId.
        return query.list();
    }

}
