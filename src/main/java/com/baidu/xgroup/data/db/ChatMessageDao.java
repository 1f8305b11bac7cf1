package com.baidu.xgroup.data.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import h.a.b.a_2;
import h.a.b.e_2;
import h.a.b.g.c_2;

/**
 * DAO for table "CHAT_MESSAGE".
 */
public class ChatMessageDao extends a_2<ChatMessage, Long> {

    public static final String TABLENAME = "CHAT_MESSAGE";

    /**
     * Properties of entity ChatMessage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static e_2 Id = new e_2(0, Long.class, "id", true, "_id");
        public final static e_2 Protocol = new e_2(1, String.class, "protocol", false, "PROTOCOL");
        public final static e_2 Suid = new e_2(2, String.class, "suid", false, "SUID");
        public final static e_2 Ruid = new e_2(3, String.class, "ruid", false, "RUID");
        public final static e_2 RuidAnonymous = new e_2(4, String.class, "ruidAnonymous", false, "RUID_ANONYMOUS");
        public final static e_2 SuidAnonymous = new e_2(5, String.class, "suidAnonymous", false, "SUID_ANONYMOUS");
        public final static e_2 UniqueCode = new e_2(6, String.class, "uniqueCode", false, "UNIQUE_CODE");
        public final static e_2 TransType = new e_2(7, String.class, "transType", false, "TRANS_TYPE");
        public final static e_2 MsgId = new e_2(8, long.class, "msgId", false, "MSG_ID");
        public final static e_2 ContentType = new e_2(9, String.class, "contentType", false, "CONTENT_TYPE");
        public final static e_2 UserText = new e_2(10, String.class, "userText", false, "USER_TEXT");
        public final static e_2 ImgPath = new e_2(11, String.class, "imgPath", false, "IMG_PATH");
        public final static e_2 ImgId = new e_2(12, String.class, "imgId", false, "IMG_ID");
        public final static e_2 ImgUrl = new e_2(13, String.class, "imgUrl", false, "IMG_URL");
        public final static e_2 VideoUrl = new e_2(14, String.class, "videoUrl", false, "VIDEO_URL");
        public final static e_2 VideoPath = new e_2(15, String.class, "videoPath", false, "VIDEO_PATH");
        public final static e_2 VideoImgId = new e_2(16, String.class, "videoImgId", false, "VIDEO_IMG_ID");
        public final static e_2 VideoImgUrl = new e_2(17, String.class, "videoImgUrl", false, "VIDEO_IMG_URL");
        public final static e_2 VideoImgPath = new e_2(18, String.class, "videoImgPath", false, "VIDEO_IMG_PATH");
        public final static e_2 AudioUrl = new e_2(19, String.class, "audioUrl", false, "AUDIO_URL");
        public final static e_2 AudioDuration = new e_2(20, String.class, "audioDuration", false, "AUDIO_DURATION");
        public final static e_2 Status = new e_2(21, int.class, "status", false, "STATUS");
        public final static e_2 TimeStamp = new e_2(22, long.class, "timeStamp", false, "TIME_STAMP");
        public final static e_2 SoleKey = new e_2(23, String.class, "soleKey", false, "SOLE_KEY");
        public final static e_2 PlayAudio = new e_2(24, boolean.class, "playAudio", false, "PLAY_AUDIO");
        public final static e_2 Sex = new e_2(25, int.class, "sex", false, "SEX");
        public final static e_2 School = new e_2(26, String.class, "school", false, "SCHOOL");
        public final static e_2 VipFlag = new e_2(27, int.class, "vipFlag", false, "VIP_FLAG");
        public final static e_2 Read = new e_2(28, boolean.class, "read", false, "READ");
        public final static e_2 StartTimeStamp = new e_2(29, long.class, "startTimeStamp", false, "START_TIME_STAMP");
        public final static e_2 NickName = new e_2(30, String.class, "nickName", false, "NICK_NAME");
        public final static e_2 HeadImg = new e_2(31, String.class, "headImg", false, "HEAD_IMG");
    }


    public ChatMessageDao(h.a.b.i.a_2 config) {
        super(config);
    }
    
    public ChatMessageDao(h.a.b.i.a_2 config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(h.a.b.g.a_2 db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.a("CREATE TABLE " + constraint + "\"CHAT_MESSAGE\" (" + //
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
    public static void dropTable(h.a.b.g.a_2 db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAT_MESSAGE\"";
        db.a(sql);
    }

    @Override
    public final void bindValues(c_2 stmt, ChatMessage entity) {
        stmt.E();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.a(1, id);
        }
 
        String protocol = entity.getProtocol();
        if (protocol != null) {
            stmt.a(2, protocol);
        }
 
        String suid = entity.getSuid();
        if (suid != null) {
            stmt.a(3, suid);
        }
 
        String ruid = entity.getRuid();
        if (ruid != null) {
            stmt.a(4, ruid);
        }
 
        String ruidAnonymous = entity.getRuidAnonymous();
        if (ruidAnonymous != null) {
            stmt.a(5, ruidAnonymous);
        }
 
        String suidAnonymous = entity.getSuidAnonymous();
        if (suidAnonymous != null) {
            stmt.a(6, suidAnonymous);
        }
 
        String uniqueCode = entity.getUniqueCode();
        if (uniqueCode != null) {
            stmt.a(7, uniqueCode);
        }
 
        String transType = entity.getTransType();
        if (transType != null) {
            stmt.a(8, transType);
        }
        stmt.a(9, entity.getMsgId());
 
        String contentType = entity.getContentType();
        if (contentType != null) {
            stmt.a(10, contentType);
        }
 
        String userText = entity.getUserText();
        if (userText != null) {
            stmt.a(11, userText);
        }
 
        String imgPath = entity.getImgPath();
        if (imgPath != null) {
            stmt.a(12, imgPath);
        }
 
        String imgId = entity.getImgId();
        if (imgId != null) {
            stmt.a(13, imgId);
        }
 
        String imgUrl = entity.getImgUrl();
        if (imgUrl != null) {
            stmt.a(14, imgUrl);
        }
 
        String videoUrl = entity.getVideoUrl();
        if (videoUrl != null) {
            stmt.a(15, videoUrl);
        }
 
        String videoPath = entity.getVideoPath();
        if (videoPath != null) {
            stmt.a(16, videoPath);
        }
 
        String videoImgId = entity.getVideoImgId();
        if (videoImgId != null) {
            stmt.a(17, videoImgId);
        }
 
        String videoImgUrl = entity.getVideoImgUrl();
        if (videoImgUrl != null) {
            stmt.a(18, videoImgUrl);
        }
 
        String videoImgPath = entity.getVideoImgPath();
        if (videoImgPath != null) {
            stmt.a(19, videoImgPath);
        }
 
        String audioUrl = entity.getAudioUrl();
        if (audioUrl != null) {
            stmt.a(20, audioUrl);
        }
 
        String audioDuration = entity.getAudioDuration();
        if (audioDuration != null) {
            stmt.a(21, audioDuration);
        }
        stmt.a(22, entity.getStatus());
        stmt.a(23, entity.getTimeStamp());
 
        String soleKey = entity.getSoleKey();
        if (soleKey != null) {
            stmt.a(24, soleKey);
        }
        stmt.a(25, entity.getPlayAudio() ? 1L: 0L);
        stmt.a(26, entity.getSex());
 
        String school = entity.getSchool();
        if (school != null) {
            stmt.a(27, school);
        }
        stmt.a(28, entity.getVipFlag());
        stmt.a(29, entity.getRead() ? 1L: 0L);
        stmt.a(30, entity.getStartTimeStamp());
 
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.a(31, nickName);
        }
 
        String headImg = entity.getHeadImg();
        if (headImg != null) {
            stmt.a(32, headImg);
        }
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, ChatMessage entity) {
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
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ChatMessage readEntity(Cursor cursor, int offset) {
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
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ChatMessage entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProtocol(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSuid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRuid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRuidAnonymous(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSuidAnonymous(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUniqueCode(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTransType(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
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
        entity.setPlayAudio(cursor.getShort(offset + 24) != 0);
        entity.setSex(cursor.getInt(offset + 25));
        entity.setSchool(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setVipFlag(cursor.getInt(offset + 27));
        entity.setRead(cursor.getShort(offset + 28) != 0);
        entity.setStartTimeStamp(cursor.getLong(offset + 29));
        entity.setNickName(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setHeadImg(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
     }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(ChatMessage entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ChatMessage entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(ChatMessage entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
