/*
 * Carries a user's profile and passes it between Android components as a Parcelable. Every field
 * is public and also has a getter/setter pair. The copy constructor builds a profile from another
 * one, filling defaults for the picture, location, text and picture-list fields when the source
 * has none. writeToParcel and CREATOR.createFromParcel must handle fields in the same order,
 * because a Parcel is read back by position. Before writing, writeToParcel also replaces a null
 * header_img, self_pictures or schoolGPSEntity on this object.
 */
package com.baidu.xgroup.data.net.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class AppUserInfoEntity implements Parcelable {

    /**
     * Named int values for the sex field; nothing in this class checks that sex holds one of them.
     */
    public static final int SEX_FEMALE = 0;

    public static final int SEX_MALE = 1;

    /**
     * Named int values for vip_flag; the class stores whatever int it is given.
     */
    public static final int VIP_FLAG_NO_MEDAL = 0;

    public static final int VIP_FLAG_HAS_MEDAL = 1;

    public static final int VIP_FLAG_CHECKING_MEDAL = 2;

    public String uid;

    public String nick_name;

    public PicturesEntity header_img;

    public String anonymous;

    public int vip_flag;

    public int sex;

    public int age;

    public String school_id;

    public String school;

    public String star_sign;

    public String person_sign;

    public String self_introduction;

    public GPSPointEntity schoolGPSEntity;

    /**
     * May be null on a profile made by the no-argument constructor; it is non-null right after the
     * copy constructor with a non-null source, or after writeToParcel.
     */
    public List<PicturesEntity> self_pictures;

    public int icons;

    public AppUserInfoEntity(){
    }
    /**
     * 复制一个用户实例，为空的字段填入默认值
     * @param copy      被复制的用户实例
     */
    public AppUserInfoEntity(AppUserInfoEntity copy){
        // A null source leaves every field at its Java default, meaning null references and zero
        // ints, and no defaults are filled in.
        if(copy == null){
            return;
        }

        this.uid = copy.getUid();
        this.nick_name = copy.getName();
        if(copy.getHeaderImg() != null){
            // The source's picture object is shared, not duplicated, so later changes to it show
            // in both profiles.
            this.header_img = copy.getHeaderImg();
        }else{
            this.header_img = new PicturesEntity();
        }
        this.anonymous = copy.getAnonymous();
        this.vip_flag = copy.getVipFlag();
        this.sex = copy.getSex();
        this.age = copy.getAge();
        this.school_id = copy.getSchoolId();
        this.school = copy.getSchool();
        if(copy.getSchoolGPSEntity() != null){
            // A present location goes through GPSPointEntity's copy constructor, and a missing one
            // becomes an empty GPSPointEntity, so schoolGPSEntity is never null here.
            this.schoolGPSEntity = new GPSPointEntity(copy.getSchoolGPSEntity());
        }else{
            this.schoolGPSEntity = new GPSPointEntity();
        }

        // Null text fields in the source become empty strings, while uid, nick_name, anonymous,
        // school_id and school keep nulls as they are.
        this.star_sign = "";
        if(copy.getStarSign() != null){
            this.star_sign = copy.getStarSign();
        }

        this.person_sign = "";
        if(copy.getPersonSign() != null){
            this.person_sign = copy.getPersonSign();
        }

        this.self_introduction = "";
        if(copy.getSelfIntroduction() != null){
            this.self_introduction = copy.getSelfIntroduction();
        }

        // A fresh list is always made, so adding to or removing from it leaves the source list
        // alone, though the PicturesEntity elements themselves are shared.
        this.self_pictures = new ArrayList<>();
        if(copy.getSelfPictures() != null){
            this.self_pictures.addAll(copy.getSelfPictures());
        }
        this.icons = copy.getIcons();
    }

    public static final Creator<AppUserInfoEntity> CREATOR
            = new Creator<AppUserInfoEntity>() {
        // Reads fields in exactly the order writeToParcel writes them; swapping any two reads
        // shifts every later value.
        public AppUserInfoEntity createFromParcel(Parcel in) {
            AppUserInfoEntity entity = new AppUserInfoEntity();
            try{
                entity.uid = in.readString();
                entity.nick_name = in.readString();
                // The PicturesEntity class loader lets the Parcel rebuild the nested picture
                // object.
                entity.header_img = in.readParcelable(PicturesEntity.class.getClassLoader());
                entity.anonymous = in.readString();
                entity.vip_flag = in.readInt();
                entity.sex = in.readInt();
                entity.age = in.readInt();
                entity.school_id = in.readString();
                entity.school = in.readString();
                entity.star_sign = in.readString();
                entity.person_sign = in.readString();
                entity.self_introduction = in.readString();
                entity.self_pictures = in.createTypedArrayList(PicturesEntity.CREATOR);
                entity.schoolGPSEntity = in.readParcelable(GPSPointEntity.class.getClassLoader());
                entity.icons = in.readInt();
            }catch(Exception e){
                e.printStackTrace();
            }

            return entity;
        }

        public AppUserInfoEntity[] newArray(int size) {
            return new AppUserInfoEntity[size];
        }
    };

    public String getUid() {
        return uid;
    }
    public void setUid(String uid) {
        this.uid = uid;
    }
    public String getName() {
        return nick_name;
    }
    public void setName(String nick_name) {
        this.nick_name = nick_name;
    }
    public PicturesEntity getHeaderImg() {
        return header_img;
    }
    public void setHeaderImg(PicturesEntity header_img) {
        this.header_img = header_img;
    }
    public String getAnonymous() {
        return anonymous;
    }
    public void setAnonymous(String anonymous) {
        this.anonymous = anonymous;
    }

    public int getVipFlag() {
        return vip_flag;
    }
    public void setVipFlag(int vip_flag) {
        this.vip_flag = vip_flag;
    }

    public int getSex() {
        return sex;
    }
    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getAge() {
        return age;
    }
    public void setAge(int age) {
        this.age = age;
    }

    public String getSchoolId() {
        return school_id;
    }
    public void setSchoolId(String school_id) {
        this.school_id = school_id;
    }

    public String getSchool() {
        return school;
    }
    public void setSchool(String school) {
        this.school = school;
    }

    public GPSPointEntity getSchoolGPSEntity() {
        return schoolGPSEntity;
    }
    public void setSchoolGPSEntity(GPSPointEntity schoolGPSEntity) {
        this.schoolGPSEntity = schoolGPSEntity;
    }

    public String getStarSign() {
        return star_sign;
    }
    public void setStarSign(String star_sign) {
        this.star_sign = star_sign;
    }

    public String getPersonSign() {
        return person_sign;
    }
    public void setPersonSign(String person_sign) {
        this.person_sign = person_sign;
    }

    public String getSelfIntroduction() {
        return self_introduction;
    }
    public void setSelfIntroduction(String self_introduction) {
        this.self_introduction = self_introduction;
    }

    public List<PicturesEntity> getSelfPictures() {
        return self_pictures;
    }
    public void setSelfPictures(List<PicturesEntity> self_pictures) {
        this.self_pictures = self_pictures;
    }

    public int getIcons() {
        return icons;
    }
    public void setIcons(int icons) {
        this.icons = icons;
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        try{
            dest.writeString(uid);
            dest.writeString(nick_name);
            // A null picture is replaced on this object with an empty PicturesEntity before
            // writing, so the sender's own field changes too and the reader gets a non-null
            // picture.
            if(header_img == null){
                header_img = new PicturesEntity();
                dest.writeParcelable(header_img,0);
            }else{
                dest.writeParcelable(header_img,0);
            }
            dest.writeString(anonymous);
            dest.writeInt(vip_flag);
            dest.writeInt(sex);
            dest.writeInt(age);
            dest.writeString(school_id);
            dest.writeString(school);
            dest.writeString(star_sign);
            dest.writeString(person_sign);
            dest.writeString(self_introduction);

            // The picture list follows the same pattern: a null list becomes an empty list on this
            // object and is written with a zero count.
            if(self_pictures == null){
                self_pictures = new ArrayList<>();
                dest.writeTypedList(self_pictures);
            }else{
                dest.writeTypedList(self_pictures);
            }

            // A null location is likewise replaced on this object with an empty GPSPointEntity,
            // which is kept after the write.
            if(schoolGPSEntity == null){
                schoolGPSEntity = new GPSPointEntity();
                dest.writeParcelable(schoolGPSEntity,0);
            }else{
                dest.writeParcelable(schoolGPSEntity,0);
            }

            dest.writeInt(icons);
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
