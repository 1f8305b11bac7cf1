/*
 * Declares the single lookup that ImageLoadRepository implements, returning a BaseUploadEntity
 * rather than BaseEntity.
 */
package com.baidu.xgroup.data.source;

import com.baidu.xgroup.data.net.response.BaseUploadEntity;
import com.baidu.xgroup.data.net.response.ImageListUrlResult;

import io.reactivex.Observable;

public interface IImageLoadDataSource {
    Observable<BaseUploadEntity<ImageListUrlResult>> queryImageUrl(String urls);
}
