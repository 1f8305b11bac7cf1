/*
 * Holds a comment id, its author id and an anonymous name, and implements Parcelable. All three
 * start as empty strings, the copy constructor duplicates them, and writeToParcel and CREATOR
 * handle them in the same order: comment, author, anonymous.
 */
package com.baidu.xgroup.data.net.response;

import android.os.Parcel;
import android.os.Parcelable;

public class RepliedCommentMsgEntity implements Parcelable {

	/**
	 * 被查看评论的id
	 */
	public String comment_id = "";
	public String author_id = "";
	public String anonymous = "";

	/**
	 * @param commentId
	 *            设置被查看评论的id
	 */
	public void setCommentId(String commentId) {
		this.comment_id = commentId;
	}

	/**
	 * @return 被查看评论的id
	 */
	public String getCommentId() {
		return comment_id;
	}

	/**
	 * @param authorId
	 *            设置作者id
	 */
	public void setAuthorId(String authorId) {
		this.author_id = authorId;
	}

	/**
	 * @return 作者id
	 */
	public String getAuthorId() {
		return author_id;
	}

	/**
	 * @param anonymous
	 *            设置anonymous
	 */
	public void setAnonymous(String anonymous) {
		this.anonymous = anonymous;
	}

	/**
	 * @return anonymous
	 */
	public String getAnonymous() {
		return anonymous;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		// Write order must match createFromParcel: comment_id, author_id, anonymous.
		parcel.writeString(comment_id);
		parcel.writeString(author_id);
		parcel.writeString(anonymous);
	}

	/**
	 * Copies the three String references; since String is immutable, the copy cannot change the
	 * source. A null argument throws NullPointerException.
	 */
	public RepliedCommentMsgEntity(RepliedCommentMsgEntity repliedCommentMsgEntity){
		this.comment_id = repliedCommentMsgEntity.comment_id;
		this.author_id = repliedCommentMsgEntity.author_id;
		this.anonymous = repliedCommentMsgEntity.anonymous;
	}

	/**
	 * Needed because declaring the copy constructor removes the implicit no-arg one, and CREATOR
	 * calls it.
	 */
	public RepliedCommentMsgEntity(){}

	public static final Parcelable.Creator<RepliedCommentMsgEntity> CREATOR = new Parcelable.Creator<RepliedCommentMsgEntity>() {
		@Override
		public RepliedCommentMsgEntity createFromParcel(Parcel parcel) {
			// The field initializers set "" first and the reads then overwrite them, so a null
			// that was written comes back as null, not "".
			RepliedCommentMsgEntity repliedCommentMsgEntity = new RepliedCommentMsgEntity();
			repliedCommentMsgEntity.comment_id = parcel.readString();
			repliedCommentMsgEntity.author_id = parcel.readString();
			repliedCommentMsgEntity.anonymous = parcel.readString();
			return repliedCommentMsgEntity;
		}

		@Override
		public RepliedCommentMsgEntity[] newArray(int i) {
			// Returns an array of i null slots for the platform to fill.
			return new RepliedCommentMsgEntity[i];
		}
	};

}
