/*
 * Builds JSON request bodies for the Me screens: invitations, sign-out, lists of the user's posts,
 * reads and likes, and post deletion. Every method reads cuid from the SharedPreferenceTools
 * singleton, puts its fields in a try that prints any exception, and still returns a body. The
 * three list builders share one shape: a fixed num of 20, a behavior code taken from their num
 * parameter, and a time_stamp.
 */
package com.baidu.xgroup.data.net.request;

import com.baidu.xgroup.data.net.JsonRequestBuilder;
import com.baidu.xgroup.util.SharedPreferenceTools;

import okhttp3.RequestBody;

/**
 * 构建me接口请求参数
 */
@SuppressWarnings("all")
public class ReqMe {

    /**
     * 用户信息
     */
    public static RequestBody buildAddUserInvitationInfo(String uid, int verifyCode) {
        JsonRequestBuilder builder = JsonRequestBuilder.build();
        try {
            builder.putAnyWay("cuid", SharedPreferenceTools.getInstance().getCuid());
            // verifyCode is sent under the key type.
            builder.putInt("type", verifyCode);
            // suid is added only for a non-empty uid. A null uid throws here; the catch prints it,
            // and the body goes out with cuid and type only.
            if (uid.length() > 0) {
                builder.putAnyWay("suid", uid);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder.toJsonRequestBody();
    }

    /***
     * 邀请好友
     */
    public static RequestBody buildAddInvitationInfo() {

        JsonRequestBuilder builder = JsonRequestBuilder.build();
        try {
            builder.putAnyWay("cuid", SharedPreferenceTools.getInstance().getCuid());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder.toJsonRequestBody();
    }

    /***
     * 退出登录
     */
    public static RequestBody buildSignOut() {

        JsonRequestBuilder builder = JsonRequestBuilder.build();
        try {
            builder.putAnyWay("cuid", SharedPreferenceTools.getInstance().getCuid());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder.toJsonRequestBody();
    }

    /***
     *  个人中心发布的信息查询
     */
    public static RequestBody buildTingList(int num, long timeStamp) {
        JsonRequestBuilder builder = JsonRequestBuilder.build();
        try {
            builder.putAnyWay("cuid",
                    SharedPreferenceTools.getInstance().getCuid());
            // The num parameter is sent as behavior, while the num key is always 20.
            builder.putInt("num", 20);
            builder.putInt("behavior", num);
            // putLong keeps the full 64-bit timestamp as passed.
            builder.putLong("time_stamp", timeStamp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder.toJsonRequestBody();
    }

    /***
     *  个人中心阅读信息查询
     */
    public static RequestBody buildFootList(int num, long timeStamp) {
        JsonRequestBuilder builder = JsonRequestBuilder.build();
        try {
            builder.putAnyWay("cuid",
                    SharedPreferenceTools.getInstance().getCuid());
            // Same body shape as buildTingList; only the endpoint the caller sends it to differs.
            builder.putInt("num", 20);
            builder.putInt("behavior", num);
            builder.putLong("time_stamp", timeStamp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder.toJsonRequestBody();
    }

    /***
     *  个人中心喜欢信息查询
     */
    public static RequestBody buildLikeList(int num, long timeStamp) {
        JsonRequestBuilder builder = JsonRequestBuilder.build();
        try {
            builder.putAnyWay("cuid",
                    SharedPreferenceTools.getInstance().getCuid());
            // Same body shape as buildTingList.
            builder.putInt("num", 20);
            builder.putInt("behavior", num);
            builder.putLong("time_stamp", timeStamp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder.toJsonRequestBody();
    }

    /***
     * 删除个人中心发布好的信息
     */
    public static RequestBody buildDeleteMyTing(String articleId) {
        JsonRequestBuilder builder = JsonRequestBuilder.build();
        try {
            builder.putAnyWay("cuid",
                    SharedPreferenceTools.getInstance().getCuid());
            // The article id is forwarded as given.
            builder.putAnyWay("article_id",
                    articleId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder.toJsonRequestBody();
    }

}
