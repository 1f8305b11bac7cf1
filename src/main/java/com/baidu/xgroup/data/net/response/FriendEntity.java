/*
 * Holds one user in a friend relation: id, nickname, header picture, sex, school and a status and
 * vip int, with named constants for their codes. It is a plain field holder; no setter checks its
 * value against the constants.
 */
package com.baidu.xgroup.data.net.response;

public class FriendEntity {
    public String userid;
    public String nick_name;
    public PicturesEntity header_img;
    public int sex;
    public String school_id;
    public String school;
    public int status;
    public int vip;
    /**
     * The three status codes are 0, 1 and 3; setStatus stores any int as given, so values outside
     * these also pass through.
     */
    public static final int STATUS_FRIEND_APPROVED = 0; // 好友关系已建立
    public static final int STATUS_FRIEND_APPLYING = 3; // 好友关系申请中
    public static final int STATUS_FRIEND_BLACK_LIST = 1; // 好友关系已被拉黑
    /**
     * Sex codes used with the sex field; the field itself takes any int.
     */
    public static final int SEX_MALE = 1; // 男性
    public static final int SEX_FEMALE = 0; // 女性
    /**
     * Two vip codes, 1 and 0, for the vip field.
     */
    public static final int VIP_FLAG_HAS_MEDAL = 1;
    public static final int VIP_FLAG_NO_MEDAL = 0;

    public FriendEntity() {
    }

    public PicturesEntity getHeaderImg() {
        return header_img;
    }
    public String getNickName() {
        return nick_name;
    }
    public String getSchool() {
        return school;
    }
    public String getSchoolId() {
        return school_id;
    }
    public int getSex() {
        return sex;
    }
    public int getStatus() {
        return status;
    }
    public String getUserid() {
        return userid;
    }
    public int getVip() {
        return vip;
    }

    /**
     * Stores the caller's PicturesEntity reference directly, without copying.
     */
    public void setHeaderImg(PicturesEntity image) {
        header_img = image;
    }

    public void setNickName(String name) {
        this.nick_name = name;
    }

    public void setSchool(String name) {
        this.school = name;
    }

    public void setSchoolId(String id) {
        this.school_id = id;
    }

    public void setSex(int gender) {
        this.sex = gender;
    }

    public void setStatus(int friendStatus) {
        this.status = friendStatus;
    }

    public void setUserid(String id) {
        this.userid = id;
    }

    public void setVip(int vipFlag) {
        this.vip = vipFlag;
    }
}
