package com.baidu.xgroup.config;

import com.baidu.xgroup.data.net.UploadRequestManager;

public class Constant {

    /**
     * Number of feed articles kept in the local cache per feed (ArticleCacheDao).
     */
    public static final int MAX_CACHE_NUMBER = 20;

    /**
     * The picture the server puts as the cover of a video that did not pass review. A video with
     * this cover is not played: the feed shows this picture instead, and the chat makes the video
     * not clickable. It lives on the image server, so it follows that server's address setting.
     */
    public static final String HUANGFAN = System.getProperty("xgroup.upload.url",
            UploadRequestManager.BASE_RELEASE_URL) + "xgroup/img/huangfan.jpg";
}
