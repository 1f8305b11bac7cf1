/*
 * Talks to the server for one BaiduGIDConfig in two ways. requestConfig fetches the server config
 * and stores it together with any new private key. report sends an event after it passes the
 * network, forbid-list and gray checks. Both HTTP handlers are bound to the main looper and move
 * their parsing to ThreadPoolService. The report response is a Base64 binary record;
 * parseSystemInfo decodes it and saves the GID and DID tokens through GidPreferences.
 */
package com.baidu.pass.gid;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.baidu.pass.gid.base.utils.ColItemUtil;
import com.baidu.pass.gid.utils.Event;
import com.baidu.pass.http.HttpHashMap;
import com.baidu.pass.http.HttpResponseHandler;
import com.baidu.pass.http.PassHttpClient;
import com.baidu.pass.http.PassHttpParamDTO;
import com.baidu.pass.ndid.base.utils.LogUtil;
import com.baidu.pass.ndid.base.utils.TaskRunnable;
import com.baidu.pass.ndid.base.utils.ThreadPoolService;

import java.util.Date;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class GidReporter {
    /**
     * Must carry an application and an environment; getConfigUrl and getReportUrl dereference the
     * environment without a null check.
     */
    public BaiduGIDConfig config;


    public GidReporter(BaiduGIDConfig config) {
        this.config = config;
    }

    public static String TAG = "c";

    /**
     * The request carries only appid and tpl. The result is written to preferences later, on the
     * thread pool, so callers cannot wait for it.
     */
    public void requestConfig() {
        HttpHashMap httpHashMap = new HttpHashMap();
        httpHashMap.put("appid", config.getAppId());
        httpHashMap.put("tpl", config.getTpl());
        PassHttpParamDTO dto = com.baidu.pass.gid.base.utils.HttpParamUtil.build(config.getApplication(), getConfigUrl(), httpHashMap, null, com.baidu.pass.gid.base.utils.CommonUtil.getUserAgent(config), 0);
        // Failures only reach the base handler, so the previously stored server config stays in
        // use.
        new PassHttpClient().get(config.getApplication(), dto, new HttpResponseHandler(Looper.getMainLooper()) {
            @Override
            public void onSuccess(int statusCode, final String response) {
                // Parsing and the preference writes go to the thread pool rather than running in
                // the handler callback.
                ThreadPoolService.getInstance().execute(new TaskRunnable(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (TextUtils.isEmpty(response)) {
                                return;
                            }
                            LogUtil.debug(TAG, "response", response);

                            // A successful parse always overwrites the saved config, and at the
                            // end records the day of the month (1–31), for example 15 for an
                            // update on the 15th.
                            GidServerConfig config1 = GidServerConfig.fromJson(new JSONObject(response));
                            GidPreferences.getInstance(config.getApplication()).saveServerConfig(config1);
                            // A key is added only when its id is new and the key is non-empty; the
                            // active key id moves only then, so a repeated id keeps its first key.
                            Map<Integer, String> map = GidPreferences.getInstance(config.getApplication()).getPrivateKeyMap();
                            // 新增联网keyID
                            if (!map.containsKey(config1.getKeyId()) && !TextUtils.isEmpty(config1.getPrivateKey())) {
                                map.put(config1.getKeyId(), config1.getPrivateKey());
                                GidPreferences.getInstance(config.getApplication()).savePrivateKeyMap(map);
                                GidPreferences.getInstance(config.getApplication()).setPrivateKeyId(config1.getKeyId());
                            }

                            // 记录本次更新配置的日期
                            GidPreferences.getInstance(config.getApplication()).setUpdateConfigDate(new Date(System.currentTimeMillis()).getDate());
                        } catch (JSONException e) {
                            LogUtil.logException(e);
                        }
                    }
                }));
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
            }
        });
    }

    /**
     * The draw happens once: nextInt returns 0–999,999, which never equals the marker again. For
     * example, a stored draw of 420,000 reports when the server's repGray is 500,000 and is
     * skipped when it is 400,000.
     */
    private boolean isMeetGray() {
        // 随机一个数字，默认使用使用随机的数字作为因子
        int gray = GidPreferences.getInstance(config.getApplication()).getRepGray();
        if (gray == GidServerConfig.DEFAULT_REP_GRAY) {
            // 设置默认的gray
            Random randon = new Random();
            // Seeding with the clock gives a different draw on each install without any device
            // data.
            randon.setSeed(System.currentTimeMillis());
            gray = randon.nextInt(GidServerConfig.DEFAULT_REP_GRAY);
            GidPreferences.getInstance(config.getApplication()).setRepGray(gray);
        }
        LogUtil.debug(TAG, "checkMeetGray()", "gray", gray);
        // With no saved server config repGray is 0, so only a draw of exactly 0 reports. The
        // fromJson default of 1,000,000 lets every draw report.
        return gray <= GidPreferences.getInstance(config.getApplication()).getServerConfig().getRepGray();
    }

    /**
     * Returns silently when any gate fails: no network, all reports forbidden, this event
     * forbidden, or the client outside the gray. Reports only go out after the server config has
     * been stored.
     */
    @TargetApi(Build.VERSION_CODES.FROYO)
    public void report(final Event event) {
        if (!com.baidu.pass.gid.base.utils.NetworkUtil.isAvailable(config.getApplication())) {
            return;
        }

        // 服务端下发的禁止上报配置
        GidServerConfig gidServerConfig = GidPreferences.getInstance(config.getApplication()).getServerConfig();
        // The -1 sentinel is compared as a short because forbidReportIds holds Shorts; an Integer
        // -1 would never match.
        if (gidServerConfig.getForbidReportIds().contains((short) GidServerConfig.FORBID_ALL_IDS)) {
            LogUtil.log(TAG, new Object[]{"ForbidReportIDList"});
            return;
        }
        // Event ids are compared as Integers, the element type of forbidReportEvents.
        if (gidServerConfig.getForbidReportEvents().contains(event.getID())) {
            LogUtil.log(TAG, new Object[]{"ForbidReportEventsList"});
            return;
        }

        // 灰度判断
        if (!isMeetGray()) {
            LogUtil.log(TAG, new Object[]{"MeetGray"});
            return;
        }

        // A build failure is logged and recorded, then treated the same as an empty payload:
        // nothing is sent.
        String payload = null;
        try {
            payload = com.baidu.pass.gid.base.utils.ColItemUtil.buildReportData(config.getApplication(), event);
        } catch (Exception e) {
            LogUtil.logException(e);
            com.baidu.pass.gid.base.utils.CommonUtil.recordError(Log.getStackTraceString(e));
        }
        if (TextUtils.isEmpty(payload)) {
            LogUtil.log(TAG, new Object[]{"colItemInfos empty"});
            return;
        }
        // The whole payload travels in a single "data" form field.
        HttpHashMap httpHashMap = new HttpHashMap();
        httpHashMap.put("data", payload);
        PassHttpParamDTO dto = com.baidu.pass.gid.base.utils.HttpParamUtil.build(config.getApplication(), getReportUrl(), httpHashMap, null, com.baidu.pass.gid.base.utils.CommonUtil.getUserAgent(config), 0);
        LogUtil.debug(TAG, "reportUrl", getReportUrl());
        new PassHttpClient().post(config.getApplication(), dto, new HttpResponseHandler(Looper.getMainLooper()) {
            @Override
            public void onSuccess(int statusCode, final String response) {
                super.onSuccess(statusCode, response);
                // The decoding runs on the thread pool; last-report-time and token writes happen
                // there.
                ThreadPoolService.getInstance().execute(new TaskRunnable(new Runnable() {
                    @Override
                    public void run() {
                        handleResponse(GidReporter.this, response);
                    }
                }));
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onStart() {
                super.onStart();
            }
        });
    }

    public static BaiduGIDConfig getConfig(GidReporter gidReporter) {
        return gidReporter.config;
    }

    private String getConfigUrl() {
        String passUrl = config.getEnvironment().getConfigHost() + "/6bMWfDe8BsgCpNKfpU_Y_D3/static/appsapi/conf/appgid/android.json";
        return passUrl;
    }

    private String getReportUrl() {
        // A push URL sent by the server overrides the default passport endpoint.
        String pushUrl = GidPreferences.getInstance(config.getApplication()).getServerConfig().getPushUrl();
        if (!TextUtils.isEmpty(pushUrl)) {
            return pushUrl;
        }
        // passportAPI
        return config.getEnvironment().getPassportHost() + "/v1/push";
    }

    /**
     * Static bridge that lets the anonymous handler call the private parser.
     */
    public static void handleResponse(GidReporter gidReporter, String response) {
        gidReporter.parseSystemInfo(response);
    }

    /**
     * Stamps the last report time before decoding, so even a malformed response delays the next
     * refresh by the full interval. Header layout: magic at bytes 0–3, version 4–6, status 7, code
     * 8–9, then the message length at byte 10.
     */
    @TargetApi(Build.VERSION_CODES.FROYO)
    private void parseSystemInfo(String payload) {
        com.baidu.pass.gid.base.utils.ColItemUtil.ReportResponse cItem = new com.baidu.pass.gid.base.utils.ColItemUtil.ReportResponse();
        try {
            GidPreferences.getInstance(config.getApplication()).setLastReportTime(System.currentTimeMillis());
            // A null or non-Base64 response throws here; the outer catch logs it and the tokens
            // stay unchanged.
            byte[] bytes = Base64.decode(payload.getBytes(), Base64.DEFAULT);
            LogUtil.debug(TAG, "reportSystemInfo suc", bytes.length);
            // Magic Number 4byte
            cItem.magicNum = com.baidu.pass.gid.base.utils.ColItemUtil.unpackUint32(bytes, 0);
            LogUtil.debug(TAG, "unpackByte2Uint32 magicNum", cItem.magicNum);
            // Each index step must match the field width, or every later field is read from the
            // wrong offset.
            int index = 4;
            // version 版本号 3byte
            cItem.version = com.baidu.pass.gid.base.utils.ColItemUtil.unpackUint8(bytes, index);
            LogUtil.debug(TAG, "unpackByte2Uint32 version", cItem.version);
            // Only the first byte of the three-byte version field is read, but all three are
            // skipped.
            index += 3;
            // status 1byte
            cItem.status = com.baidu.pass.gid.base.utils.ColItemUtil.unpackUint8(bytes, index);
            LogUtil.debug(TAG, "unpackByte2Uint32 status", cItem.status);
            index += 1;
            // code 状态码 2byte
            cItem.code = com.baidu.pass.gid.base.utils.ColItemUtil.unpackUint16(bytes, index);
            index += 2;
            LogUtil.debug(TAG, "unpackByte2Uint32 code", cItem.code);
            // Any code other than 1 stops parsing, and nothing is saved.
            if (cItem.code != 1) {
                return;
            }
            // 消息长度 1byte，随后为消息内容
            cItem.msgLength = com.baidu.pass.gid.base.utils.ColItemUtil.unpackUint8(bytes, index);
            index += 1;
            LogUtil.debug(TAG, "unpackByte2Uint32 msgLength", cItem.msgLength);
            cItem.msg = com.baidu.pass.gid.base.utils.ColItemUtil.unpackString(bytes, index, cItem.msgLength);
            index += cItem.msgLength;
            LogUtil.debug(TAG, "unpackByte2Uint32 msg", cItem.msg);

            // Entries are id (1 byte), length (1 byte), then value. For example, an entry at 11
            // with length 5 takes bytes 13–17, and the next entry starts at 18. Unknown ids are
            // skipped by their length.
            while (index < bytes.length) {
                int keyId = com.baidu.pass.gid.base.utils.ColItemUtil.unpackUint8(bytes, index);
                index += 1;
                int tokenLength = com.baidu.pass.gid.base.utils.ColItemUtil.unpackUint8(bytes, index);
                index += 1;
                String info = com.baidu.pass.gid.base.utils.ColItemUtil.unpackString(bytes, index, tokenLength);
                index += tokenLength;
                // If an id repeats, the last entry with that id wins.
                if (keyId == com.baidu.pass.gid.base.utils.ColItemUtil.ItemType.GID_TOKEN.getIndex()) {
                    cItem.gidKeyId = keyId;
                    cItem.gidLength = tokenLength;
                    cItem.gidToken = info;
                    LogUtil.debug(TAG, "GIDToken", "key id", keyId, "dataLength", tokenLength, info);
                } else if (keyId == com.baidu.pass.gid.base.utils.ColItemUtil.ItemType.DID_TOKEN.getIndex()) {
                    cItem.didKeyId = keyId;
                    cItem.didLength = tokenLength;
                    cItem.didToken = info;
                    LogUtil.debug(TAG, "DIDToken", "key id", keyId, "dataLength", tokenLength, info);
                }
            }
        } catch (Exception e) {
            // Tokens parsed before the exception are kept, so a record cut short can still save a
            // complete earlier token.
            LogUtil.logException(e);
        }
        // Saves only non-empty tokens, so a response without a GID entry keeps the previous GID.
        if (cItem.code == 1) {
            if (!TextUtils.isEmpty(cItem.gidToken)) {
                GidPreferences.getInstance(config.getApplication()).setGidToken(cItem.gidToken);
            }
            if (!TextUtils.isEmpty(cItem.didToken)) {
                GidPreferences.getInstance(config.getApplication()).setDidToken(cItem.didToken);
            }
        }
    }
}
