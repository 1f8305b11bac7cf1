/*
 * Builds JSON request bodies for the private-message friend screens. Both list requests carry only
 * the cuid from SharedPreferenceTools, and accepting a request adds the ruid passed in. Exceptions
 * while filling are swallowed, and a body is returned regardless.
 */
package com.baidu.xgroup.data.net.request;

import com.baidu.xgroup.data.net.JsonRequestBuilder;
import com.baidu.xgroup.util.SharedPreferenceTools;

import okhttp3.RequestBody;

/**
 * 构建私信接口请求参数
 */
@SuppressWarnings("all")
public class ReqMessage {

    /***
     * 好友列表
     */
    public static RequestBody buildFriendList() {
        JsonRequestBuilder builder = JsonRequestBuilder.build();
        try {
            builder.putAnyWay("cuid",
                    SharedPreferenceTools.getInstance().getCuid());
        } catch (Exception e) {
        }
        return builder.toJsonRequestBody();
    }

    /***
     * 好友请求列表
     */
    public static RequestBody buildFriendApplyList() {
        // Same single-key body as buildFriendList.
        JsonRequestBuilder builder = JsonRequestBuilder.build();
        try {
            builder.putAnyWay("cuid",
                    SharedPreferenceTools.getInstance().getCuid());
        } catch (Exception e) {
        }
        return builder.toJsonRequestBody();
    }

    /***
     * 接受好友请求
     *
     * @param ruid 被加人的uid
     */
    public static RequestBody buildFriendPass(String ruid) {
        JsonRequestBuilder builder = JsonRequestBuilder.build();
        try {
            builder.putAnyWay("cuid",
                    SharedPreferenceTools.getInstance().getCuid());
            // ruid is forwarded unchecked.
            builder.putAnyWay("ruid", ruid);
        } catch (Exception e) {
        }
        return builder.toJsonRequestBody();
    }
}
