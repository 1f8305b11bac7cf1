/*
 * Plain data holder for one chat message: public fields, each with a getter and a setter, plus an
 * all-fields constructor and an empty one. Nothing here validates or derives a value; every setter
 * stores its argument as given, null included, and the public fields can be written directly,
 * bypassing the setters. Among the numbers, only the boxed id can be null, while the other numbers
 * and both flags are primitives.
 */
package com.baidu.xgroup.data.db;

/**
 * One row of the CHAT_MESSAGE table. Constructor argument order follows the column order in
 * ChatMessageDao, which is also the order readEntity passes values in. soleKey is the own uid
 * followed by the other party's uid (set by MessageDao.insert).
 */
public class ChatMessage {

    /**
     * Boxed so that an unsaved message can have no id; msgId, timeStamp, status and the other
     * primitive numbers read as 0 when never set, so a zero there cannot be told apart from an
     * unset value.
     */
    public Long id;
    public String protocol;
    public String suid;
    public String ruid;
    /**
     * The pairing order flips here: suid comes before ruid, but ruidAnonymous comes before
     * suidAnonymous, and the constructor takes them in this same order, so a positional caller
     * must not mirror the suid/ruid order.
     */
    public String ruidAnonymous;
    public String suidAnonymous;
    public String uniqueCode;
    public String transType;
    public long msgId;
    public String contentType;
    public String userText;
    public String imgPath;
    public String imgId;
    public String imgUrl;
    /**
     * For video the URL comes before the path, and for the video cover the URL comes before the
     * path too, while for images imgPath comes first; the constructor keeps each of these orders.
     */
    public String videoUrl;
    public String videoPath;
    public String videoImgId;
    public String videoImgUrl;
    public String videoImgPath;
    public String audioUrl;
    /**
     * Kept as a String, not a number, so this class does no format or range check on the duration
     * it holds.
     */
    public String audioDuration;
    public int status;
    public long timeStamp;
    /**
     * Stored as given; neither the field nor setSoleKey builds or checks the key, so code that
     * sets it outside MessageDao.insert has to build it the same way.
     */
    public String soleKey;
    public boolean playAudio;
    public int sex;
    public String school;
    public int vipFlag;
    public boolean read;
    public long startTimeStamp;
    public String nickName;
    public String headImg;

    /**
     * Assigns each argument to the field of the same name and does nothing more. With so many
     * String and long parameters, two swapped arguments compile without error and land in the
     * wrong fields, so a new column needs its parameter added at the position the column takes in
     * ChatMessageDao.
     */
    public ChatMessage(Long id, String protocol, String suid, String ruid, String ruidAnonymous,
            String suidAnonymous, String uniqueCode, String transType, long msgId, String contentType,
            String userText, String imgPath, String imgId, String imgUrl, String videoUrl, String videoPath,
            String videoImgId, String videoImgUrl, String videoImgPath, String audioUrl, String audioDuration,
            int status, long timeStamp, String soleKey, boolean playAudio, int sex, String school,
            int vipFlag, boolean read, long startTimeStamp, String nickName, String headImg) {
        this.id = id;
        this.protocol = protocol;
        this.suid = suid;
        this.ruid = ruid;
        this.ruidAnonymous = ruidAnonymous;
        this.suidAnonymous = suidAnonymous;
        this.uniqueCode = uniqueCode;
        this.transType = transType;
        this.msgId = msgId;
        this.contentType = contentType;
        this.userText = userText;
        this.imgPath = imgPath;
        this.imgId = imgId;
        this.imgUrl = imgUrl;
        this.videoUrl = videoUrl;
        this.videoPath = videoPath;
        this.videoImgId = videoImgId;
        this.videoImgUrl = videoImgUrl;
        this.videoImgPath = videoImgPath;
        this.audioUrl = audioUrl;
        this.audioDuration = audioDuration;
        this.status = status;
        this.timeStamp = timeStamp;
        this.soleKey = soleKey;
        this.playAudio = playAudio;
        this.sex = sex;
        this.school = school;
        this.vipFlag = vipFlag;
        this.read = read;
        this.startTimeStamp = startTimeStamp;
        this.nickName = nickName;
        this.headImg = headImg;
    }

    /**
     * Leaves every String null, every number 0 and both booleans false, so the fields are to be
     * filled through the setters or written directly.
     */
    public ChatMessage() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getSuid() {
        return suid;
    }

    public void setSuid(String suid) {
        this.suid = suid;
    }

    public String getRuid() {
        return ruid;
    }

    public void setRuid(String ruid) {
        this.ruid = ruid;
    }

    public String getRuidAnonymous() {
        return ruidAnonymous;
    }

    public void setRuidAnonymous(String ruidAnonymous) {
        this.ruidAnonymous = ruidAnonymous;
    }

    public String getSuidAnonymous() {
        return suidAnonymous;
    }

    public void setSuidAnonymous(String suidAnonymous) {
        this.suidAnonymous = suidAnonymous;
    }

    public String getUniqueCode() {
        return uniqueCode;
    }

    public void setUniqueCode(String uniqueCode) {
        this.uniqueCode = uniqueCode;
    }

    public String getTransType() {
        return transType;
    }

    public void setTransType(String transType) {
        this.transType = transType;
    }

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getUserText() {
        return userText;
    }

    public void setUserText(String userText) {
        this.userText = userText;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getImgId() {
        return imgId;
    }

    public void setImgId(String imgId) {
        this.imgId = imgId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getVideoImgId() {
        return videoImgId;
    }

    public void setVideoImgId(String videoImgId) {
        this.videoImgId = videoImgId;
    }

    public String getVideoImgUrl() {
        return videoImgUrl;
    }

    public void setVideoImgUrl(String videoImgUrl) {
        this.videoImgUrl = videoImgUrl;
    }

    public String getVideoImgPath() {
        return videoImgPath;
    }

    public void setVideoImgPath(String videoImgPath) {
        this.videoImgPath = videoImgPath;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getAudioDuration() {
        return audioDuration;
    }

    public void setAudioDuration(String audioDuration) {
        this.audioDuration = audioDuration;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getSoleKey() {
        return soleKey;
    }

    /**
     * Plain assignment; nothing keeps this key in step with suid or ruid when either changes
     * later.
     */
    public void setSoleKey(String soleKey) {
        this.soleKey = soleKey;
    }

    public boolean getPlayAudio() {
        return playAudio;
    }

    public void setPlayAudio(boolean playAudio) {
        this.playAudio = playAudio;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public int getVipFlag() {
        return vipFlag;
    }

    public void setVipFlag(int vipFlag) {
        this.vipFlag = vipFlag;
    }

    public boolean getRead() {
        return read;
    }

    /**
     * Only changes this object; the stored row keeps its old value until the object is written
     * back through its DAO.
     */
    public void setRead(boolean read) {
        this.read = read;
    }

    public long getStartTimeStamp() {
        return startTimeStamp;
    }

    public void setStartTimeStamp(long startTimeStamp) {
        this.startTimeStamp = startTimeStamp;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

}
