/*
 * Data holder for one like notification row stored through LikePushDao. LikeDao sets soleKey from
 * suid and articleId before storing, filters by accountId, orders by timeStamp and sets read when
 * it marks likes as seen.
 */
package com.baidu.xgroup.data.db;

public class LikePush {

    /**
     * Null until the row is stored; boxed so that null can stand for an unsaved entity.
     */
    public Long id;

    public String suid;
    public String anonymous;
    public long msgId;
    public long timeStamp;
    public int likeType;
    public String text;
    public String imgUrl;
    /**
     * Starts false on a new instance; LikeDao counts rows where it is false as unread.
     */
    public boolean read;
    public String accountId;
    public String articleId;
    /**
     * LikeDao.insert overwrites this with suid plus articleId, so any value a caller sets before
     * that insert is replaced.
     */
    public String soleKey;

    /**
     * Stores every argument as given, with no checks or defaults.
     */
    public LikePush(Long id, String suid, String anonymous, long msgId, long timeStamp,
                      int likeType, String text, String imgUrl, boolean read, String accountId,
                    String articleId, String soleKey) {
        this.id = id;
        this.suid = suid;
        this.anonymous = anonymous;
        this.msgId = msgId;
        this.timeStamp = timeStamp;
        this.likeType = likeType;
        this.text = text;
        this.imgUrl = imgUrl;
        this.read = read;
        this.accountId = accountId;
        this.articleId = articleId;
        this.soleKey = soleKey;
    }

    /**
     * Leaves strings and id null, numbers 0 and read false.
     */
    public LikePush() {
    }

    public String getAccountId() {
        return accountId;
    }

    public String getAnonymous() {
        return anonymous;
    }

    public String getArticleId() {
        return articleId;
    }

    public Long getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getLikeType() {
        return likeType;
    }

    public long getMsgId() {
        return msgId;
    }

    public boolean getRead() {
        return read;
    }

    public String getSoleKey() {
        return soleKey;
    }

    public String getSuid() {
        return suid;
    }

    public String getText() {
        return text;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setAnonymous(String anonymous) {
        this.anonymous = anonymous;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setLikeType(int likeType) {
        this.likeType = likeType;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public void setRead(boolean isRead) {
        this.read = isRead;
    }

    public void setSoleKey(String soleKey) {
        this.soleKey = soleKey;
    }

    public void setSuid(String suid) {
        this.suid = suid;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
