/*
 * Carries one picture's large image URL, small image URL and id, and implements Parcelable so it
 * can be passed between Android components. writeToParcel and CREATOR.createFromParcel must handle
 * the three strings in the same order: big, small, id.
 */
package com.baidu.xgroup.data.net.response;

import android.os.Parcel;
import android.os.Parcelable;

public class PicturesEntity implements Parcelable {

    public String img_big_type_0; //String	图像大图的URL地址，type为0时返回
    public String img_small_type_1;//String	图像小图或截图的URL地址，type为1时返回
    public String img_id;
    /**
     * 设置图像大图
     */
    public void setImgBigType0(String imgBigType0) {
	img_big_type_0 = imgBigType0;
    }

    /**
     * @return 大图地址
     */
    public String getImgBigType0() {
	return img_big_type_0;
    }

    /**
     * 设置小图
     */
    public void setImgSmallType1(String imgSmallType1) {
	img_small_type_1 = imgSmallType1;
    }

    /**
     * @return 小图或截图的URL地址
     */
    public String getImgSmallType1() {
	return img_small_type_1;
    }

    public void setImgId(String imgId){
        this.img_id = imgId;
    }

    public String getImgId(){
        return this.img_id;
    }


    /**
     * Returns 0 because the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Exceptions are printed and not rethrown, so a caller writing this entity never sees a
        // failure from here.
        try {
            // Write order must match the read order in createFromParcel: big, small, id.
            parcel.writeString(img_big_type_0);
            parcel.writeString(img_small_type_1);
            parcel.writeString(img_id);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public static final Creator<PicturesEntity> CREATOR = new Creator<PicturesEntity>() {
        @Override
        public PicturesEntity createFromParcel(Parcel parcel) {
            // Built with the default constructor, then fields are filled in write order; if a read
            // throws, the later fields stay null and the object is still returned.
            PicturesEntity pic = new PicturesEntity();
            try {
                pic.img_big_type_0 = parcel.readString();
                pic.img_small_type_1 = parcel.readString();
                pic.img_id = parcel.readString();
            }catch (Exception e){
                e.printStackTrace();
            }

            return pic;
        }

        @Override
        public PicturesEntity[] newArray(int i) {
            return new PicturesEntity[i];
        }
    };
}
