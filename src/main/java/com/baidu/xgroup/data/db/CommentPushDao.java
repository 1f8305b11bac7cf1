/*
 * Maps CommentPush objects to rows of the COMMENT_PUSH table through greenDAO's AbstractDao.
 * createTable and dropTable run the DDL, bindValues copies entity fields into statement parameters
 * 1 to 16, and both readEntity methods copy cursor columns offset+0 to offset+15 back. Column
 * order is encoded in three places that must agree: the Properties ordinals, the column order in
 * CREATE TABLE, and the bind and read indices. Bind indices are the ordinal plus one because SQL
 * parameters count from 1, while cursor columns count from 0 relative to the offset.
 */
package com.baidu.xgroup.data.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;

public class CommentPushDao extends AbstractDao<CommentPush, Long> {

    /**
     * Must equal the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "COMMENT_PUSH";

    /**
     * Properties of entity CommentPush.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, field name, primary-key flag and column name; Id is
         * the only primary key and maps to _id. Each ordinal is also the cursor offset used in
         * readEntity, for example ordinal 3 is read at offset+3 and bound at parameter 4.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Suid = new Property(1, String.class, "suid", false, "SUID");
        public static final Property Anonymous = new Property(2, String.class, "anonymous", false, "ANONYMOUS");
        /**
         * Primitive types here line up with the NOT NULL columns in createTable; boxed or
         * reference types line up with nullable ones.
         */
        public static final Property MsgId = new Property(3, long.class, "msgId", false, "MSG_ID");
        public static final Property TimeStamp = new Property(4, long.class, "timeStamp", false, "TIME_STAMP");
        public static final Property Type = new Property(5, int.class, "type", false, "TYPE");
        public static final Property CommmentType = new Property(6, int.class, "commmentType", false, "COMMMENT_TYPE");
        public static final Property CommentId = new Property(7, String.class, "commentId", false, "COMMENT_ID");
        public static final Property CommentContent = new Property(8, String.class, "commentContent", false, "COMMENT_CONTENT");
        public static final Property Text = new Property(9, String.class, "text", false, "TEXT");
        public static final Property ImgUrl = new Property(10, String.class, "imgUrl", false, "IMG_URL");
        public static final Property ArticleId = new Property(11, String.class, "articleId", false, "ARTICLE_ID");
        public static final Property ReplyCommentId = new Property(12, String.class, "replyCommentId", false, "REPLY_COMMENT_ID");
        public static final Property ReplyCommentAnonymous = new Property(13, String.class, "replyCommentAnonymous", false, "REPLY_COMMENT_ANONYMOUS");
        public static final Property Read = new Property(14, boolean.class, "read", false, "READ");
        public static final Property AccountId = new Property(15, String.class, "accountId", false, "ACCOUNT_ID");
    }


    public CommentPushDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public CommentPushDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // Passing true lets the call run against a database that already has the table without
        // failing; DaoMaster.OpenHelper.onCreate passes false.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With INTEGER PRIMARY KEY AUTOINCREMENT, inserting a NULL _id makes SQLite generate the
        // key, which is what a null entity id produces in bindValues.
        db.execSQL("CREATE TABLE " + constraint + "\"COMMENT_PUSH\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SUID\" TEXT," + // 1: suid
                "\"ANONYMOUS\" TEXT," + // 2: anonymous
                "\"MSG_ID\" INTEGER NOT NULL ," + // 3: msgId
                "\"TIME_STAMP\" INTEGER NOT NULL ," + // 4: timeStamp
                "\"TYPE\" INTEGER NOT NULL ," + // 5: type
                "\"COMMMENT_TYPE\" INTEGER NOT NULL ," + // 6: commmentType
                "\"COMMENT_ID\" TEXT," + // 7: commentId
                "\"COMMENT_CONTENT\" TEXT," + // 8: commentContent
                "\"TEXT\" TEXT," + // 9: text
                "\"IMG_URL\" TEXT," + // 10: imgUrl
                "\"ARTICLE_ID\" TEXT," + // 11: articleId
                "\"REPLY_COMMENT_ID\" TEXT," + // 12: replyCommentId
                "\"REPLY_COMMENT_ANONYMOUS\" TEXT," + // 13: replyCommentAnonymous
                "\"READ\" INTEGER NOT NULL ," + // 14: read
                "\"ACCOUNT_ID\" TEXT);"); // 15: accountId
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists true, a missing table does not raise an error;
        // DaoMaster.DevOpenHelper.onUpgrade relies on this.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COMMENT_PUSH\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, CommentPush entity) {
        // Clearing first matters because null fields are skipped rather than bound. Without it, a
        // reused statement would keep the previous entity's value in that slot instead of NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 NULL so a new key is generated; a non-null id targets that
        // existing row.
        if (id != null) {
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
        // Primitive fields are bound without a null check, which satisfies the NOT NULL columns 4
        // to 7 and 15.
        stmt.bindLong(4, entity.getMsgId());
        stmt.bindLong(5, entity.getTimeStamp());
        stmt.bindLong(6, entity.getType());
        stmt.bindLong(7, entity.getCommmentType());

        String commentId = entity.getCommentId();
        if (commentId != null) {
            stmt.bindString(8, commentId);
        }

        String commentContent = entity.getCommentContent();
        if (commentContent != null) {
            stmt.bindString(9, commentContent);
        }

        String text = entity.getText();
        if (text != null) {
            stmt.bindString(10, text);
        }

        String imgUrl = entity.getImgUrl();
        if (imgUrl != null) {
            stmt.bindString(11, imgUrl);
        }

        String articleId = entity.getArticleId();
        if (articleId != null) {
            stmt.bindString(12, articleId);
        }

        String replyCommentId = entity.getReplyCommentId();
        if (replyCommentId != null) {
            stmt.bindString(13, replyCommentId);
        }

        String replyCommentAnonymous = entity.getReplyCommentAnonymous();
        if (replyCommentAnonymous != null) {
            stmt.bindString(14, replyCommentAnonymous);
        }
        // The boolean is stored as 1L for true and 0L for false.
        stmt.bindLong(15, entity.getRead() ? 1L: 0L);

        String accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindString(16, accountId);
        }
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, CommentPush entity) {
        // Same mapping as the SQLiteStatement overload above but for greenDAO's statement wrapper;
        // both overloads must use the same indices.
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
        stmt.bindLong(6, entity.getType());
        stmt.bindLong(7, entity.getCommmentType());

        String commentId = entity.getCommentId();
        if (commentId != null) {
            stmt.bindString(8, commentId);
        }

        String commentContent = entity.getCommentContent();
        if (commentContent != null) {
            stmt.bindString(9, commentContent);
        }

        String text = entity.getText();
        if (text != null) {
            stmt.bindString(10, text);
        }

        String imgUrl = entity.getImgUrl();
        if (imgUrl != null) {
            stmt.bindString(11, imgUrl);
        }

        String articleId = entity.getArticleId();
        if (articleId != null) {
            stmt.bindString(12, articleId);
        }

        String replyCommentId = entity.getReplyCommentId();
        if (replyCommentId != null) {
            stmt.bindString(13, replyCommentId);
        }

        String replyCommentAnonymous = entity.getReplyCommentAnonymous();
        if (replyCommentAnonymous != null) {
            stmt.bindString(14, replyCommentAnonymous);
        }
        stmt.bindLong(15, entity.getRead() ? 1L: 0L);

        String accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindString(16, accountId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, and the key is the first of
        // them, _id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
    
    @Override
    public CommentPush readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull so a SQL NULL stays null in the entity; the NOT
        // NULL columns at offsets 3 to 6 and 14 are read directly. read uses getShort(...) != 0,
        // so a stored 1 gives true and 0 gives false.
        CommentPush entity = new CommentPush(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // suid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // anonymous
            cursor.getLong(offset + 3), // msgId
            cursor.getLong(offset + 4), // timeStamp
            cursor.getInt(offset + 5), // type
            cursor.getInt(offset + 6), // commmentType
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // commentId
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // commentContent
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // text
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // imgUrl
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // articleId
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // replyCommentId
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // replyCommentAnonymous
            cursor.getShort(offset + 14) != 0, // read
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15) // accountId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CommentPush entity, int offset) {
        // Refills an existing object instead of allocating one; every field is overwritten, using
        // the same offsets as the constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSuid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAnonymous(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMsgId(cursor.getLong(offset + 3));
        entity.setTimeStamp(cursor.getLong(offset + 4));
        entity.setType(cursor.getInt(offset + 5));
        entity.setCommmentType(cursor.getInt(offset + 6));
        entity.setCommentId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCommentContent(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setText(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setImgUrl(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setArticleId(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setReplyCommentId(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setReplyCommentAnonymous(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setRead(cursor.getShort(offset + 14) != 0);
        entity.setAccountId(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
     }
    
    @Override
    public final Long updateKeyAfterInsert(CommentPush entity, long rowId) {
        // Copies the rowid SQLite returned for the insert into the entity; for an INTEGER PRIMARY
        // KEY column the rowid is the _id, so later updates and deletes by key find this row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CommentPush entity) {
        // Tolerates a null entity by returning null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CommentPush entity) {
        // Unlike getKey, this dereferences the entity, so it must not be null.
        return entity.getId() != null;
    }

    @Override    
    public final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao's update paths be used for this entity.
        return true;
    }
    
}
