/*
 * Server-side settings for GID reporting, read from and written to JSON. fromJson builds a config
 * from the server response or from the preferences copy, and toJson writes the same keys back, so
 * a saved config can be read again. Defaults depend on the path: fromJson fills repGray with
 * DEFAULT_REP_GRAY and timeFreq with 24, while a config made directly keeps the field values 0 and
 * 1.
 */
package com.baidu.pass.gid;

import com.baidu.pass.ndid.base.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GidServerConfig {

    /**
     * A -1 entry in forbidReportIds blocks every report.
     */
    public static final int FORBID_ALL_IDS = -1;
    // 默认的gray
    public static final int DEFAULT_REP_GRAY = 1000000;
    // 获取gid默认间隔 30 分钟
    public static final int DEFAULT_GET_GID_REP_INTERVAL = 30;


    /**
     * Shorts, so fromJson narrows each JSON number; ints outside short range wrap.
     */
    public List<Short> forbidReportIds = new ArrayList<Short>();

    /**
     * Event ids whose reports are blocked one by one.
     */
    public List<Integer> forbidReportEvents = new ArrayList<Integer>();
    /**
     * Id under which privateKey is saved in the preferences key map.
     */
    public int keyId = 1;
    // 时间频率
    public int timeFreq = 1;
    // 定位时间间隔
    public int locTimeInterval = 2;

    // 上报灰度阈值，本地随机值不大于该值时上报
    public int repGray = 0;
    // 获取GID刷新时间，单位分钟
    public int gidRepInterval = 30;


    // 下发的私钥
    public String privateKey;

    // 数据上传url
    public String pushUrl;
    // 是否异步跟换Cookie
    public boolean asyncCookie;


    public static final String KEY_FORBID_REPORT_IDS = "forbid_report_ids";
    public static final String KEY_FORBID_REPORT_EVENTS = "forbid_report_events";
    public static final String KEY_ID = "key_id";
    public static final String KEY_PRIVATE_KEY = "private_key";

    public static final String KEY_TIME_FREQ = "time_freq";
    public static final String KEY_LOC_TIME_INTERVAL = "loc_time_interval";
    public static final String KEY_GET_GID_REP_INTERVAL = "get_gid_rep_interval";

    public static final String KEY_REP_GRAY = "rep_gray";
    public static final String KEY_URL_PUSH = "url_push";
    public static final String KEY_PASS_HTTPCLIENT_ASYNC_COOKIE = "pass_httpclient_async_cookie";


    /**
     * Missing fields take the defaults below; optString gives "" for a missing privateKey or
     * pushUrl, never null.
     */
    public static GidServerConfig fromJson(JSONObject obj) {
        GidServerConfig config = new GidServerConfig();
        config.keyId = obj.optInt(KEY_ID, 1);
        config.privateKey = obj.optString(KEY_PRIVATE_KEY);
        JSONArray forbidReportIdsJson = obj.optJSONArray(KEY_FORBID_REPORT_IDS);
        if (forbidReportIdsJson != null) {
            for (int i = 0; i < forbidReportIdsJson.length(); i++) {
                // The cast wraps large values, for example 70000 becomes 4464; a non-numeric
                // element becomes 0.
                config.forbidReportIds.add((short) forbidReportIdsJson.optInt(i));
            }
        }
        JSONArray forbidReportEventIdsJson = obj.optJSONArray(KEY_FORBID_REPORT_EVENTS);
        if (forbidReportEventIdsJson != null) {
            for (int i = 0; i < forbidReportEventIdsJson.length(); i++) {
                config.forbidReportEvents.add(forbidReportEventIdsJson.optInt(i));
            }
        }
        // 默认为24
        config.timeFreq = obj.optInt(KEY_TIME_FREQ, 24);
        // 默认为2
        config.locTimeInterval = obj.optInt(KEY_LOC_TIME_INTERVAL, GidServerConfig.DEFAULT_LOC_TIME_INTERVAL);
        // A missing rep_gray becomes 1,000,000, which lets every client's draw (0–999,999) pass
        // the gray check.
        config.repGray = obj.optInt(KEY_REP_GRAY, GidServerConfig.DEFAULT_REP_GRAY);
        // Minutes between GID refreshes; BaiduGIDManager.getGID multiplies it into milliseconds.
        config.gidRepInterval = obj.optInt(KEY_GET_GID_REP_INTERVAL, GidServerConfig.DEFAULT_GET_GID_REP_INTERVAL);

        config.pushUrl = obj.optString(KEY_URL_PUSH);
        // Absent means false.
        config.asyncCookie = obj.optBoolean(KEY_PASS_HTTPCLIENT_ASYNC_COOKIE, false);

        return config;
    }

    // 默认定位时间间隔
    public static final int DEFAULT_LOC_TIME_INTERVAL = 2;

    /**
     * @return 取消上传event
     */
    public List<Integer> getForbidReportEvents() {
        return forbidReportEvents;
    }

    /**
     * Returns the live list, so changes made by a caller change this config.
     */
    public List<Short> getForbidReportIds() {
        return forbidReportIds;
    }

    public int getKeyId() {
        return keyId;
    }

    public int getTimeFreq() {
        return timeFreq;
    }

    public int getLocTimeInterval() {
        return locTimeInterval;
    }

    public int getRepGray() {
        return repGray;
    }

    public int getGidRepInterval() {
        return gidRepInterval;
    }

    public String getPrivateKey() {
        return privateKey;
    }

    public String getPushUrl() {
        return pushUrl;
    }

    public boolean isAsyncCookieEnabled() {
        return asyncCookie;
    }

    /**
     * Writes every field under the same keys fromJson reads. A JSONException only drops the fields
     * not yet written, and the method still returns a JSON string.
     */
    public String toJson() {
        JSONObject obj = new JSONObject();
        try {
            JSONArray forbidReportIds1 = new JSONArray();
            for (Short ids : forbidReportIds) {
                // Widened to int so the JSON holds plain numbers that fromJson narrows back to the
                // same short.
                forbidReportIds1.put((int) ids);
            }
            obj.put(KEY_FORBID_REPORT_IDS, forbidReportIds1);

            JSONArray forbidReportEvents1 = new JSONArray();
            for (Integer event : forbidReportEvents) {
                forbidReportEvents1.put((int) event);
            }
            obj.put(KEY_FORBID_REPORT_EVENTS, forbidReportEvents1);

            obj.put(KEY_TIME_FREQ, timeFreq);
            obj.put(KEY_LOC_TIME_INTERVAL, locTimeInterval);
            obj.put(KEY_REP_GRAY, repGray);
            obj.put(KEY_GET_GID_REP_INTERVAL, gidRepInterval);
            obj.put(KEY_ID, keyId);
            // Putting a null privateKey or pushUrl removes the key, and fromJson then reads it
            // back as "".
            obj.put(KEY_PRIVATE_KEY, privateKey);
            obj.put(KEY_URL_PUSH, pushUrl);
            obj.put(KEY_PASS_HTTPCLIENT_ASYNC_COOKIE, asyncCookie);
        } catch (JSONException e) {
            LogUtil.logException(e);
        }
        return obj.toString();
    }
}
