/*
 * Holds the body of a content item, with a type code, text, a picture list, a video and a
 * forwarded article, and passes it between components as a Parcelable. Fields start as null or 0
 * and are set only by the setters or by the Parcel constructor. Writes and reads must keep the
 * same order of fields.
 */
package com.baidu.xgroup.data.net.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ContentMsgEntity implements Parcelable {
    public int content_type;
    public String content_real;
    public List<PicturesEntity> pictures;
    public VideoEntity video;
    public ArticleEntity forward_article;

    public ContentMsgEntity() {

    }

    /**
     * Reads back exactly what writeToParcel wrote, in the same order: int, string, typed list,
     * then two parcelables.
     */
    public ContentMsgEntity(Parcel source) {
        content_type = source.readInt();
        content_real = source.readString();
        // Returns null when a null list was written, so pictures can be null after a round trip.
        pictures = source.createTypedArrayList(PicturesEntity.CREATOR);
        // Passing the class loader lets Parcel find VideoEntity's CREATOR; a null written video
        // reads back as null.
        video = source.readParcelable(VideoEntity.class.getClassLoader());
        forward_article = source.readParcelable(ArticleEntity.class.getClassLoader());
    }

    /**
     * Required by Android under this exact public static name to rebuild the object from a Parcel.
     */
    public static final Creator<ContentMsgEntity> CREATOR = new Creator<ContentMsgEntity>() {
        @Override
        public ContentMsgEntity createFromParcel(Parcel in) {
            return new ContentMsgEntity(in);
        }

        @Override
        public ContentMsgEntity[] newArray(int size) {
            return new ContentMsgEntity[size];
        }
    };

    public int getContentType() {
        return content_type;
    }

    public String getContentReal() {
        return content_real;
    }

    public List<PicturesEntity> getPictures() {
        return pictures;
    }

    public VideoEntity getVideo() {
        return video;
    }

    public ArticleEntity getForwardArticle() {
        return forward_article;
    }

    public void setContentType(int contentType) {
        this.content_type = contentType;
    }

    public void setContentReal(String contentReal) {
        this.content_real = contentReal;
    }

    /**
     * Stores the caller's list itself; later edits to that list show through here.
     */
    public void setPictures(List<PicturesEntity> pictures) {
        this.pictures = pictures;
    }

    public void setVideo(VideoEntity video) {
        this.video = video;
    }

    public void setForwardArticle(ArticleEntity forwardArticle) {
        this.forward_article = forwardArticle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these five writes is the contract with the Parcel constructor above.
        dest.writeInt(content_type);
        dest.writeString(content_real);
        dest.writeTypedList(pictures);
        dest.writeParcelable(video, flags);
        dest.writeParcelable(forward_article, flags);
    }
}
