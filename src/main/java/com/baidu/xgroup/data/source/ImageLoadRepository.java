/*
 * Looks up image addresses through UploadRequestManager rather than HttpRequestManager, with
 * HttpHeader.upLoadPictureHeaderMap headers and a body from ReqImageLoad. getInstance hands out
 * one shared object, and the call goes through RxUtils.applySchedulers.
 */
package com.baidu.xgroup.data.source;

import c.a.a.a.RxUtils;

import com.baidu.xgroup.data.net.HttpHeader;
import com.baidu.xgroup.data.net.UploadRequestManager;
import com.baidu.xgroup.data.net.request.ReqImageLoad;
import com.baidu.xgroup.data.net.response.BaseUploadEntity;
import com.baidu.xgroup.data.net.response.ImageListUrlResult;

import io.reactivex.Observable;

public class ImageLoadRepository implements IImageLoadDataSource {
    /**
     * Filled lazily by getInstance behind a lock with a second null test, so racing first callers
     * share one object.
     */
    public static ImageLoadRepository INSTANCE;

    public static ImageLoadRepository getInstance() {
        if (INSTANCE == null) {
            synchronized (ImageLoadRepository.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ImageLoadRepository();
                }
            }
        }
        return INSTANCE;
    }


    @Override
    public Observable<BaseUploadEntity<ImageListUrlResult>> queryImageUrl(String keys) {
        // The interface names the argument urls; here it is keys, and it goes unchanged to
        // ReqImageLoad.buildQueryImageUrl as one string.
        return RxUtils.applySchedulers(UploadRequestManager.getApiService().queryImageUrl(HttpHeader.upLoadPictureHeaderMap(), ReqImageLoad.buildQueryImageUrl(keys)));
    }
}
