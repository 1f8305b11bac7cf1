/*
 * Carries one article: ids, creation time, like/comment/view counters, a like flag, author and
 * content objects, its comments and a status string. It is a Parcelable, and writeToParcel and the
 * Parcel constructor handle the same eleven values in the same order. The nested author, content
 * and comment objects travel through their own Parcelable code. Only setCommentMsg copies its
 * argument; every other setter stores the reference it is given.
 */
package com.baidu.xgroup.data.net.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ArticleEntity implements Parcelable {

    public String article_id;
    public String article_type;
    public long create_time;
    public boolean is_like;
    public int like_count;
    public int comment_count;
    public int view_count;
    public AuthorMsgEntity author_msg;
    public ContentMsgEntity content_msg;


    /**
     * Null until it is set, or when read back from a parcel that carried a null list.
     */
    public List<CommentMsgEntity> comment_msg;


    public String status;

    public ArticleEntity() {

    }

    public String getArticleId() {
        return article_id;
    }

    public void setArticleId(String article_id) {
        this.article_id = article_id;
    }

    public String getArticleType() {
        return article_type;
    }

    public void setArticleType(String article_type) {
        this.article_type = article_type;
    }

    public long getCreateTime() {
        return create_time;
    }

    public void setCreateTime(long create_time) {
        this.create_time = create_time;
    }

    public boolean isIsLike() {
        return is_like;
    }

    public void setIsLike(boolean is_like) {
        this.is_like = is_like;
    }

    public int getLikeCount() {
        return like_count;
    }

    public void setLikeCount(int like_count) {
        this.like_count = like_count;
    }

    public int getCommentCount() {
        return comment_count;
    }

    public void setCommentCount(int comment_count) {
        this.comment_count = comment_count;
    }

    public int getViewCount() {
        return view_count;
    }

    public void setViewCount(int view_count) {
        this.view_count = view_count;
    }

    public AuthorMsgEntity getAuthorMsg() {
        return author_msg;
    }

    public void setAuthorMsg(AuthorMsgEntity author_msg) {
        this.author_msg = author_msg;
    }

    public ContentMsgEntity getContentMsg() {
        return content_msg;
    }

    public void setContentMsg(ContentMsgEntity content_msg) {
        this.content_msg = content_msg;
    }

    /**
     * Returns the stored list itself, so callers that modify it change this article.
     */
    public List<CommentMsgEntity> getCommentMsg() {
        return comment_msg;
    }

    public void setCommentMsg(List<CommentMsgEntity> comment_msg) {
        // Copies into a new list so the caller's later edits don't reach this article; a null
        // argument yields an empty list rather than null.
        this.comment_msg = new ArrayList<>();
        if (comment_msg != null)
            this.comment_msg.addAll(comment_msg);

    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.article_id);
        dest.writeString(this.article_type);
        dest.writeLong(this.create_time);
        // The boolean goes out as one byte, 1 for true and 0 for false, and the constructor treats
        // any non-zero byte as true.
        dest.writeByte(this.is_like ? (byte) 1 : (byte) 0);
        dest.writeInt(this.like_count);
        dest.writeInt(this.comment_count);
        dest.writeInt(this.view_count);
        // A null author or content is written as a null marker and comes back as null.
        dest.writeParcelable(this.author_msg, flags);
        dest.writeParcelable(this.content_msg, flags);
        // A null comment list is written as a -1 count and read back as null, so the list can
        // still be null after a round trip.
        dest.writeTypedList(this.comment_msg);
        dest.writeString(this.status);
    }

    /**
     * Rebuilds an article from a parcel; each read must line up with the matching write in
     * writeToParcel.
     */
    public ArticleEntity(Parcel in) {
        this.article_id = in.readString();
        this.article_type = in.readString();
        this.create_time = in.readLong();
        this.is_like = in.readByte() != 0;
        this.like_count = in.readInt();
        this.comment_count = in.readInt();
        this.view_count = in.readInt();
        this.author_msg = in.readParcelable(AuthorMsgEntity.class.getClassLoader());
        this.content_msg = in.readParcelable(ContentMsgEntity.class.getClassLoader());
        this.comment_msg = in.createTypedArrayList(CommentMsgEntity.CREATOR);
        this.status = in.readString();
    }

    public static final Creator<ArticleEntity> CREATOR = new Creator<ArticleEntity>() {
        public ArticleEntity createFromParcel(Parcel source) {
            return new ArticleEntity(source);
        }

        public ArticleEntity[] newArray(int size) {
            return new ArticleEntity[size];
        }
    };
}
