/*
 * greenDAO mapping between ArticleCacheList objects and the ARTICLE_CACHE_LIST table, through
 * which ArticleCacheDao stores and reads the cached feed articles. Writes go through the two
 * bindValues overloads and reads through the two readEntity overloads, and both follow the
 * Properties ordinals: parameter n holds ordinal n - 1, and a column sits at cursor offset plus
 * its ordinal. The autoincremented _id is what ArticleCacheDao sorts by to get a feed's articles
 * back in the order they were inserted.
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
 * DAO for table "ARTICLE_CACHE_LIST".
 */
public class ArticleCacheListDao extends AbstractDao<ArticleCacheList, Long> {

    public static final String TABLENAME = "ARTICLE_CACHE_LIST";

    /**
     * Properties of entity ArticleCacheList.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is the primary key; AccountId and Type are the two conditions every cache query in
         * ArticleCacheDao uses, and Id is its sort order.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AccountId = new Property(1, String.class, "accountId", false, "ACCOUNT_ID");
        /**
         * An int column that is NOT NULL in the table, so a type such as 999 is stored and read
         * back as a plain number, with no null case to handle.
         */
        public final static Property Type = new Property(2, int.class, "type", false, "TYPE");
        public final static Property Article = new Property(3, String.class, "article", false, "ARTICLE");
    }


    public ArticleCacheListDao(DaoConfig config) {
        super(config);
    }

    public ArticleCacheListDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT ids only grow, never reusing a deleted one, so after ArticleCacheDao
        // deletes a type's rows and inserts the new list, ascending id is the list order. Example:
        // three articles inserted as ids 41, 42 and 43 come back as 41, 42, 43.
        db.execSQL("CREATE TABLE " + constraint + "\"ARTICLE_CACHE_LIST\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ACCOUNT_ID\" TEXT," + // 1: accountId
                "\"TYPE\" INTEGER NOT NULL ," + // 2: type
                "\"ARTICLE\" TEXT);"); // 3: article
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ARTICLE_CACHE_LIST\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, ArticleCacheList entity) {
        // The statement is reused across entities; clearing first makes a null accountId or
        // article go in as NULL instead of keeping the previous row's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindString(2, accountId);
        }
        // type is a primitive and is always bound; a row built with the empty constructor is
        // stored with type 0.
        stmt.bindLong(3, entity.getType());

        String article = entity.getArticle();
        // A null article is stored as NULL and read back as null, which Gson.fromJson in
        // ArticleCacheDao turns into a null entity that it skips.
        if (article != null) {
            stmt.bindString(4, article);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload, for a raw SQLiteStatement; greenDAO uses
     * whichever matches its statement, so the two must stay identical.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, ArticleCacheList entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindString(2, accountId);
        }
        stmt.bindLong(3, entity.getType());

        String article = entity.getArticle();
        if (article != null) {
            stmt.bindString(4, article);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ArticleCacheList readEntity(Cursor cursor, int offset) {
        // Arguments follow the ArticleCacheList constructor order id, accountId, type, article,
        // which is also the column order.
        ArticleCacheList entity = new ArticleCacheList( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // accountId
            cursor.getInt(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // article
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ArticleCacheList entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAccountId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.getInt(offset + 2));
        entity.setArticle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }

    @Override
    public final Long updateKeyAfterInsert(ArticleCacheList entity, long rowId) {
        // Writes the new row id back, so the row objects passed to insertInTx carry their ids
        // afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ArticleCacheList entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ArticleCacheList entity) {
        // False for a row object not yet inserted, such as those ArticleCacheDao.insert builds
        // before calling insertInTx.
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        // Lets greenDAO change entities in place, as updateKeyAfterInsert and the refilling
        // readEntity overload do.
        return true;
    }

}
