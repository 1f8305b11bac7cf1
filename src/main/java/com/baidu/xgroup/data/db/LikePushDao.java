/*
 * Maps LikePush entities to rows of the LIKE_PUSH SQLite table through greenDAO's AbstractDao,
 * keyed by a Long id. The Properties ordinals, the column order in createTable, the 1-based
 * parameter indices in both bindValues overloads and the cursor offsets in readKey and readEntity
 * all follow the same twelve-column order. Adding or moving a column therefore means changing all
 * of them together. On insert greenDAO binds the entity through bindValues. When the id was null
 * the table assigns one, and updateKeyAfterInsert copies it back onto the entity.
 */
package com.baidu.xgroup.data.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * The key type Long matches the nullable _id column, and a null id means the entity has no stored
 * row yet.
 */
public class LikePushDao extends AbstractDao<LikePush, Long> {

    /**
     * The table name is written unquoted here, while createTable and dropTable spell it out in
     * quotes instead of reading this constant.
     */
    public static final String TABLENAME = "LIKE_PUSH";

    /**
     * Properties of entity LikePush.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives the ordinal, Java type, field name, whether it is the primary key,
         * and the column name; only Id is the key, and its column is _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Suid = new Property(1, String.class, "suid", false, "SUID");
        public final static Property Anonymous = new Property(2, String.class, "anonymous", false, "ANONYMOUS");
        /**
         * Primitive-typed properties (msgId, timeStamp, likeType, read) map to NOT NULL columns,
         * while the Long and String properties map to nullable ones.
         */
        public final static Property MsgId = new Property(3, long.class, "msgId", false, "MSG_ID");
        public final static Property TimeStamp = new Property(4, long.class, "timeStamp", false, "TIME_STAMP");
        public final static Property LikeType = new Property(5, int.class, "likeType", false, "LIKE_TYPE");
        public final static Property Text = new Property(6, String.class, "text", false, "TEXT");
        public final static Property ImgUrl = new Property(7, String.class, "imgUrl", false, "IMG_URL");
        /**
         * read is a Java boolean stored as INTEGER 1 or 0.
         */
        public final static Property Read = new Property(8, boolean.class, "read", false, "READ");
        public final static Property AccountId = new Property(9, String.class, "accountId", false, "ACCOUNT_ID");
        public final static Property ArticleId = new Property(10, String.class, "articleId", false, "ARTICLE_ID");
        public final static Property SoleKey = new Property(11, String.class, "soleKey", false, "SOLE_KEY");
    };


    public LikePushDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public LikePushDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing schema does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite picks the id when none is bound, and
        // AUTOINCREMENT keeps the ids of deleted rows from being handed out again.
        db.execSQL("CREATE TABLE " + constraint + "\"LIKE_PUSH\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SUID\" TEXT," + // 1: suid
                "\"ANONYMOUS\" TEXT," + // 2: anonymous
                "\"MSG_ID\" INTEGER NOT NULL ," + // 3: msgId
                "\"TIME_STAMP\" INTEGER NOT NULL ," + // 4: timeStamp
                "\"LIKE_TYPE\" INTEGER NOT NULL ," + // 5: likeType
                "\"TEXT\" TEXT," + // 6: text
                "\"IMG_URL\" TEXT," + // 7: imgUrl
                "\"READ\" INTEGER NOT NULL ," + // 8: read
                "\"ACCOUNT_ID\" TEXT," + // 9: accountId
                "\"ARTICLE_ID\" TEXT," + // 10: articleId
                "\"SOLE_KEY\" TEXT);"); // 11: soleKey
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // ifExists adds IF EXISTS, so dropping a table that is not there is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LIKE_PUSH\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(SQLiteStatement stmt, LikePush entity) {
        // A statement may be reused across entities, and a null field below is simply not bound;
        // clearing first makes such a parameter NULL instead of keeping the previous entity's
        // value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // The parameter index is the property ordinal plus one, because SQLite parameters are
            // 1-based; leaving a null id unbound lets the table assign one.
            stmt.bindLong(1, id);
        }
 
        String suid = entity.getSuid();
        if (suid != null) {
            stmt.bindString(2, suid);
        }
 
        String anonymous = entity.getAnonymous();
        if (anonymous != null) {
            stmt.bindString(3, anonymous);
        }
        // These three are primitives, so they are always bound; likeType widens from int to long.
        stmt.bindLong(4, entity.getMsgId());
        stmt.bindLong(5, entity.getTimeStamp());
        stmt.bindLong(6, entity.getLikeType());
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(7, text);
        }
 
        String imgUrl = entity.getImgUrl();
        if (imgUrl != null) {
            stmt.bindString(8, imgUrl);
        }
        // For example, read true binds 1 and false binds 0, and readEntity turns any non-zero
        // value back into true.
        stmt.bindLong(9, entity.getRead() ? 1L: 0L);
 
        String accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindString(10, accountId);
        }
 
        String articleId = entity.getArticleId();
        if (articleId != null) {
            stmt.bindString(11, articleId);
        }
 
        String soleKey = entity.getSoleKey();
        if (soleKey != null) {
            stmt.bindString(12, soleKey);
        }
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(DatabaseStatement stmt, LikePush entity) {
        // This overload makes the same bindings as the SQLiteStatement one, but for greenDAO's
        // DatabaseStatement wrapper, and the two must be kept identical.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id.longValue());
        }
 
        String suid = entity.getSuid();
        if (suid != null) {
            stmt.bindString(2, suid);
        }
 
        String anonymous = entity.getAnonymous();
        if (anonymous != null) {
            stmt.bindString(3, anonymous);
        }
        stmt.bindLong(4, entity.getMsgId());
        stmt.bindLong(5, entity.getTimeStamp());
        stmt.bindLong(6, entity.getLikeType());
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(7, text);
        }
 
        String imgUrl = entity.getImgUrl();
        if (imgUrl != null) {
            stmt.bindString(8, imgUrl);
        }
        stmt.bindLong(9, entity.getRead() ? 1L: 0L);
 
        String accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindString(10, accountId);
        }
 
        String articleId = entity.getArticleId();
        if (articleId != null) {
            stmt.bindString(11, articleId);
        }
 
        String soleKey = entity.getSoleKey();
        if (soleKey != null) {
            stmt.bindString(12, soleKey);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column, so the key sits at offset + 0;
        // a NULL there returns null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LikePush readEntity(Cursor cursor, int offset) {
        // Builds a new entity with the all-values constructor in column order; for example, with
        // offset 3 the text column is read from cursor index 9. Nullable columns check isNull
        // first so that a NULL becomes null, while the NOT NULL columns are read directly.
        LikePush entity = new LikePush( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // suid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // anonymous
            cursor.getLong(offset + 3), // msgId
            cursor.getLong(offset + 4), // timeStamp
            cursor.getInt(offset + 5), // likeType
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // text
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // imgUrl
            cursor.getShort(offset + 8) != 0, // read
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // accountId
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // articleId
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // soleKey
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LikePush entity, int offset) {
        // Refills an existing entity in place from the same column layout instead of allocating a
        // new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSuid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAnonymous(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMsgId(cursor.getLong(offset + 3));
        entity.setTimeStamp(cursor.getLong(offset + 4));
        entity.setLikeType(cursor.getInt(offset + 5));
        entity.setText(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setImgUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setRead(cursor.getShort(offset + 8) != 0);
        entity.setAccountId(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setArticleId(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setSoleKey(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(LikePush entity, long rowId) {
        // rowId is the SQLite row id returned by the insert, which for an INTEGER PRIMARY KEY
        // column is the _id value itself, so the entity now carries its stored key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(LikePush entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */    
    @Override
    public boolean hasKey(LikePush entity) {
        // This is true once the entity has an id, whether the caller set it or
        // updateKeyAfterInsert wrote it back.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    public final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run update operations on this table.
        return true;
    }
    
}
