/*
 * Holds one comment from a server response together with its nested replies and the comment it
 * answers, and carries it between Android components as a Parcelable. writeToParcel and the
 * private Parcel constructor must list the twelve fields in the same order and with the same
 * Parcel types, since Parcel data carries no field names. The reply list holds the same type, so
 * reading or writing a comment recurses through CREATOR once per nested reply. The public copy
 * constructor and the two collection setters build fresh containers, so an entity never shares its
 * list object with its caller.
 */
package com.baidu.xgroup.data.net.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class CommentMsgEntity implements Parcelable {
    public String comment_id;
    public String comment_content;
    public String author_id;
    public String anonymous;
    public int sex;
    public String school;
    public int vip_flag;
    public int type;
    /**
     * Replies of the same type; each element is parceled through this class's own CREATOR, so the
     * nesting can go to any depth.
     */
    public List<CommentMsgEntity> reply_comment_msg;
    /**
     * Only set through RepliedCommentMsgEntity's copy constructor by setRepliedCommentMsg and the
     * public copy constructor, never by storing the caller's reference.
     */
    public RepliedCommentMsgEntity replied_comment_msg;
    public long create_time;
    public boolean is_self;

    /**
     * Gives every field a non-null value: empty strings, 1 for the three int codes, an empty reply
     * list, an empty replied entity and the current wall-clock time in milliseconds.
     */
    public CommentMsgEntity() {
        this.comment_id = "";
        this.comment_content = "";
        this.author_id = "";
        this.anonymous = "";
        this.sex = 1;
        this.school = "";
        this.vip_flag = 1;
        this.type = 1;
        this.reply_comment_msg = new ArrayList<CommentMsgEntity>();
        this.replied_comment_msg = new RepliedCommentMsgEntity();
        this.create_time = System.currentTimeMillis();
        this.is_self = false;
    }

    /**
     * Used only by CREATOR; the reads below must mirror the order of the writes in writeToParcel.
     */
    private CommentMsgEntity(Parcel in) {
        // start from the defaults so a failed read keeps them
        this();
        try {
            comment_id = in.readString();
            comment_content = in.readString();
            author_id = in.readString();
            anonymous = in.readString();
            sex = in.readInt();
            school = in.readString();
            vip_flag = in.readInt();
            type = in.readInt();
            // Recurses into CREATOR for each nested reply, so a deep reply tree costs one
            // constructor call per node.
            reply_comment_msg = in.createTypedArrayList(CommentMsgEntity.CREATOR);
            replied_comment_msg = in.readParcelable(RepliedCommentMsgEntity.class.getClassLoader());
            create_time = in.readLong();
            // The boolean travels as one byte: 1 for true, 0 for false, and any non-zero byte
            // reads back as true.
            is_self = in.readByte() != 0;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Android looks up this static field by name to rebuild instances, so it must stay public,
     * static and named CREATOR.
     */
    public static final Creator<CommentMsgEntity> CREATOR = new Creator<CommentMsgEntity>() {
        @Override
        public CommentMsgEntity createFromParcel(Parcel in) {
            return new CommentMsgEntity(in);
        }

        @Override
        public CommentMsgEntity[] newArray(int size) {
            return new CommentMsgEntity[size];
        }
    };

    public String getAnonymous() {
        return anonymous;
    }

    public String getAuthorId() {
        return author_id;
    }

    public String getCommentContent() {
        return comment_content;
    }

    public String getCommentId() {
        return comment_id;
    }

    public long getCreateTime() {
        return create_time;
    }

    public boolean getIsSelf() {
        return is_self;
    }

    public RepliedCommentMsgEntity getRepliedCommentMsg() {
        return replied_comment_msg;
    }

    public List<CommentMsgEntity> getReplyCommentmsg() {
        return reply_comment_msg;
    }

    public String getSchool() {
        return school;
    }

    public int getSex() {
        return sex;
    }

    public int getType() {
        return type;
    }

    public int getVipFlag() {
        return vip_flag;
    }

    public void setAnonymous(String str) {
        anonymous = str;
    }

    public void setAuthorId(String str) {
        author_id = str;
    }

    public void setCommentContent(String str) {
        comment_content = str;
    }

    public void setCommentId(String str) {
        comment_id = str;
    }

    public void setCreateTime(long createTime) {
        this.create_time = createTime;
    }

    public void setIsSelf(boolean isSelf) {
        this.is_self = isSelf;
    }

    /**
     * Always replaces the field with a new entity: a null argument gives an empty default,
     * anything else is copied, so later changes to the argument do not reach this comment.
     */
    public void setRepliedCommentMsg(RepliedCommentMsgEntity repliedCommentMsg) {
        this.replied_comment_msg = new RepliedCommentMsgEntity();
        if (repliedCommentMsg != null) {
            this.replied_comment_msg = new RepliedCommentMsgEntity(repliedCommentMsg);
        }
    }

    /**
     * A null argument leaves an empty list rather than null; the list is new but its elements are
     * the caller's own objects, not copies.
     */
    public void setReplyCommentmsg(List<CommentMsgEntity> items) {
        this.reply_comment_msg = new ArrayList<CommentMsgEntity>();
        if (items != null) {
            this.reply_comment_msg.addAll(items);
        }
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVipFlag(int vipFlag) {
        this.vip_flag = vipFlag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any exception is printed and swallowed, so a partial write can leave the parcel out of
        // step with what the reader expects.
        try {
            dest.writeString(comment_id);
            dest.writeString(comment_content);
            dest.writeString(author_id);
            dest.writeString(anonymous);
            dest.writeInt(sex);
            dest.writeString(school);
            dest.writeInt(vip_flag);
            dest.writeInt(type);

            // A null list is replaced by an empty one before writing, so serializing also changes
            // this object's field.
            if (reply_comment_msg == null) {
                reply_comment_msg = new ArrayList<CommentMsgEntity>();
                dest.writeTypedList(this.reply_comment_msg);
            } else {
                dest.writeTypedList(this.reply_comment_msg);
            }

            // Like the list, a null replied entity is replaced by a fresh default before it is
            // written, mutating this object.
            if (replied_comment_msg == null) {
                replied_comment_msg = new RepliedCommentMsgEntity();
                dest.writeParcelable(this.replied_comment_msg, 0);
            } else {
                dest.writeParcelable(this.replied_comment_msg, 0);
            }
            dest.writeLong(create_time);
            dest.writeByte((byte) (is_self ? 1 : 0));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does not call the default constructor: if the source's reply list or replied entity is null,
     * the matching field here stays null.
     */
    public CommentMsgEntity(CommentMsgEntity item) {
        this.comment_id = item.comment_id;
        this.comment_content = item.comment_content;
        this.author_id = item.author_id;
        this.anonymous = item.anonymous;
        this.sex = item.sex;
        this.school = item.school;
        this.vip_flag = item.vip_flag;
        this.type = item.type;

        // The new list holds the same reply objects as the source, so editing a reply affects both
        // comments.
        if (item.reply_comment_msg != null) {
            this.reply_comment_msg = new ArrayList<CommentMsgEntity>();
            this.reply_comment_msg.addAll(item.reply_comment_msg);
        }

        if (item.replied_comment_msg != null) {
            this.replied_comment_msg = new RepliedCommentMsgEntity(item.replied_comment_msg);
        }

        this.create_time = item.create_time;
        this.is_self = item.is_self;
    }
}
