/*
 * Maps ChatMessage objects to rows of the CHAT_MESSAGE SQLite table through greenDAO's
 * AbstractDao. Each Properties entry's ordinal, the column's position in createTable, the cursor
 * offset in readEntity and the bind index (ordinal + 1) in both bindValues overloads all name the
 * same column, so they must move together. Writes flow entity → bindValues → prepared statement.
 * Reads flow cursor → readEntity, either into a new object or into an existing one. After an
 * insert, updateKeyAfterInsert copies the generated row id back into the entity, which is what
 * getKey and hasKey later see.
 */
package com.baidu.xgroup.data.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * DAO for table "CHAT_MESSAGE".
 */
public class ChatMessageDao extends AbstractDao<ChatMessage, Long> {

    /**
     * The createTable and dropTable SQL repeat this name as literals rather than using the
     * constant, so a rename has to touch all three places.
     */
    public static final String TABLENAME = "CHAT_MESSAGE";

    /**
     * Properties of entity ChatMessage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes its column ordinal first, then the Java type, field name,
         * primary-key flag and column name. Id is the only key. It is a boxed Long so that null
         * can mean the row has not been inserted yet, and its column is "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Protocol = new Property(1, String.class, "protocol", false, "PROTOCOL");
        public final static Property Suid = new Property(2, String.class, "suid", false, "SUID");
        public final static Property Ruid = new Property(3, String.class, "ruid", false, "RUID");
        public final static Property RuidAnonymous = new Property(4, String.class, "ruidAnonymous", false, "RUID_ANONYMOUS");
        public final static Property SuidAnonymous = new Property(5, String.class, "suidAnonymous", false, "SUID_ANONYMOUS");
        public final static Property UniqueCode = new Property(6, String.class, "uniqueCode", false, "UNIQUE_CODE");
        public final static Property TransType = new Property(7, String.class, "transType", false, "TRANS_TYPE");
        /**
         * A primitive type (long here) maps to an INTEGER NOT NULL column. Such columns are bound
         * unconditionally and read without an isNull check; MsgId at ordinal 8 becomes bind index
         * 9 and cursor offset + 8.
         */
        public final static Property MsgId = new Property(8, long.class, "msgId", false, "MSG_ID");
        public final static Property ContentType = new Property(9, String.class, "contentType", false, "CONTENT_TYPE");
        public final static Property UserText = new Property(10, String.class, "userText", false, "USER_TEXT");
        public final static Property ImgPath = new Property(11, String.class, "imgPath", false, "IMG_PATH");
        public final static Property ImgId = new Property(12, String.class, "imgId", false, "IMG_ID");
        public final static Property ImgUrl = new Property(13, String.class, "imgUrl", false, "IMG_URL");
        public final static Property VideoUrl = new Property(14, String.class, "videoUrl", false, "VIDEO_URL");
        public final static Property VideoPath = new Property(15, String.class, "videoPath", false, "VIDEO_PATH");
        public final static Property VideoImgId = new Property(16, String.class, "videoImgId", false, "VIDEO_IMG_ID");
        public final static Property VideoImgUrl = new Property(17, String.class, "videoImgUrl", false, "VIDEO_IMG_URL");
        public final static Property VideoImgPath = new Property(18, String.class, "videoImgPath", false, "VIDEO_IMG_PATH");
        public final static Property AudioUrl = new Property(19, String.class, "audioUrl", false, "AUDIO_URL");
        public final static Property AudioDuration = new Property(20, String.class, "audioDuration", false, "AUDIO_DURATION");
        /**
         * Status and the other int properties are stored as INTEGER NOT NULL and are read back
         * with getInt.
         */
        public final static Property Status = new Property(21, int.class, "status", false, "STATUS");
        public final static Property TimeStamp = new Property(22, long.class, "timeStamp", false, "TIME_STAMP");
        public final static Property SoleKey = new Property(23, String.class, "soleKey", false, "SOLE_KEY");
        /**
         * Boolean properties such as PlayAudio and Read have no boolean column type; they are
         * stored as INTEGER 1 or 0 and decoded as non-zero.
         */
        public final static Property PlayAudio = new Property(24, boolean.class, "playAudio", false, "PLAY_AUDIO");
        public final static Property Sex = new Property(25, int.class, "sex", false, "SEX");
        public final static Property School = new Property(26, String.class, "school", false, "SCHOOL");
        public final static Property VipFlag = new Property(27, int.class, "vipFlag", false, "VIP_FLAG");
        public final static Property Read = new Property(28, boolean.class, "read", false, "READ");
        public final static Property StartTimeStamp = new Property(29, long.class, "startTimeStamp", false, "START_TIME_STAMP");
        public final static Property NickName = new Property(30, String.class, "nickName", false, "NICK_NAME");
        public final static Property HeadImg = new Property(31, String.class, "headImg", false, "HEAD_IMG");
    }


    /**
     * This constructor is used without a DaoSession, so the DAO works standalone.
     */
    public ChatMessageDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    /**
     * This constructor passes the session to AbstractDao so the DAO belongs to that session.
     */
    public ChatMessageDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists set, the statement becomes a no-op when the table already exists
        // instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here defines ordinals 0–31 and must match Properties and every bind
        // index and cursor offset below. Reordering a column here alone would shift all reads and
        // writes onto the wrong fields.
        db.execSQL("CREATE TABLE " + constraint + "\"CHAT_MESSAGE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PROTOCOL\" TEXT," + // 1: protocol
                "\"SUID\" TEXT," + // 2: suid
                "\"RUID\" TEXT," + // 3: ruid
                "\"RUID_ANONYMOUS\" TEXT," + // 4: ruidAnonymous
                "\"SUID_ANONYMOUS\" TEXT," + // 5: suidAnonymous
                "\"UNIQUE_CODE\" TEXT," + // 6: uniqueCode
                "\"TRANS_TYPE\" TEXT," + // 7: transType
                "\"MSG_ID\" INTEGER NOT NULL ," + // 8: msgId
                "\"CONTENT_TYPE\" TEXT," + // 9: contentType
                "\"USER_TEXT\" TEXT," + // 10: userText
                "\"IMG_PATH\" TEXT," + // 11: imgPath
                "\"IMG_ID\" TEXT," + // 12: imgId
                "\"IMG_URL\" TEXT," + // 13: imgUrl
                "\"VIDEO_URL\" TEXT," + // 14: videoUrl
                "\"VIDEO_PATH\" TEXT," + // 15: videoPath
                "\"VIDEO_IMG_ID\" TEXT," + // 16: videoImgId
                "\"VIDEO_IMG_URL\" TEXT," + // 17: videoImgUrl
                "\"VIDEO_IMG_PATH\" TEXT," + // 18: videoImgPath
                "\"AUDIO_URL\" TEXT," + // 19: audioUrl
                "\"AUDIO_DURATION\" TEXT," + // 20: audioDuration
                "\"STATUS\" INTEGER NOT NULL ," + // 21: status
                "\"TIME_STAMP\" INTEGER NOT NULL ," + // 22: timeStamp
                "\"SOLE_KEY\" TEXT," + // 23: soleKey
                "\"PLAY_AUDIO\" INTEGER NOT NULL ," + // 24: playAudio
                "\"SEX\" INTEGER NOT NULL ," + // 25: sex
                "\"SCHOOL\" TEXT," + // 26: school
                "\"VIP_FLAG\" INTEGER NOT NULL ," + // 27: vipFlag
                "\"READ\" INTEGER NOT NULL ," + // 28: read
                "\"START_TIME_STAMP\" INTEGER NOT NULL ," + // 29: startTimeStamp
                "\"NICK_NAME\" TEXT," + // 30: nickName
                "\"HEAD_IMG\" TEXT);"); // 31: headImg
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists set, dropping a table that does not exist does nothing instead of raising
        // an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAT_MESSAGE\"";
        db.execSQL(sql);
    }

    /**
     * Binds the entity's fields to an insert or update statement at 1-based indexes, so column
     * ordinal n goes to index n + 1.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, ChatMessage entity) {
        // The statement is reused across entities, and null fields are skipped rather than bound.
        // Without clearing, a null field would silently keep the previous entity's value instead
        // of becoming NULL.
        stmt.clearBindings();
 
        // A null id leaves index 1 unbound, so NULL is written and SQLite's AUTOINCREMENT assigns
        // a fresh row id. A non-null id writes the row with that exact key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String protocol = entity.getProtocol();
        if (protocol != null) {
            stmt.bindString(2, protocol);
        }
 
        String suid = entity.getSuid();
        if (suid != null) {
            stmt.bindString(3, suid);
        }
 
        String ruid = entity.getRuid();
        if (ruid != null) {
            stmt.bindString(4, ruid);
        }
 
        String ruidAnonymous = entity.getRuidAnonymous();
        if (ruidAnonymous != null) {
            stmt.bindString(5, ruidAnonymous);
        }
 
        String suidAnonymous = entity.getSuidAnonymous();
        if (suidAnonymous != null) {
            stmt.bindString(6, suidAnonymous);
        }
 
        String uniqueCode = entity.getUniqueCode();
        if (uniqueCode != null) {
            stmt.bindString(7, uniqueCode);
        }
 
        String transType = entity.getTransType();
        if (transType != null) {
            stmt.bindString(8, transType);
        }
        // msgId is a primitive long with a NOT NULL column, so it is always bound, with 0 when
        // unset.
        stmt.bindLong(9, entity.getMsgId());
 
        String contentType = entity.getContentType();
        if (contentType != null) {
            stmt.bindString(10, contentType);
        }
 
        String userText = entity.getUserText();
        if (userText != null) {
            stmt.bindString(11, userText);
        }
 
        String imgPath = entity.getImgPath();
        if (imgPath != null) {
            stmt.bindString(12, imgPath);
        }
 
        String imgId = entity.getImgId();
        if (imgId != null) {
            stmt.bindString(13, imgId);
        }
 
        String imgUrl = entity.getImgUrl();
        if (imgUrl != null) {
            stmt.bindString(14, imgUrl);
        }
 
        String videoUrl = entity.getVideoUrl();
        if (videoUrl != null) {
            stmt.bindString(15, videoUrl);
        }
 
        String videoPath = entity.getVideoPath();
        if (videoPath != null) {
            stmt.bindString(16, videoPath);
        }
 
        String videoImgId = entity.getVideoImgId();
        if (videoImgId != null) {
            stmt.bindString(17, videoImgId);
        }
 
        String videoImgUrl = entity.getVideoImgUrl();
        if (videoImgUrl != null) {
            stmt.bindString(18, videoImgUrl);
        }
 
        String videoImgPath = entity.getVideoImgPath();
        if (videoImgPath != null) {
            stmt.bindString(19, videoImgPath);
        }
 
        String audioUrl = entity.getAudioUrl();
        if (audioUrl != null) {
            stmt.bindString(20, audioUrl);
        }
 
        String audioDuration = entity.getAudioDuration();
        if (audioDuration != null) {
            stmt.bindString(21, audioDuration);
        }
        // status and timeStamp are primitives, so they are always bound at indexes 22 and 23
        // (ordinals 21 and 22).
        stmt.bindLong(22, entity.getStatus());
        stmt.bindLong(23, entity.getTimeStamp());
 
        String soleKey = entity.getSoleKey();
        if (soleKey != null) {
            stmt.bindString(24, soleKey);
        }
        // Converts the boolean to 1 or 0 for the INTEGER column. For example, playAudio = true
        // binds 1L at index 25.
        stmt.bindLong(25, entity.getPlayAudio() ? 1L: 0L);
        // sex is written as a plain integer at index 26.
        stmt.bindLong(26, entity.getSex());
 
        String school = entity.getSchool();
        if (school != null) {
            stmt.bindString(27, school);
        }
        // vipFlag is bound at index 28, read at index 29 as 1 or 0, and startTimeStamp at index
        // 30. All three are primitives and are always written.
        stmt.bindLong(28, entity.getVipFlag());
        stmt.bindLong(29, entity.getRead() ? 1L: 0L);
        stmt.bindLong(30, entity.getStartTimeStamp());
 
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(31, nickName);
        }
 
        String headImg = entity.getHeadImg();
        if (headImg != null) {
            stmt.bindString(32, headImg);
        }
    }

    /**
     * Same bindings for the Android SQLiteStatement type. Any column change made in the
     * DatabaseStatement overload must be repeated here with identical indexes, or the two paths
     * would write different rows.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, ChatMessage entity) {
        // This clears bindings for the same reason as the other overload: skipped nulls must not
        // inherit the previous entity's values.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String protocol = entity.getProtocol();
        if (protocol != null) {
            stmt.bindString(2, protocol);
        }
 
        String suid = entity.getSuid();
        if (suid != null) {
            stmt.bindString(3, suid);
        }
 
        String ruid = entity.getRuid();
        if (ruid != null) {
            stmt.bindString(4, ruid);
        }
 
        String ruidAnonymous = entity.getRuidAnonymous();
        if (ruidAnonymous != null) {
            stmt.bindString(5, ruidAnonymous);
        }
 
        String suidAnonymous = entity.getSuidAnonymous();
        if (suidAnonymous != null) {
            stmt.bindString(6, suidAnonymous);
        }
 
        String uniqueCode = entity.getUniqueCode();
        if (uniqueCode != null) {
            stmt.bindString(7, uniqueCode);
        }
 
        String transType = entity.getTransType();
        if (transType != null) {
            stmt.bindString(8, transType);
        }
        // Here msgId is always bound at index 9, matching the other overload.
        stmt.bindLong(9, entity.getMsgId());
 
        String contentType = entity.getContentType();
        if (contentType != null) {
            stmt.bindString(10, contentType);
        }
 
        String userText = entity.getUserText();
        if (userText != null) {
            stmt.bindString(11, userText);
        }
 
        String imgPath = entity.getImgPath();
        if (imgPath != null) {
            stmt.bindString(12, imgPath);
        }
 
        String imgId = entity.getImgId();
        if (imgId != null) {
            stmt.bindString(13, imgId);
        }
 
        String imgUrl = entity.getImgUrl();
        if (imgUrl != null) {
            stmt.bindString(14, imgUrl);
        }
 
        String videoUrl = entity.getVideoUrl();
        if (videoUrl != null) {
            stmt.bindString(15, videoUrl);
        }
 
        String videoPath = entity.getVideoPath();
        if (videoPath != null) {
            stmt.bindString(16, videoPath);
        }
 
        String videoImgId = entity.getVideoImgId();
        if (videoImgId != null) {
            stmt.bindString(17, videoImgId);
        }
 
        String videoImgUrl = entity.getVideoImgUrl();
        if (videoImgUrl != null) {
            stmt.bindString(18, videoImgUrl);
        }
 
        String videoImgPath = entity.getVideoImgPath();
        if (videoImgPath != null) {
            stmt.bindString(19, videoImgPath);
        }
 
        String audioUrl = entity.getAudioUrl();
        if (audioUrl != null) {
            stmt.bindString(20, audioUrl);
        }
 
        String audioDuration = entity.getAudioDuration();
        if (audioDuration != null) {
            stmt.bindString(21, audioDuration);
        }
        stmt.bindLong(22, entity.getStatus());
        stmt.bindLong(23, entity.getTimeStamp());
 
        String soleKey = entity.getSoleKey();
        if (soleKey != null) {
            stmt.bindString(24, soleKey);
        }
        // playAudio is stored as 1 or 0, the same encoding as the DatabaseStatement version.
        stmt.bindLong(25, entity.getPlayAudio() ? 1L: 0L);
        stmt.bindLong(26, entity.getSex());
 
        String school = entity.getSchool();
        if (school != null) {
            stmt.bindString(27, school);
        }
        stmt.bindLong(28, entity.getVipFlag());
        stmt.bindLong(29, entity.getRead() ? 1L: 0L);
        stmt.bindLong(30, entity.getStartTimeStamp());
 
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(31, nickName);
        }
 
        String headImg = entity.getHeadImg();
        if (headImg != null) {
            stmt.bindString(32, headImg);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the primary key from the row. offset is where this entity's columns start in
        // the cursor, so with offset 5 the key is cursor column 5. A NULL column gives null rather
        // than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ChatMessage readEntity(Cursor cursor, int offset) {
        // Builds a fresh entity from one cursor row. Nullable columns go through isNull first
        // because getLong or getString would not yield null there. Columns whose Java type is
        // primitive are read directly, and booleans are decoded as getShort != 0. For example, a
        // stored READ value of 1 becomes true and 0 becomes false. The argument order must match
        // ChatMessage's constructor parameters.
        ChatMessage entity = new ChatMessage( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // protocol
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // suid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // ruid
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // ruidAnonymous
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // suidAnonymous
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // uniqueCode
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // transType
            cursor.getLong(offset + 8), // msgId
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // contentType
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // userText
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // imgPath
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // imgId
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // imgUrl
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // videoUrl
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // videoPath
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // videoImgId
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // videoImgUrl
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // videoImgPath
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // audioUrl
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // audioDuration
            cursor.getInt(offset + 21), // status
            cursor.getLong(offset + 22), // timeStamp
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // soleKey
            cursor.getShort(offset + 24) != 0, // playAudio
            cursor.getInt(offset + 25), // sex
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // school
            cursor.getInt(offset + 27), // vipFlag
            cursor.getShort(offset + 28) != 0, // read
            cursor.getLong(offset + 29), // startTimeStamp
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // nickName
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31) // headImg
        );
        // The new entity carries the id read from the row, so it already counts as having a key.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ChatMessage entity, int offset) {
        // Overwrites every field of an existing entity from the row. NULL columns set fields to
        // null rather than leaving old values, so after the call the object mirrors the row
        // exactly.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProtocol(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSuid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRuid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRuidAnonymous(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSuidAnonymous(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUniqueCode(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTransType(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // msgId is read without an isNull check because its column is NOT NULL.
        entity.setMsgId(cursor.getLong(offset + 8));
        entity.setContentType(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setUserText(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setImgPath(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setImgId(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setImgUrl(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setVideoUrl(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setVideoPath(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setVideoImgId(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setVideoImgUrl(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setVideoImgPath(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setAudioUrl(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setAudioDuration(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setStatus(cursor.getInt(offset + 21));
        entity.setTimeStamp(cursor.getLong(offset + 22));
        entity.setSoleKey(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        // playAudio is decoded as non-zero, the same way as read at offset + 28.
        entity.setPlayAudio(cursor.getShort(offset + 24) != 0);
        entity.setSex(cursor.getInt(offset + 25));
        entity.setSchool(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setVipFlag(cursor.getInt(offset + 27));
        entity.setRead(cursor.getShort(offset + 28) != 0);
        // startTimeStamp is a NOT NULL INTEGER, so it is read directly as a long.
        entity.setStartTimeStamp(cursor.getLong(offset + 29));
        entity.setNickName(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setHeadImg(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
     }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(ChatMessage entity, long rowId) {
        // Stores the row id that SQLite returned from the insert, so later updates and deletes of
        // this object address the right row. The same value is returned boxed as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ChatMessage entity) {
        // Returns null for a null entity instead of dereferencing it. Otherwise it returns the id,
        // which is itself null before insertion.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(ChatMessage entity) {
        // The result is true once an id exists, either because it was set by hand, assigned by
        // updateKeyAfterInsert, or read from the database.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    public final boolean isEntityUpdateable() {
        // Returning true tells greenDAO that entities of this type may be changed and written back
        // with update calls.
        return true;
    }
    
}
