/*
 * Holds a video id and image URL and implements Parcelable. CREATOR delegates to a constructor
 * that reads a Parcel, so that constructor and writeToParcel must handle the two strings in the
 * same order: id, then image.
 */
package com.baidu.xgroup.data.net.response;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoEntity implements Parcelable {
	public String video_id;
	public String video_img;
	
	/**
	 * @param videoId 设置视频id
	 * */
	public void setVideoId(String videoId){
		video_id = videoId;
	}
	
	/**
	 * @return 视频id
	 * */
	public String getVideoId(){
		return video_id;
	}
	
	/**
	 * @param imgVideo 设置视频图片URL
	 */
	public void setVideoImg(String imgVideo){
		video_img = imgVideo;
	}
	
	/**
	 * @return 视频图片URL
	 */
	public String getVideoImg(){
		return video_img;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel parcel, int i) {
		// Write order must match the Parcel constructor: video_id, then video_img.
		parcel.writeString(video_id);
		parcel.writeString(video_img);
	}

	/**
	 * Needed because declaring the Parcel constructor removes the implicit no-arg one.
	 */
	public VideoEntity(){}
	
	/**
	 * Reads in write order; swapping these lines would put the image URL into video_id.
	 */
	public VideoEntity(Parcel parcel){
		video_id = parcel.readString();
		video_img = parcel.readString();
	}
	
	
	public static final Parcelable.Creator<VideoEntity> CREATOR = new Parcelable.Creator<VideoEntity>() {
		@Override
		public VideoEntity createFromParcel(Parcel parcel) {
			return new VideoEntity(parcel);
		}

		@Override
		public VideoEntity[] newArray(int i) {
			// Returns an array of i null slots for the platform to fill.
			return new VideoEntity[i];
		}
	};
}
