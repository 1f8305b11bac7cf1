/*
 * Builds JSON request bodies for the post feed: likes, comments, post details, recommendations,
 * other feed tabs and publishing. Each method starts its own builder, puts the cuid from the
 * SharedPreferenceTools singleton first, then its own fields, and returns the body. Exceptions
 * while filling are swallowed, except in buildGetAppUserInfo, which prints them. Optional keys
 * such as reply_comment_id, article_id and cache_article_id_list are added only when their string
 * is non-empty.
 */
package com.baidu.xgroup.data.net.request;

import android.text.TextUtils;

import com.baidu.xgroup.data.net.JsonRequestBuilder;
import com.baidu.xgroup.util.SharedPreferenceTools;

import okhttp3.RequestBody;

/**
 * Description:淘期的接口参数
 */
@SuppressWarnings("all")
public class ReqTing {


    /***
     * 点赞
     */
    public static RequestBody buildLike(String tingID, String hidden, int position) {
        JsonRequestBuilder builder = JsonRequestBuilder.build();
        try {
            builder.putAnyWay("cuid",
                    SharedPreferenceTools.getInstance().getCuid());
            builder.putAnyWay("article_id", tingID);
            // The hidden argument is sent under anonymous.
            builder.putAnyWay("anonymous", hidden);
            builder.putInt("position", position);

        } catch (Exception e) {

        }

        return builder.toJsonRequestBody();
    }

    /**
     * 取消点赞
     */
    public static RequestBody buildUnLike(String tingID) {
        JsonRequestBuilder builder = JsonRequestBuilder.build();
        try {
            builder.putAnyWay("cuid",
                    SharedPreferenceTools.getInstance().getCuid());
            builder.putAnyWay("article_id", tingID);

        } catch (Exception e) {

        }

        return builder.toJsonRequestBody();
    }

    /**
     * A body with cuid alone. It matches ReqRegister.buildDefaultCuid, except that failures here
     * are not logged.
     */
    public static RequestBody buildDefaultCuid() {

        JsonRequestBuilder builder = JsonRequestBuilder.build();

        try {

            builder.putAnyWay("cuid", SharedPreferenceTools.getInstance().getCuid());

        } catch (Exception e) {

        }
        return builder.toJsonRequestBody();
    }

    /**
     * 获取帖子详情
     */
    public static RequestBody buildGetContentDetail(String articleid, int position) {

        JsonRequestBuilder builder = JsonRequestBuilder.build();
        try {
            builder.putAnyWay("cuid",
                    SharedPreferenceTools.getInstance().getCuid());
            builder.putAnyWay("article_id", articleid);
            // position is sent as an int, using the same values documented for buildAddComment.
            builder.putInt("position", position);
        } catch (Exception e) {
        }
        return builder.toJsonRequestBody();
    }

    /**
     * 添加用户评论
     *
     * @param position        0:首页，1:热度列表页，2:其它
     * @param commentID       被回复的评论id，为空时不回复
     */
    public static RequestBody buildAddComment(String anonymous_name, int comment_type, String article_id, String comment_content, int position, String commentID) {

        JsonRequestBuilder builder = JsonRequestBuilder.build();
        try {
            builder.putAnyWay("cuid",
                    SharedPreferenceTools.getInstance().getCuid());
            builder.putAnyWay("anonymous", anonymous_name);
            builder.putInt("comment_type", comment_type);
            builder.putAnyWay("article_id", article_id);
            builder.putAnyWay("comment_content", comment_content);
            builder.putInt("position", position);
            // A null or empty commentID leaves out reply_comment_id, so the comment posts as a
            // top-level comment rather than a reply.
            if (commentID != null && commentID.length() > 0) {
                builder.putAnyWay("reply_comment_id", commentID);
            }
        } catch (Exception e) {
        }

        return builder.toJsonRequestBody();
    }

    /***
     * 删除自己的评论
     */
    public static RequestBody buildRemoveComment(String commentID) {

        JsonRequestBuilder builder = JsonRequestBuilder.build();
        try {
            builder.putAnyWay("cuid",
                    SharedPreferenceTools.getInstance().getCuid());
            builder.putAnyWay("comment_id", commentID);
        } catch (Exception e) {
        }

        return builder.toJsonRequestBody();
    }

