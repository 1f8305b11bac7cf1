/*
 * Builds JSON request bodies for registration and for device and online-state reporting. Each
 * method reads cuid from the SharedPreferenceTools singleton, adds its own fields inside a try
 * that logs any failure through LogUtils, and returns the body. The two on/off-line builders
 * derive a logged-in flag from whether the stored bduss is empty, and buildOffLineInfo also adds
 * the stored badge count.
 */
package com.baidu.xgroup.data.net.request;

import android.os.Build;
import android.text.TextUtils;

import com.baidu.xgroup.data.net.JsonRequestBuilder;
import com.baidu.xgroup.util.LogUtils;
import com.baidu.xgroup.util.SharedPreferenceTools;

import okhttp3.RequestBody;

/**
 * Description:注册页面的接口参数
 */
public class ReqRegister {

    /**
     * 登记uid与channelid绑定用，用于向网络用户推送消息。
     */
    public static RequestBody buildAddDevice(String mchannelId) {

        JsonRequestBuilder builder = JsonRequestBuilder.build();

        try {
            builder.putAnyWay("cuid", SharedPreferenceTools.getInstance().getCuid());
            // Always 1 here, whatever the stored login state.
            builder.putAnyWay("type", 1);//类型，0：未登录(取默认channnel_id)1：已登录
            builder.putAnyWay("operate_sys", 1);//0：未知 1：android ...
            // Brand and OS release joined as "BRAND;android-RELEASE", e.g. brand "acme" with
            // release "9" gives "acme;android-9".
            builder.putAnyWay("device_msg", Build.BRAND + ";android-" + Build.VERSION.RELEASE);//设备品牌和OS版本
            builder.putAnyWay("channel_id", mchannelId);
        } catch (Exception e) {
            LogUtils.e("生成请求参数失败：buildAddDevice");
        }
        return builder.toJsonRequestBody();
    }

    /**
     * 设置默认channelId
     */
    public static RequestBody buildDefaultCuid() {

        JsonRequestBuilder builder = JsonRequestBuilder.build();

        try {
            builder.putAnyWay("cuid", SharedPreferenceTools.getInstance().getCuid());
        } catch (Exception e) {
            LogUtils.e("生成请求参数失败：buildDefaultCuid");
        }
        return builder.toJsonRequestBody();

    }

    /**
     * 注册校验学生，取regionid相关
     */
    public static RequestBody buildRecommendSchool(String regionId) {

        //{"regionid":"1","cuid":"xxxx"}
        JsonRequestBuilder builder = JsonRequestBuilder.build();
        try {
            // regionId is sent as the string given.
            builder.putAnyWay("regionid", regionId);
            builder.putAnyWay("cuid", SharedPreferenceTools.getInstance().getCuid());
        } catch (Exception e) {
            LogUtils.e("生成请求参数失败：buildRecommendSchool");
        }
        return builder.toJsonRequestBody();
    }

    /**
     * 验证昵称是否重复
     */
    public static RequestBody buildverificationName(String nick_name) {

        //{"cuid":"xxxx", "nick_name":"xxxx"}
        JsonRequestBuilder builder = JsonRequestBuilder.build();
        try {

            // The name is forwarded as typed; nothing is trimmed or checked here.
            builder.putAnyWay("cuid", SharedPreferenceTools.getInstance().getCuid());
            builder.putAnyWay("nick_name", nick_name);

        } catch (Exception e) {
            LogUtils.e("生成请求参数失败：buildVerificationName");
        }
        return builder.toJsonRequestBody();
    }

    /**
     * 注册账号请求
     */
    public static RequestBody buildSaveUserInfo(int sex, int year, int month, int day, String name, String anonymousName, String city, String school, String hobby) {

//    {"sex":性别,"year","month","day","user_name","anonymous":匿名,"regionid","school","interests","cuid"}
        JsonRequestBuilder builder = JsonRequestBuilder.build();
        try {
            // Birth date goes out as three separate ints, with no range check on month or day.
            builder.putInt("sex", sex);
            builder.putInt("year", year);
            builder.putInt("month", month);
            builder.putInt("day", day);
            builder.putAnyWay("user_name", name);// 用户名称
            builder.putAnyWay("anonymous", anonymousName);// 匿名名称
            // The city argument is sent under the key regionid.
            builder.putAnyWay("regionid", city);
            builder.putAnyWay("school", school);
            builder.putAnyWay("interests", hobby);// 爱好
            builder.putAnyWay("cuid", SharedPreferenceTools.getInstance().getCuid());

        } catch (Exception e) {
            LogUtils.e("生成请求参数失败：buildSaveUserInfo");
        }
        return builder.toJsonRequestBody();
    }

    /**
     * 用户上下线时的网络请求，自动切换用户和游客请求
     */
    public static RequestBody buildOnAndOffLineInfo() {

        JsonRequestBuilder builder = JsonRequestBuilder.build();

        try {
            /**上下线信息
             * 参数：
             * cuid         channel id/CUID
             * type         已登录为1，否则为0
             */

            builder.putAnyWay("cuid", SharedPreferenceTools.getInstance().getCuid());
            // TextUtils.isEmpty is true for both null and "", so a missing or blank bduss gives 0
            // and any non-empty token gives 1.
            builder.putAnyWay("type", TextUtils.isEmpty(SharedPreferenceTools.getInstance().getBduss()) ? 0 : 1);//已登录为1，否则为0
        } catch (Exception e) {
            LogUtils.e("生成请求参数失败：buildOnAndOffLineInfo");
        }
        return builder.toJsonRequestBody();
    }

    /**
     * 游客 上下线的网络请求
     * <p/>
     * 参数：
     * cuid         channel id/CUID
     * type         已登录为1，否则为0
     * unread_num   未读数目
     */
    public static RequestBody buildOffLineInfo() {

        JsonRequestBuilder builder = JsonRequestBuilder.build();

        try {

            builder.putAnyWay("cuid", SharedPreferenceTools.getInstance().getCuid());
            // Same logged-in rule as buildOnAndOffLineInfo.
            builder.putAnyWay("type", TextUtils.isEmpty(SharedPreferenceTools.getInstance().getBduss()) ? 0 : 1);//已登录为1，否则为0
            // Adds the badge count stored in preferences as the unread count.
            builder.putAnyWay("unread_num", SharedPreferenceTools.getInstance().getBadgeNum());//未读数目
        } catch (Exception e) {
            LogUtils.e("生成请求参数失败：buildOffLineInfo");
        }
        return builder.toJsonRequestBody();
    }
}
