package com.baidu.xgroup.data.source;

import com.baidu.xgroup.data.net.response.BaseUploadEntity;
import com.baidu.xgroup.data.net.response.ImageListUrlResult;

import d.a.j_2;

/**
 * Unlike most lookups, the reply is wrapped in BaseUploadEntity rather than BaseEntity.
 */
public interface IImageLoadDataSource {
    /**
     * urls is a single String and is passed on whole.
     */
    j_2<BaseUploadEntity<ImageListUrlResult>> queryImageUrl(String urls);
}