    /***
     * 第一次登陆查询个人信息
     */
    public static RequestBody buildGetAppUserInfo() {
        JsonRequestBuilder builder = JsonRequestBuilder.build();
        try {

            builder.putAnyWay("cuid", SharedPreferenceTools.getInstance().getCuid());
            // Eight names, one fewer than ReqDiscover.buildAppUserInfo, which also asks for
            // star_sign.
            String[] strs = new String[]{
                    "uid",
                    "nick_name",
                    "anonymous",
                    "vip_flag",
                    "sex",
                    "age",
                    "school_id",
                    "school"};
            //获取msgList
            StringBuffer msgList = new StringBuffer();
            for (int i = 0; i < strs.length; i++) {
                msgList.append(strs[i] + ";");
            }
            // Removes the trailing ';', giving "uid;nick_name;...;school".
            String msg = msgList.substring(0, msgList.length() - 1);
            builder.putAnyWay("msg_list", msg);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder.toJsonRequestBody();
    }

    /***
     * 推荐帖子列表
     *
     * @param cacheArticleIdList 已缓存的帖子id，为空时不上传
     * @param articleId          为空时不上传
     */
    public static RequestBody buildTingRecommend(String cacheArticleIdList, String articleId) {

        //  请求：{"cuid":'xxxx',"num":20,"article_id":"b0d0-xxx","cache_article_id_list":"xxx"}
        JsonRequestBuilder builder = JsonRequestBuilder.build();
        try {
            builder.putAnyWay("cuid", SharedPreferenceTools.getInstance().getCuid());
            // Page size is fixed at 20.
            builder.putInt("num", 20);
            // isEmpty covers both null and "", so either leaves out article_id.
            if (!TextUtils.isEmpty(articleId)) {
                builder.putAnyWay("article_id", articleId);
            }

            StringBuffer sb = new StringBuffer();
            // For a null argument, append writes "null", but the check below tests the original
            // argument, so that text is never sent.
            sb.append(cacheArticleIdList);
            if (!TextUtils.isEmpty(cacheArticleIdList)) {
                // The substring spans the whole buffer, so the value sent equals
                // cacheArticleIdList.
                builder.putAnyWay("cache_article_id_list", sb.substring(0, sb.toString().length()));
            }
        } catch (Exception e) {

        }
        return builder.toJsonRequestBody();
    }

    /***
     * 淘页其它页面
     */
    public static RequestBody buildTingOtherType(int behavior, long timeStamp, int type) {
        JsonRequestBuilder builder = JsonRequestBuilder.build();
        try {
            builder.putAnyWay("cuid", SharedPreferenceTools.getInstance().getCuid());
            // Fixed page size of 20, matching the list builders in ReqMe.
            builder.putInt("num", 20);
            builder.putInt("behavior", behavior);
            builder.putLong("time_stamp", timeStamp);
            builder.putInt("type", type);
        } catch (Exception e) {
        }

        return builder.toJsonRequestBody();
    }

    /**
     * 发布帖子请求
     *
     * @param articleType 地域类型
     * @param contentType 图像类别，0 图文混排 1 纯文本 2 纯图片 3 视频
     * @param videoId     视频id
     * @param videoIv     视频截屏
     * @param type        0: 普通，1: 深度阅读
     */
    public static RequestBody buildPublishArticle(String anonymous, int articleType, int contentType, String contentText, String pictures,
                                         String videoId, String videoIv, String forwardId, int type) {
        JsonRequestBuilder builder = JsonRequestBuilder.build();
        try {
            builder.putAnyWay("cuid", SharedPreferenceTools.getInstance().getCuid());
            builder.putAnyWay("anonymous", anonymous);
            builder.putInt("article_type", articleType);
            builder.putInt("content_type", contentType);
            builder.putAnyWay("content_text", contentText);
            // pictures is forwarded as one string; any list format is built by the caller.
            builder.putAnyWay("pictures", pictures);
            //视频相关信息
            builder.putAnyWay("video_id", videoId);
            builder.putAnyWay("video_img", videoIv);
            builder.putAnyWay("forward_article_id", forwardId);
            // type goes through putAnyWay, unlike the int fields above, which use putInt.
            builder.putAnyWay("type", type);
        } catch (Exception e) {
        }

        return builder.toJsonRequestBody();
    }

}
