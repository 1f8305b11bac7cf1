/*
 * Wraps a single image id, with accessors named after the snake_case field.
 */
package com.baidu.xgroup.data.net.response;

/**
 * 图片上传返回的数据实体
 */
public class UpLoadResult {
	public String img_id;

	public String getImg_id() {
		return img_id;
	}

	public void setImg_id(String imgId) {
		this.img_id = imgId;
	}
}
