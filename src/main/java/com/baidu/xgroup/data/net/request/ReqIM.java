/*
 * Builds JSON request bodies for chat and friend actions. The first three methods take cuid as an
 * argument instead of reading it from SharedPreferenceTools, while buildOtherUserInfo reads it
 * from the singleton. Each call makes a new builder, puts its keys inside a try that swallows
 * exceptions, and returns the body either way.
 */
package com.baidu.xgroup.data.net.request;

import com.baidu.xgroup.data.net.JsonRequestBuilder;
import com.baidu.xgroup.util.SharedPreferenceTools;

import okhttp3.RequestBody;

/**
 * 构建聊天接口请求参数
 */
@SuppressWarnings("all")
public class ReqIM {

    /**
     * 聊天页面头部（校草）
     */
    public static RequestBody buildChatRoom(String cuid, String ruid, int chatType, int msgFlag) {

        //{"cuid":'xxxx',"ruid":1234567,chat_type:1,"msg_flag":3}
        JsonRequestBuilder builder = JsonRequestBuilder.build();
        try {
            builder.putAnyWay("cuid", cuid);
            builder.putAnyWay("ruid", ruid);
            // chatType and msgFlag are forwarded unchecked; their meanings are only those listed
            // in the trailing comments.
            builder.putAnyWay("chat_type", chatType);//会话类型，1：IM 2：环信
            builder.putAnyWay("msg_flag", msgFlag);//msg_flag，1 ；查询聊天信息，2；查询好友关系，3；查询所有信息

        } catch (Exception e) {

        }

        return builder.toJsonRequestBody();
    }

    /**
     * 添加黑名单
     */
    public static RequestBody buildAddBlackList(String cuid, String ruid) {

        //{"cuid":'xxxx',"ruid":"123456"}

        JsonRequestBuilder builder = JsonRequestBuilder.build();
        try {
            builder.putAnyWay("cuid", cuid);
            builder.putAnyWay("ruid", ruid);

        } catch (Exception e) {

        }

        return builder.toJsonRequestBody();
    }

    /**
     * 添加好友
     */
    public static RequestBody buildAddFriend(String cuid, String ruid, String type) {

        //{"cuid":'xxxx',"ruid":"123456","type":"类型: pass 同意加友元，add 申请加友元"}
        JsonRequestBuilder builder = JsonRequestBuilder.build();
        try {
            builder.putAnyWay("cuid", cuid);
            builder.putAnyWay("ruid", ruid);
            // type is sent as the string given, e.g. "add" to apply or "pass" to accept, per the
            // comment above.
            builder.putAnyWay("type", type);
        } catch (Exception e) {
        }

        return builder.toJsonRequestBody();
    }


    /***
     * 获取用户详细信息
     */

    public static RequestBody buildOtherUserInfo(String uid) {

        JsonRequestBuilder builder = JsonRequestBuilder.build();

        try {
            builder.putAnyWay("cuid", SharedPreferenceTools.getInstance().getCuid());
            builder.putAnyWay("uid", uid);

            // Six names, joined below into "vip_flag;sex;school;nick_name;header_img;anonymous".
            String[] strs = new String[]{
                    "vip_flag",
                    "sex",
                    "school",
                    "nick_name",
                    "header_img",
                    "anonymous"
            };
            //获取msgList
            StringBuffer msgList = new StringBuffer();
            for (int i = 0; i < strs.length; i++) {
                msgList.append(strs[i] + ";");
            }
            // Removes the trailing ';' left by the loop.
            String msg = msgList.substring(0, msgList.length() - 1);
            builder.putAnyWay("msg_list", msg);

        } catch (Exception e) {
        }
        return builder.toJsonRequestBody();
    }

}
