/*
 * Maps Conversation objects to the three-column CONVERSATION table (_id, SOLE_KEY, ACCOUNT_ID)
 * with greenDAO's AbstractDao. The same index rules as the other DAOs hold: a Property ordinal is
 * the cursor offset in readEntity and the bind parameter minus one. ConversationListDao reaches
 * this class through the session and queries it by SoleKey and AccountId.
 */
package com.baidu.xgroup.data.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;

public class ConversationDao extends AbstractDao<Conversation, Long> {

    public static final String TABLENAME = "CONVERSATION";

    /**
     * Properties of entity Conversation.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * SoleKey and AccountId are the two columns that ConversationListDao filters on.
         */
        public final static Property SoleKey = new Property(1, String.class, "soleKey", false, "SOLE_KEY");
        public final static Property AccountId = new Property(2, String.class, "accountId", false, "ACCOUNT_ID");
    }


    public ConversationDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public ConversationDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Both text columns are nullable and have no uniqueness constraint, so the table itself
        // accepts several rows with the same SOLE_KEY and ACCOUNT_ID.
        db.execSQL("CREATE TABLE " + constraint + "\"CONVERSATION\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SOLE_KEY\" TEXT," + // 1: soleKey
                "\"ACCOUNT_ID\" TEXT);"); // 2: accountId
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONVERSATION\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, Conversation entity) {
        // Cleared first because null fields are skipped; without it, a reused statement would
        // carry the previous entity's values.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves _id NULL so AUTOINCREMENT assigns a new key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String soleKey = entity.getSoleKey();
        if (soleKey != null) {
            stmt.bindString(2, soleKey);
        }
 
        String accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindString(3, accountId);
        }
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, Conversation entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id.longValue());
        }
 
        String soleKey = entity.getSoleKey();
        if (soleKey != null) {
            stmt.bindString(2, soleKey);
        }
 
        String accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindString(3, accountId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
    
    @Override
    public Conversation readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull, so SQL NULLs stay null; the argument order must
        // match the Conversation constructor.
        Conversation entity = new Conversation(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // soleKey
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // accountId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Conversation entity, int offset) {
        // Overwrites all three fields of an existing object with the same offsets as the other
        // readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSoleKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAccountId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    public final Long updateKeyAfterInsert(Conversation entity, long rowId) {
        // Stores the generated rowid, which equals _id, back on the entity so later deletes by key
        // find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Conversation entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Conversation entity) {
        // Dereferences the entity, so a null argument is not accepted here, unlike getKey.
        return entity.getId() != null;
    }

    @Override    
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
