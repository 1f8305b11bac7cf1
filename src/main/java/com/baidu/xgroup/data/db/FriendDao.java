/*
 * Maps Friend objects to rows of the FRIEND SQLite table through greenDAO. Properties gives each
 * column an ordinal, Java type, field name, primary-key flag and column name. That ordinal is the
 * cursor offset that readEntity reads, and one less than the statement parameter that bindValues
 * binds. Writes bind an entity's fields to a prepared statement, reads build or refill a Friend
 * from a cursor, and after an insert updateKeyAfterInsert stores the new row id back into the
 * entity. createTable and dropTable are static, so they can manage the schema before any DAO
 * exists.
 */
package com.baidu.xgroup.data.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;

public class FriendDao extends AbstractDao<Friend, Long> {

    public static final String TABLENAME = "FRIEND";

    /**
     * Adding or reordering a property means changing the ordinal here, the parameter index in both
     * bindValues methods and the offsets in both readEntity methods together.
     */
    public static class Properties {

        /**
         * Only this property is a primary key; it maps to the "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id",
                true, "_id");
        public final static Property AccountId = new Property(1, String.class, "accountId",
                false, "ACCOUNT_ID");
        public final static Property Userid = new Property(2, String.class, "userid",
                false, "USERID");
        public final static Property Nick_name = new Property(3, String.class, "nick_name",
                false, "NICK_NAME");
        public final static Property School = new Property(4, String.class, "school",
                false, "SCHOOL");
        public final static Property School_id = new Property(5, String.class, "school_id",
                false, "SCHOOL_ID");
        /**
         * Declared as int.class to match the primitive fields and the NOT NULL columns in
         * createTable.
         */
        public final static Property Vip = new Property(6, int.class, "vip",
                false, "VIP");
        public final static Property Sex = new Property(7, int.class, "sex",
                false, "SEX");
        public final static Property Status = new Property(8, int.class, "status",
                false, "STATUS");
        public final static Property Img_big_type_0 = new Property(9, String.class, "img_big_type_0",
                false, "IMG_BIG_TYPE_0");
        public final static Property Img_small_type_1 = new Property(10, String.class, "img_small_type_1",
                false, "IMG_SMALL_TYPE_1");
        public final static Property Img_id = new Property(11, String.class, "img_id",
                false, "IMG_ID");
    }


    /**
     * Builds a DAO with no owning session; DaoSession uses the two-argument form.
     */
    public FriendDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }

    public FriendDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the statement starts "CREATE TABLE IF NOT EXISTS "FRIEND"", so
        // running it against an existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Leaving _id as NULL on insert lets SQLite assign the row id, and AUTOINCREMENT stops it
        // reusing ids of deleted rows; only VIP, SEX and STATUS reject NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"FRIEND\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"ACCOUNT_ID\" TEXT," +
                "\"USERID\" TEXT," +
                "\"NICK_NAME\" TEXT," +
                "\"SCHOOL\" TEXT," +
                "\"SCHOOL_ID\" TEXT," +
                "\"VIP\" INTEGER NOT NULL ," +
                "\"SEX\" INTEGER NOT NULL ," +
                "\"STATUS\" INTEGER NOT NULL ," +
                "\"IMG_BIG_TYPE_0\" TEXT," +
                "\"IMG_SMALL_TYPE_1\" TEXT," +
                "\"IMG_ID\" TEXT);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FRIEND\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, Friend entity) {
        // Statements are reused, so old bindings are cleared first; otherwise a null field would
        // keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 unbound, which is NULL, so SQLite assigns a fresh row id on
        // insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindString(2, accountId);
        }

        String userid = entity.getUserid();
        if (userid != null) {
            stmt.bindString(3, userid);
        }

        String nick_name = entity.getNick_name();
        if (nick_name != null) {
            stmt.bindString(4, nick_name);
        }

        String school = entity.getSchool();
        if (school != null) {
            stmt.bindString(5, school);
        }

        String school_id = entity.getSchool_id();
        if (school_id != null) {
            stmt.bindString(6, school_id);
        }
        // The primitive fields are always bound and never null, matching their NOT NULL columns.
        stmt.bindLong(7, entity.getVip());
        stmt.bindLong(8, entity.getSex());
        stmt.bindLong(9, entity.getStatus());

        String img_big_type_0 = entity.getImg_big_type_0();
        if (img_big_type_0 != null) {
            stmt.bindString(10, img_big_type_0);
        }

        String img_small_type_1 = entity.getImg_small_type_1();
        if (img_small_type_1 != null) {
            stmt.bindString(11, img_small_type_1);
        }

        String img_id = entity.getImg_id();
        if (img_id != null) {
            stmt.bindString(12, img_id);
        }
    }

    @Override
    public Long getKey(Friend entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Friend entity) {
        // True once the id was set, either by the caller or by updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns start, and the key is the first
        // of them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Friend readEntity(Cursor cursor, int offset) {
        // NULL text columns become null fields; the int columns are read directly because the
        // schema forbids NULL there. For example, with offset 3, accountId comes from column 4 and
        // img_id from column 14.
        Friend entity = new Friend(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // accountId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userid
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // nick_name
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // school
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // school_id
                cursor.getInt(offset + 6), // vip
                cursor.getInt(offset + 7), // sex
                cursor.getInt(offset + 8), // status
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // img_big_type_0
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // img_small_type_1
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // img_id
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Friend entity, int offset) {
        // Uses the same column mapping as the method above, but overwrites every field of the
        // given instance instead of creating a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAccountId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNick_name(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSchool(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSchool_id(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setVip(cursor.getInt(offset + 6));
        entity.setSex(cursor.getInt(offset + 7));
        entity.setStatus(cursor.getInt(offset + 8));
        entity.setImg_big_type_0(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setImg_small_type_1(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setImg_id(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, Friend entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindString(2, accountId);
        }

        String userid = entity.getUserid();
        if (userid != null) {
            stmt.bindString(3, userid);
        }

        String nick_name = entity.getNick_name();
        if (nick_name != null) {
            stmt.bindString(4, nick_name);
        }

        String school = entity.getSchool();
        if (school != null) {
            stmt.bindString(5, school);
        }

        String school_id = entity.getSchool_id();
        if (school_id != null) {
            stmt.bindString(6, school_id);
        }
        stmt.bindLong(7, entity.getVip());
        stmt.bindLong(8, entity.getSex());
        stmt.bindLong(9, entity.getStatus());

        String img_big_type_0 = entity.getImg_big_type_0();
        if (img_big_type_0 != null) {
            stmt.bindString(10, img_big_type_0);
        }

        String img_small_type_1 = entity.getImg_small_type_1();
        if (img_small_type_1 != null) {
            stmt.bindString(11, img_small_type_1);
        }

        String img_id = entity.getImg_id();
        if (img_id != null) {
            stmt.bindString(12, img_id);
        }
    }

    @Override
    public final Long updateKeyAfterInsert(Friend entity, long rowId) {
        // rowId comes from the SQLite insert; for example, the first insert into an empty table
        // gives 1, so id becomes 1 and hasKey turns true, letting later updates and deletes find
        // the row.
        entity.setId(rowId);
        return rowId;
    }
}
