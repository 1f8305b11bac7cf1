/*
 * greenDAO mapping between MatchBellUser objects and the sixteen-column MATCH_BELL_USER table.
 * createTable and dropTable manage the table, the two bindValues overloads fill an insert or
 * update statement from an entity, and the two readEntity overloads build or refill an entity from
 * a cursor row. Every one of them follows the Properties ordinals: statement parameter n holds
 * ordinal n - 1 and a column is read at cursor offset plus its ordinal, so a new column has to
 * take the same position in all of them. Here _id is not autoincremented and is normally supplied
 * by the caller.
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
 * DAO for table "MATCH_BELL_USER". The key is set by MatchBellDao to the uid parsed as a long.
 */
public class MatchBellUserDao extends AbstractDao<MatchBellUser, Long> {

    /**
     * The same name is written out again as a literal in createTable and dropTable, so renaming
     * the table means changing all three.
     */
    public static final String TABLENAME = "MATCH_BELL_USER";

    /**
     * Properties of entity MatchBellUser.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's ordinal, which fixes its bind parameter (ordinal + 1)
         * and cursor position (offset + ordinal); true marks the primary key, and _id is the SQL
         * column name that QueryBuilder conditions on Id use.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uid = new Property(1, String.class, "uid", false, "UID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Anonymous = new Property(3, String.class, "anonymous", false, "ANONYMOUS");
        public final static Property Score = new Property(4, String.class, "score", false, "SCORE");
        public final static Property CommonStaticInterest = new Property(5, String.class, "commonStaticInterest", false, "COMMON_STATIC_INTEREST");
        public final static Property CommonDynamicInterest = new Property(6, String.class, "commonDynamicInterest", false, "COMMON_DYNAMIC_INTEREST");
        public final static Property Constellation = new Property(7, String.class, "constellation", false, "CONSTELLATION");
        public final static Property School = new Property(8, String.class, "school", false, "SCHOOL");
        /**
         * int.class together with NOT NULL in createTable: a user whose age was never set is
         * stored as 0, and a NULL never comes back, which is why readEntity reads it with no
         * isNull check.
         */
        public final static Property Age = new Property(9, int.class, "age", false, "AGE");
        public final static Property AgeDesc = new Property(10, String.class, "ageDesc", false, "AGE_DESC");
        public final static Property Gender = new Property(11, String.class, "gender", false, "GENDER");
        public final static Property HometownDesc = new Property(12, String.class, "hometownDesc", false, "HOMETOWN_DESC");
        public final static Property RelationDesc = new Property(13, String.class, "relationDesc", false, "RELATION_DESC");
        /**
         * A plain column outside the key, so restricting users to one account is a query condition
         * on this property and not part of the primary key.
         */
        public final static Property AccountId = new Property(14, String.class, "accountId", false, "ACCOUNT_ID");
        /**
         * A long that is NOT NULL in the table, handled like Age: always bound, read with no null
         * check, 0 when never set.
         */
        public final static Property Countdown = new Property(15, long.class, "countdown", false, "COUNTDOWN");
    }


    public MatchBellUserDao(DaoConfig config) {
        super(config);
    }

    public MatchBellUserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, running this against a database that already has the table fails
        // with an SQLite error, so a caller that may run it twice should pass true.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY without AUTOINCREMENT, so it is SQLite's rowid: an explicit
        // id is stored as given, and only a null id gets one chosen by SQLite, normally one above
        // the current largest, which can reuse the number of a deleted last row.
        db.execSQL("CREATE TABLE " + constraint + "\"MATCH_BELL_USER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"UID\" TEXT," + // 1: uid
                "\"NAME\" TEXT," + // 2: name
                "\"ANONYMOUS\" TEXT," + // 3: anonymous
                "\"SCORE\" TEXT," + // 4: score
                "\"COMMON_STATIC_INTEREST\" TEXT," + // 5: commonStaticInterest
                "\"COMMON_DYNAMIC_INTEREST\" TEXT," + // 6: commonDynamicInterest
                "\"CONSTELLATION\" TEXT," + // 7: constellation
                "\"SCHOOL\" TEXT," + // 8: school
                "\"AGE\" INTEGER NOT NULL ," + // 9: age
                "\"AGE_DESC\" TEXT," + // 10: ageDesc
                "\"GENDER\" TEXT," + // 11: gender
                "\"HOMETOWN_DESC\" TEXT," + // 12: hometownDesc
                "\"RELATION_DESC\" TEXT," + // 13: relationDesc
                "\"ACCOUNT_ID\" TEXT," + // 14: accountId
                "\"COUNTDOWN\" INTEGER NOT NULL );"); // 15: countdown
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Removes every stored user along with the table; with ifExists false, a missing table
        // raises an SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MATCH_BELL_USER\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, MatchBellUser entity) {
        // greenDAO reuses the compiled statement across entities, so this reset is what makes a
        // skipped null field go in as NULL instead of the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 unbound and SQLite picks the rowid; a bound id fixes
            // the key. Example: an entity with id 12345 binds 12345, and an insertOrReplace of
            // another object with id 12345 replaces that row, so each id has one row.
            stmt.bindLong(1, id);
        }

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String anonymous = entity.getAnonymous();
        if (anonymous != null) {
            stmt.bindString(4, anonymous);
        }

        String score = entity.getScore();
        if (score != null) {
            stmt.bindString(5, score);
        }

        String commonStaticInterest = entity.getCommonStaticInterest();
        if (commonStaticInterest != null) {
            stmt.bindString(6, commonStaticInterest);
        }

        String commonDynamicInterest = entity.getCommonDynamicInterest();
        if (commonDynamicInterest != null) {
            stmt.bindString(7, commonDynamicInterest);
        }

        String constellation = entity.getConstellation();
        if (constellation != null) {
            stmt.bindString(8, constellation);
        }

        String school = entity.getSchool();
        if (school != null) {
            stmt.bindString(9, school);
        }
        // age is a primitive and always bound, as a long; parameters run one above the ordinal, so
        // Age at ordinal 9 is parameter 10.
        stmt.bindLong(10, entity.getAge());

        String ageDesc = entity.getAgeDesc();
        if (ageDesc != null) {
            stmt.bindString(11, ageDesc);
        }

        String gender = entity.getGender();
        if (gender != null) {
            stmt.bindString(12, gender);
        }

        String hometownDesc = entity.getHometownDesc();
        if (hometownDesc != null) {
            stmt.bindString(13, hometownDesc);
        }

        String relationDesc = entity.getRelationDesc();
        if (relationDesc != null) {
            stmt.bindString(14, relationDesc);
        }

        String accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindString(15, accountId);
        }
        // Countdown, ordinal 15, is the last parameter, 16, and like age is bound unconditionally.
        stmt.bindLong(16, entity.getCountdown());
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, MatchBellUser entity) {
        // Same bindings as the DatabaseStatement overload above, for a raw SQLiteStatement;
        // greenDAO calls whichever matches the statement it holds, so the two must stay identical,
        // parameter numbers included.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String anonymous = entity.getAnonymous();
        if (anonymous != null) {
            stmt.bindString(4, anonymous);
        }

        String score = entity.getScore();
        if (score != null) {
            stmt.bindString(5, score);
        }

        String commonStaticInterest = entity.getCommonStaticInterest();
        if (commonStaticInterest != null) {
            stmt.bindString(6, commonStaticInterest);
        }

        String commonDynamicInterest = entity.getCommonDynamicInterest();
        if (commonDynamicInterest != null) {
            stmt.bindString(7, commonDynamicInterest);
        }

        String constellation = entity.getConstellation();
        if (constellation != null) {
            stmt.bindString(8, constellation);
        }

        String school = entity.getSchool();
        if (school != null) {
            stmt.bindString(9, school);
        }
        // Same unconditional age binding as in the first overload.
        stmt.bindLong(10, entity.getAge());

        String ageDesc = entity.getAgeDesc();
        if (ageDesc != null) {
            stmt.bindString(11, ageDesc);
        }

        String gender = entity.getGender();
        if (gender != null) {
            stmt.bindString(12, gender);
        }

        String hometownDesc = entity.getHometownDesc();
        if (hometownDesc != null) {
            stmt.bindString(13, hometownDesc);
        }

        String relationDesc = entity.getRelationDesc();
        if (relationDesc != null) {
            stmt.bindString(14, relationDesc);
        }

        String accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindString(15, accountId);
        }
        // Same closing countdown binding as in the first overload.
        stmt.bindLong(16, entity.getCountdown());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key alone without building an entity; a NULL in the key position maps to null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MatchBellUser readEntity(Cursor cursor, int offset) {
        // Values are passed positionally to the MatchBellUser constructor in column order, so that
        // constructor's parameter order has to match the column order; the String columns go
        // through isNull, while age and countdown are read directly.
        MatchBellUser entity = new MatchBellUser( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // anonymous
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // score
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // commonStaticInterest
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // commonDynamicInterest
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // constellation
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // school
            cursor.getInt(offset + 9), // age
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // ageDesc
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // gender
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // hometownDesc
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // relationDesc
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // accountId
            cursor.getLong(offset + 15) // countdown
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MatchBellUser entity, int offset) {
        // Refills an existing object in place with the same column mapping; every field is
        // overwritten, so nothing from the object's earlier state survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAnonymous(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setScore(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCommonStaticInterest(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCommonDynamicInterest(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setConstellation(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSchool(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        // age and countdown need no isNull check because both columns are NOT NULL.
        entity.setAge(cursor.getInt(offset + 9));
        entity.setAgeDesc(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setGender(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setHometownDesc(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setRelationDesc(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setAccountId(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setCountdown(cursor.getLong(offset + 15));
     }

    @Override
    public final Long updateKeyAfterInsert(MatchBellUser entity, long rowId) {
        // Writes the rowid reported by SQLite back into the entity. When the id was bound
        // beforehand, the rowid equals it (12345 stays 12345); when it was null, this is how the
        // object gets its key, after which hasKey returns true.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MatchBellUser entity) {
        // A null entity gives a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MatchBellUser entity) {
        // True once id is set, either by the caller before insert or by updateKeyAfterInsert
        // afterwards.
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        // Tells greenDAO the entity may be changed in place, which updateKeyAfterInsert and the
        // refilling readEntity overload do through the setters.
        return true;
    }

}
