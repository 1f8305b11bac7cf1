package com.baidu.xgroup.plugin.analytics;

import android.content.Context;

import com.baidu.mobstat.StatService;

import java.util.Map;

public class AnalyticManager {
    /**
     * Every event method here sends this label. It is not final, so reassigning it changes the
     * label of all later events.
     */
    public static String DEFAULT_LABEL = "xgroup";

    /**
     * 自定义事件统计
     *
     * @param context 应用CONTEXT
     * @param id      本次自定义事件的id，要求事先在网站的自定义事件一栏定义，格式为英文字母或者下划线
     */
    public static void onEvent(Context context, String id) {
        StatService.onEvent(context, id, DEFAULT_LABEL);
    }


    /**
     * 自定义事件统计
     *
     * @param context 应用CONTEXT
     * @param id      本次自定义事件的id，要求事先在网站的自定义事件一栏定义，格式为英文字母或者下划线
     * @param map     定义了和本次事件相关的属性。比如对于“音乐播放”事件，“播放歌曲名”属性可以设定为：
     *                HashMap tmp_map = new HashMap(); tmp_map.put("song_name",“the day you went away"); 该参数不能定义为null，否则会使SDK崩溃。
     */
    public static void onEvent(Context context, String id, Map<String, String> map) {
        // The 1 is the count, so each call records one occurrence carrying the map's attributes.
        StatService.onEvent(context, id, DEFAULT_LABEL, 1, map);

    }


    /**
     * 自定义事件统计
     *
     * @param context 应用CONTEXT
     * @param id      本次自定义事件的id，要求事先在网站的自定义事件一栏定义，格式为英文字母或者下划线
     * @param millis  事件持续的时间，单位为毫秒。
     */
    public static void onEventDuration(Context context, String id, long millis) {
        StatService.onEventDuration(context, id, DEFAULT_LABEL, millis);
    }


    /**
     * 页面统计，手动调用接口。APP可调用 onPageStart 和 onPageEnd 接口来统计各activity和fragment的加载时长。 注：fragment使用需要SDK SubPackage版本
     *
     * @param context  应用CONTEXT
     * @param pageName 页面的名称String，自定义
     */
    public static void onPageStart(Context context, String pageName) {
        StatService.onPageStart(context, pageName);
    }

    /**
     * 页面统计，手动调用接口。APP可调用 onPageStart 和 onPageEnd 接口来统计各activity和fragment的加载时长。 注：fragment使用需要SDK SubPackage版本
     *
     * @param context  应用CONTEXT
     * @param pageName 页面的名称String，自定义
     */
    public static void onPageEnd(Context context, String pageName) {
        // Pass the same pageName that onPageStart received for this page.
        StatService.onPageEnd(context, pageName);
    }


    /**
     * 统计一个统计信息字段是怎样从一个事件开始到结束的
     *
     * @param context 应用CONTEXT
     * @param id      表示事件
     */
    public static void onEventStart(Context context, String id) {

        // Pair this with onEventEnd using the same id. Both calls read DEFAULT_LABEL, so changing
        // it in between gives the end call a different label.
        StatService.onEventStart(context, id, DEFAULT_LABEL);
    }

    /**
     * 统计一个统计信息字段是怎样从一个事件结束的
     *
     * @param context 应用CONTEXT
     * @param id      表示事件
     */
    public static void onEventEnd(Context context, String id) {

        StatService.onEventEnd(context, id, DEFAULT_LABEL);
    }

}
