/*
 * greenDAO mapping between AddFriend objects and rows of the ADD_FRIEND table, which
 * AddFriendListDao uses for its queries, inserts and deletes. createTable and dropTable build or
 * remove the table, the two bindValues overloads write an entity into an insert or update
 * statement, and the two readEntity overloads read a cursor row back. All of them follow one
 * column order, the Properties ordinals: statement parameter n holds ordinal n - 1, and a column
 * sits at cursor offset plus its ordinal. The key is the autoincremented _id, which
 * updateKeyAfterInsert writes back into the entity.
 */
package com.baidu.xgroup.data.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ADD_FRIEND".
 */
public class AddFriendDao extends AbstractDao<AddFriend, Long> {

    public static final String TABLENAME = "ADD_FRIEND";

    /**
     * Properties of entity AddFriend.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is the primary key (the true flag) on the _id column; AccountId and Uid are what
         * AddFriendListDao filters on, and Read is what its unread count compares with false.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AccountId = new Property(1, String.class, "accountId", false, "ACCOUNT_ID");
        public final static Property Uid = new Property(2, String.class, "uid", false, "UID");
        public final static Property Read = new Property(3, boolean.class, "read", false, "READ");
    }


    public AddFriendDao(DaoConfig config) {
        super(config);
    }

    public AddFriendDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes each new _id larger than any used before, even after deletes, so an
        // application that AddFriendListDao.insert deletes and re-inserts gets a new id; READ is
        // NOT NULL, matching the primitive boolean it is read into.
        db.execSQL("CREATE TABLE " + constraint + "\"ADD_FRIEND\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ACCOUNT_ID\" TEXT," + // 1: accountId
                "\"UID\" TEXT," + // 2: uid
                "\"READ\" INTEGER NOT NULL );"); // 3: read
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ADD_FRIEND\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, AddFriend entity) {
        // The statement is reused from one entity to the next, so its bindings are cleared first;
        // without this a null accountId or uid would keep the previous entity's value instead of
        // going in as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id stays unbound, so SQLite assigns the next one; a loaded entity keeps its
            // id, which is how the insertOrReplaceInTx in setAllRead replaces the same rows.
            stmt.bindLong(1, id);
        }

        String accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindString(2, accountId);
        }

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(3, uid);
        }
        // The boolean is stored as 1 or 0; readEntity turns any nonzero value back into true.
        stmt.bindLong(4, entity.getRead() ? 1L: 0L);
    }

    /**
     * Same bindings as the overload above, for a raw SQLiteStatement; greenDAO uses whichever
     * matches the statement it holds, so the two must stay identical down to the parameter
     * numbers.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, AddFriend entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindString(2, accountId);
        }

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(3, uid);
        }
        stmt.bindLong(4, entity.getRead() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AddFriend readEntity(Cursor cursor, int offset) {
        AddFriend entity = new AddFriend( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // accountId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // uid
            cursor.getShort(offset + 3) != 0 // read
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AddFriend entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAccountId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRead(cursor.getShort(offset + 3) != 0);
     }

    @Override
    public final Long updateKeyAfterInsert(AddFriend entity, long rowId) {
        // Example: a new application inserted with a null id that SQLite stores as row 7 gets id 7
        // here, so a later insertOrReplace of the same object replaces row 7 instead of adding a
        // row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AddFriend entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AddFriend entity) {
        // False for a new entity whose id is still null.
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        // Lets greenDAO change entities in place, as updateKeyAfterInsert and the refilling
        // readEntity overload do through the setters.
        return true;
    }

}
