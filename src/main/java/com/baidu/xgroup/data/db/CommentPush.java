/*
 * Holds one comment notification as a mutable record whose sixteen fields can be read and written
 * both directly, since they are public, and through the getters and setters. CommentPushDao builds
 * instances with the full constructor when it reads a row, refills existing ones through the
 * setters, and reads the getters when it binds values for a write. The id field is the only link
 * to the stored row: it stays null until CommentPushDao.updateKeyAfterInsert sets it after the
 * first insert.
 */
package com.baidu.xgroup.data.db;

public class CommentPush {
    /**
     * Boxed Long so that null can mean "not stored yet": CommentPushDao.hasKey then returns false,
     * and bindValues leaves the _id parameter unbound so SQLite's AUTOINCREMENT assigns the key.
     */
    public Long id;

    public String suid;
    public String anonymous;

    /**
     * Primitive long, so it is never null; the matching MSG_ID column is declared NOT NULL and is
     * always bound.
     */
    public long msgId;
    public long timeStamp;

    public int type;
    /**
     * The spelling commmentType is used as it stands in the getter, the setter, the Property name
     * and the COMMMENT_TYPE column, so renaming it means changing all four together.
     */
    public int commmentType;

    public String commentId;
    public String commentContent;
    public String text;
    public String imgUrl;

    public String articleId;
    public String replyCommentId;
    public String replyCommentAnonymous;
    /**
     * Stored as INTEGER 1 or 0; on read, any non-zero value becomes true.
     */
    public boolean read;

    public String accountId;

    /**
     * Parameter order follows the column order 0 to 15 that CommentPushDao.readEntity passes in.
     * Many neighbouring parameters are Strings, so swapping two of them would still compile but
     * would store values in the wrong fields.
     */
    public CommentPush(Long id, String suid, String anonymous, long msgId,
            long timeStamp, int type, int commmentType, String commentId,
            String commentContent, String text, String imgUrl, String articleId,
            String replyCommentId, String replyCommentAnonymous, boolean read,
            String accountId) {
        this.id = id;
        this.suid = suid;
        this.anonymous = anonymous;
        this.msgId = msgId;
        this.timeStamp = timeStamp;
        this.type = type;
        this.commmentType = commmentType;
        this.commentId = commentId;
        this.commentContent = commentContent;
        this.text = text;
        this.imgUrl = imgUrl;
        this.articleId = articleId;
        this.replyCommentId = replyCommentId;
        this.replyCommentAnonymous = replyCommentAnonymous;
        this.read = read;
        this.accountId = accountId;
    }

    /**
     * Leaves the primitives at 0 or false and the references at null; a new instance made here has
     * a null id, so it counts as unsaved.
     */
    public CommentPush() {
    }

    public String getAccountId() {
        return this.accountId;
    }

    public String getAnonymous() {
        return this.anonymous;
    }

    public String getArticleId() {
        return this.articleId;
    }

    public String getCommentContent() {
        return this.commentContent;
    }

    public String getCommentId() {
        return this.commentId;
    }

    public int getCommmentType() {
        return this.commmentType;
    }

    public Long getId() {
        return this.id;
    }

    public String getImgUrl() {
        return this.imgUrl;
    }

    public long getMsgId() {
        return this.msgId;
    }

    /**
     * Named getRead rather than isRead; CommentPushDao calls it by this name.
     */
    public boolean getRead() {
        return this.read;
    }

    public String getReplyCommentAnonymous() {
        return this.replyCommentAnonymous;
    }

    public String getReplyCommentId() {
        return this.replyCommentId;
    }

    public String getSuid() {
        return this.suid;
    }

    public String getText() {
        return this.text;
    }

    public long getTimeStamp() {
        return this.timeStamp;
    }

    public int getType() {
        return this.type;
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

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setCommmentType(int commmentType) {
        this.commmentType = commmentType;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public void setReplyCommentAnonymous(String replyCommentAnonymous) {
        this.replyCommentAnonymous = replyCommentAnonymous;
    }

    public void setReplyCommentId(String replyCommentId) {
        this.replyCommentId = replyCommentId;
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

    public void setType(int type) {
        this.type = type;
    }
}
