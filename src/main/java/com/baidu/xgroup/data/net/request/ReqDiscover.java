/*
 * Builds the JSON request bodies for the discover and map screens. Each method starts a fresh
 * JsonRequestBuilder, puts the cuid read from the SharedPreferenceTools singleton plus its own
 * fields, and returns builder.toJsonRequestBody(). The methods share no state, so they can be
 * called in any order. An exception while filling fields is caught, and the body is still built
 * from whatever keys were put before it.
 */
package com.baidu.xgroup.data.net.request;

import com.baidu.xgroup.data.net.JsonRequestBuilder;
import com.baidu.xgroup.util.LogUtils;
import com.baidu.xgroup.util.SharedPreferenceTools;

import okhttp3.RequestBody;

/**
 * 构建发现页接口请求参数
 */
@SuppressWarnings("all")
public class ReqDiscover {

    /**
     * 是否开启地图功能信息上传
     */
    public static RequestBody isOpenMapRquest(int allow) {

        JsonRequestBuilder builder = JsonRequestBuilder.build();

        // If filling fails, only a log line is written; the caller still gets a body, which may
        // lack the allow key.
        try {

            builder.putAnyWay("cuid", SharedPreferenceTools.getInstance()
                    .getCuid());
            // allow is forwarded as the int given, with no range check.
            builder.putAnyWay("allow", allow);

        } catch (Exception e) {
            LogUtils.e("接口参数生成失败->用户是否开启地图功能信息上传");
        }
        return builder.toJsonRequestBody();

    }

