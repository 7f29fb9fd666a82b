/*
 * Maps WordsInfo objects to the WORDS_INFO table for greenDAO and also looks up every word that
 * belongs to one session. Properties, createTable, bindValues and both readEntity methods share
 * one column order, so they must change together. Unlike SESSION_INFO, every column here except
 * WORD is nullable, including the Boolean FIXED, which therefore has three states: 1, 0 or NULL.
 * The session lookup reuses one compiled query, built on first use and then taken per calling
 * thread.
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
 * DAO for table "WORDS_INFO".
*/
public class WordsInfoDao extends AbstractDao<WordsInfo, Long> {

    public static final String TABLENAME = "WORDS_INFO";

    /**
     * Properties of entity WordsInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal n is read from cursor column offset + n and bound at statement index n + 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Word = new Property(1, String.class, "Word", false, "WORD");
        public final static Property SentencePosition = new Property(2, Integer.class, "SentencePosition", false, "SENTENCE_POSITION");
        public final static Property KeyboardPosition = new Property(3, Integer.class, "KeyboardPosition", false, "KEYBOARD_POSITION");
        public final static Property Fixed = new Property(4, Boolean.class, "Fixed", false, "FIXED");
        public final static Property SessionId = new Property(5, Long.class, "SessionId", false, "SESSION_ID");
    };

    /**
     * Built lazily by the relationship query below and then kept for the life of this DAO.
     */
    private Query<WordsInfo> sessionInfo_WordsInfoListQuery;

    public WordsInfoDao(DaoConfig config) {
        super(config);
    }
    
    public WordsInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // WORD is the only column declared NOT NULL; SESSION_ID is a plain INTEGER with no
        // foreign-key clause, so the database does not check it against SESSION_INFO.
        db.execSQL("CREATE TABLE " + constraint + "\"WORDS_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"WORD\" TEXT NOT NULL ," + // 1: Word
                "\"SENTENCE_POSITION\" INTEGER," + // 2: SentencePosition
                "\"KEYBOARD_POSITION\" INTEGER," + // 3: KeyboardPosition
                "\"FIXED\" INTEGER," + // 4: Fixed
                "\"SESSION_ID\" INTEGER);"); // 5: SessionId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WORDS_INFO\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, WordsInfo entity) {
        // Bindings are cleared so that each null field below stays NULL instead of keeping a value
        // from an earlier entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Word is bound without a null check, and Android's bindString rejects a null value with
        // IllegalArgumentException, so a WordsInfo needs its word set before insert or update.
        stmt.bindString(2, entity.getWord());
 
        Integer SentencePosition = entity.getSentencePosition();
        if (SentencePosition != null) {
            stmt.bindLong(3, SentencePosition);
        }
 
        Integer KeyboardPosition = entity.getKeyboardPosition();
        if (KeyboardPosition != null) {
            stmt.bindLong(4, KeyboardPosition);
        }
 
        Boolean Fixed = entity.getFixed();
        if (Fixed != null) {
            // Only a non-null Fixed is stored, as 1 or 0; a null one leaves the column NULL.
            stmt.bindLong(5, Fixed ? 1L: 0L);
        }
 
        Long SessionId = entity.getSessionId();
        if (SessionId != null) {
            stmt.bindLong(6, SessionId);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public WordsInfo readEntity(Cursor cursor, int offset) {
        // The isNull checks keep NULL apart from zero: a NULL FIXED reads as null, 0 reads as
        // false and any other number reads as true.
        WordsInfo entity = new WordsInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // Word
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // SentencePosition
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // KeyboardPosition
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // Fixed
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5) // SessionId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, WordsInfo entity, int offset) {
        // Refills an existing instance in place from the same column layout, for example when the
        // framework refreshes a word that is already loaded.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setWord(cursor.getString(offset + 1));
        entity.setSentencePosition(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setKeyboardPosition(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setFixed(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setSessionId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(WordsInfo entity, long rowId) {
        // Copies the rowid SQLite assigned on insert into the entity so its key matches the new
        // row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(WordsInfo entity) {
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
    
    /** Internal query to resolve the "WordsInfoList" to-many relationship of SessionInfo. */
    public List<WordsInfo> _querySessionInfo_WordsInfoList(Long SessionId) {
        // Synchronizing on the DAO lets only one thread build the shared query; the eq(null)
        // condition just reserves parameter slot 0 for the session id set below.
        synchronized (this) {
            if (sessionInfo_WordsInfoListQuery == null) {
                QueryBuilder<WordsInfo> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.SessionId.eq(null));
                sessionInfo_WordsInfoListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a query instance owned by the calling thread, so setting its
        // parameter cannot change the one another thread is about to run.
        Query<WordsInfo> query = sessionInfo_WordsInfoListQuery.forCurrentThread();
        query.setParameter(0, SessionId);
        // Returns every word whose SESSION_ID equals the given id; this query sets no order.
        return query.list();
    }

}
