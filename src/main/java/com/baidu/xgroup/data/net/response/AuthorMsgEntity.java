/*
 * Holds an author's id, school name and id, sex, vip_flag and anonymous string, and passes them
 * through a Parcel. writeToParcel and the Parcel constructor move the same six values in the same
 * order: three strings, two ints and one string. CREATOR hands each parcel to that constructor.
 */
package com.baidu.xgroup.data.net.response;

import android.os.Parcel;
import android.os.Parcelable;

public class AuthorMsgEntity implements Parcelable{

    public String author_id;
    public String school;
    public String school_id;
    public int sex;
    public int vip_flag;
    public String anonymous;

    public AuthorMsgEntity(){

    }
    public String getAuthorId() {
        return author_id;
    }

    public void setAuthorId(String author_id) {
        this.author_id = author_id;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getSchoolId() {
        return school_id;
    }

    public void setSchoolId(String school_id) {
        this.school_id = school_id;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getVipFlag() {
        return vip_flag;
    }

    public void setVipFlag(int vip_flag) {
        this.vip_flag = vip_flag;
    }

    public String getAnonymous() {
        return anonymous;
    }

    public void setAnonymous(String anonymous) {
        this.anonymous = anonymous;
    }
    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order fixes the parcel layout, so any new field must go in at the same position in
        // the Parcel constructor.
        dest.writeString(this.author_id);
        dest.writeString(this.school);
        dest.writeString(this.school_id);
        dest.writeInt(this.sex);
        dest.writeInt(this.vip_flag);
        dest.writeString(this.anonymous);
    }
    /**
     * Reads in write order; null strings written by writeToParcel come back as null.
     */
    public AuthorMsgEntity(Parcel in) {
        this.author_id = in.readString();
        this.school = in.readString();
        this.school_id = in.readString();
        this.sex = in.readInt();
        this.vip_flag = in.readInt();
        this.anonymous = in.readString();
    }

    public static final Creator<AuthorMsgEntity> CREATOR = new Creator<AuthorMsgEntity>() {
        public AuthorMsgEntity createFromParcel(Parcel source) {
            return new AuthorMsgEntity(source);
        }

        // Returns an array of nulls of the requested size.
        public AuthorMsgEntity[] newArray(int size) {
            return new AuthorMsgEntity[size];
        }
    };
}