    /***
     * 登陆之后获取用户信息
     */
    public static RequestBody buildAppUserInfo() {
        JsonRequestBuilder builder = JsonRequestBuilder.build();
        try {

            builder.putAnyWay("cuid", SharedPreferenceTools.getInstance().getCuid());

            // Field names requested back, joined below into one semicolon-separated string.
            String[] strs = new String[]{
                    "uid",
                    "nick_name",
                    "anonymous",
                    "vip_flag",
                    "sex",
                    "age",
                    "school_id",
                    "school",
                    "star_sign"
            };
            //获取msgList
            StringBuffer msgList = new StringBuffer();
            // Each name gets a trailing ';', giving "uid;nick_name;...;star_sign;".
            for (int i = 0; i < strs.length; i++) {
                msgList.append(strs[i] + ";");
            }
            // Drops the last ';', so nine names give eight separators. The array is never empty,
            // so length() - 1 never goes below zero.
            String msg = msgList.substring(0, msgList.length() - 1);
            builder.putAnyWay("msg_list", msg);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder.toJsonRequestBody();
    }

    /***
     * Me页的开启、关闭气泡
     */
    public static RequestBody buildBellStatus(boolean open) {
        JsonRequestBuilder builder = JsonRequestBuilder.build();
        try {

            builder.putAnyWay("cuid", SharedPreferenceTools.getInstance().getCuid());
            builder.putAnyWay("open", open);//开关

        } catch (Exception e) {
        }
        return builder.toJsonRequestBody();
    }

    /***
     * 关闭实时地图请求
     */
    public static RequestBody buildChangeRealTimeSchoolMode(boolean open) {
        JsonRequestBuilder builder = JsonRequestBuilder.build();
        try {

            builder.putAnyWay("cuid", SharedPreferenceTools.getInstance().getCuid());
            // Produces exactly the same keys as buildBellStatus.
            builder.putAnyWay("open", open);//开关

        } catch (Exception e) {

        }
        return builder.toJsonRequestBody();
    }

    /**
     * 气泡数据上传
     */
    public static RequestBody buildMapGetSimilarUser(double mLatitude,
                                            double mLongtitude, String mscale, boolean isRealTime,
                                            int upperAge, int lowerAge, boolean isMale, boolean isFemale, boolean isIdentify) {

        JsonRequestBuilder builder = JsonRequestBuilder.build();
        try {
            //{"cuid":xxx,"longtitude","latitude","measuring_scale","realtime_mode",
            //upper_age, lower_age, gender, identify_flag}

            builder.putAnyWay("cuid", SharedPreferenceTools.getInstance().getCuid());
            // Parameters arrive latitude first, but keys are filled by name, so swapping the
            // arguments at a call site would silently swap the coordinates.
            builder.putAnyWay("longtitude", mLongtitude);// 经、纬度
            builder.putAnyWay("latitude", mLatitude);
            // The scale goes out as the string given, not as a number.
            builder.putAnyWay("measuring_scale", mscale);// 比例尺
            builder.putAnyWay("realtime_mode", isRealTime);//实时地图标识

            // Nothing here checks that lowerAge is not above upperAge; both are forwarded as
            // given.
            builder.putAnyWay("upper_age", upperAge);// 年龄
            builder.putAnyWay("lower_age", lowerAge);// 年龄
            // Checking both boxes and checking neither both map to "not selected". Only a single
            // checked box narrows the filter, e.g. isMale=true and isFemale=false gives "male".
            if (isMale && isFemale) {
                builder.putAnyWay("gender", "not selected");// 性别（male\female\not selected）
            } else if (isMale && !isFemale) {
                builder.putAnyWay("gender", "male");
            } else if (!isMale && isFemale) {
                builder.putAnyWay("gender", "female");
            } else {
                //全部都取消
                builder.putAnyWay("gender", "not selected");// 性别（male\female\not selected）
            }
            // 认证标识 1 认证  2 未认证
            if (isIdentify) {
                builder.putAnyWay("identify_flag", 1);// 优质认证标识
            } else {
                builder.putAnyWay("identify_flag", 2);// 优质认证标识
            }
        } catch (Exception e) {
        }

        return builder.toJsonRequestBody();
    }

    /**
     * 上传实时地图信息
     */
    public static RequestBody buildReportRealTimeLoc(double mLatitude,
                                            double mLongtitude) {
        JsonRequestBuilder builder = JsonRequestBuilder.build();
        try {
            builder.putAnyWay("cuid", SharedPreferenceTools.getInstance().getCuid());
            builder.putAnyWay("longtitude", mLongtitude);// 经、纬度
            builder.putAnyWay("latitude", mLatitude);

        } catch (Exception e) {
        }

        return builder.toJsonRequestBody();
    }

    /**
     * 气泡-设置页，关闭了所有好友气泡请求
     */
    public static RequestBody buildBellGetSimilarUser(int upperAge, int lowerAge, boolean isMale, boolean isFemale, boolean isIdentify) {
        JsonRequestBuilder builder = JsonRequestBuilder.build();
        try {
            // Same age, gender and identify mapping as buildMapGetSimilarUser, without location,
            // scale or real-time keys.
            builder.putAnyWay("cuid", SharedPreferenceTools.getInstance().getCuid());
            builder.putAnyWay("upper_age", upperAge);// 年龄
            builder.putAnyWay("lower_age", lowerAge);// 年龄
            if (isMale && isFemale) {
                builder.putAnyWay("gender", "not selected");// 性别（male\female\not selected）
            } else if (isMale && !isFemale) {
                builder.putAnyWay("gender", "male");// 性别（male\female\not selected）
            } else if (!isMale && isFemale) {
                builder.putAnyWay("gender", "female");// 性别（male\female\not selected）
            } else {
                builder.putAnyWay("gender", "not selected");// 性别（male\female\not selected）
            }
            // 认证标识 1 认证  2 未认证
            if (isIdentify) {
                builder.putAnyWay("identify_flag", 1);// 优质认证标识
            } else {
                builder.putAnyWay("identify_flag", 2);// 优质认证标识
            }
        } catch (Exception e) {
        }
        return builder.toJsonRequestBody();
    }


    /**
     * Discover页面获取开启气泡和同校即地图的状态
     */
    public static RequestBody buildGetSettingOpen() {

        JsonRequestBuilder builder = JsonRequestBuilder.build();
        try {

            // The body carries only the cuid.
            String cuid = SharedPreferenceTools.getInstance().getCuid();
            builder.putAnyWay("cuid", cuid);
        } catch (Exception e) {

        }
        return builder.toJsonRequestBody();
    }

}
