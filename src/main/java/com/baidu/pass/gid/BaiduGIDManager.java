/*
 * Public entry point that starts the GID component and serves the cached GID. setConfig validates
 * and stores a static config, then starts work in stages: the service controller at once, a 3 s
 * delayed background init, and a main-thread init that in turn requests the server config and
 * reports a process-start event on the thread pool. All instance methods except the cookie helpers
 * call checkInitialized, so they throw until setConfig or initConfig has stored a config. Reads go
 * through GidPreferences, and network reports go through GidReporter on ThreadPoolService.
 */
package com.baidu.pass.gid;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.pass.gid.utils.Event;
import com.baidu.pass.gid.utils.GIDEvent;
import com.baidu.pass.ndid.BaiduNDIDManager;
import com.baidu.pass.ndid.base.utils.BaiduPassDomain;
import com.baidu.pass.ndid.base.utils.CookieUtil;
import com.baidu.pass.ndid.base.utils.LogUtil;
import com.baidu.pass.ndid.base.utils.TaskRunnable;
import com.baidu.pass.ndid.base.utils.ThreadPoolService;

import java.net.HttpCookie;
import java.util.Calendar;
import java.util.Date;

final public class BaiduGIDManager {
    public static String TAG = BaiduGIDManager.class.getSimpleName();
    public static final String KEY_GID_COOKIE_DEFAULT_DOMAIN = ".baidu.com";
    public static final String KEY_GID_COOKIE_DEFAULT_NAME = "GID";
    public static final String KEY_GID_COOKIE_NAME_BDPP_GID = "BDPP_GID";
    /**
     * Shared by every caller and by the background tasks; it is set only by initConfig and is not
     * cleared anywhere.
     */
    public static BaiduGIDConfig config;
    public static BaiduGIDManager instance;
    public static final String VERSION_NAME = "1.0.9";

    public static BaiduGIDConfig getCurrentConfig() {
        return config;
    }

    /**
     * Guards the instance methods: they throw IllegalStateException until a config has been
     * stored, even though getInstance itself works before init.
     */
    private void checkInitialized() {
        if (config == null) {
            throw new IllegalStateException(BaiduGIDManager.class.getSimpleName() + " have not been initialized");
        }
    }

    /**
     * Lazy singleton; synchronized so concurrent first calls create only one manager.
     */
    public static synchronized BaiduGIDManager getInstance() {
        if (instance == null) {
            instance = new BaiduGIDManager();
        }
        return instance;
    }

    /**
     * Only the first call with a null stored config does anything; later calls are ignored, even
     * with a different config.
     */
    public synchronized static void setConfig(final BaiduGIDConfig config) {
        if (BaiduGIDManager.config == null) {
            // Must run first: it validates the config and stores it, and the tasks posted below
            // read config.getApplication().
            initConfig(config);

            /* service组件 */
            com.baidu.pass.gid.service.ServiceController.getInstance(config.getApplication());

            /*简单初始化*/
            postDelayedInit(config.getApplication());
            // The main-thread step runs CommonUtil.initOnMainThread before the config request is
            // queued, so that request starts after the main-thread init.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    com.baidu.pass.gid.base.utils.CommonUtil.initOnMainThread(config.getApplication());
                    // 请求gid服务端配置
                    ThreadPoolService.getInstance().execute(new TaskRunnable(new Runnable() {
                        @Override
                        public void run() {
                            new GidReporter(config).requestConfig();

                            // 上报进程启动事件
                            com.baidu.pass.gid.service.ServiceController.getInstance(config.getApplication())
                                    .onEvent(GIDEvent.BUSINESS_APP_PROCESS_START, new Object[0]);
                        }
                    }));
                }
            });
        }
    }

    /**
     * Throws IllegalArgumentException on a null config or a missing tpl, appId or application. As
     * a public method it can also replace the stored config directly, without the service and
     * delayed init that setConfig performs.
     */
    public static void initConfig(BaiduGIDConfig config) {
        if (config == null || TextUtils.isEmpty(config.getAppId())
                || TextUtils.isEmpty(config.getTpl())
                || config.getApplication() == null) {
            throw new IllegalArgumentException("tpl, appId, application can not be null, please use BaiduGIDConfig(Application application, String tpl, String appId)"
                    + "to initialize them.");
        }
        BaiduGIDManager.config = config;
        // Calls into the NDID manager so its configuration is prepared before any GID work uses
        // it.
        BaiduNDIDManager.getInstance().getConfiguration();
        // A config with no environment falls back to the online domain, so getConfigUrl and
        // getReportUrl always have a host.
        if (BaiduGIDManager.config.getEnvironment() == null) {
            BaiduGIDManager.config.setRuntimeEnvironment(BaiduPassDomain.DOMAIN_ONLINE);
        }
        LogUtil.setDebug(config.isDebug());
    }


    /**
     * Validates on the caller's thread, then sends the report on the thread pool, so failures
     * there are logged and not thrown back to the caller.
     */
    public void check(final Event event) {
        checkInitialized();
        if (event == null) {
            throw new IllegalArgumentException(Event.class.getSimpleName() + " can't be null");
        }
        ThreadPoolService.getInstance().execute(new TaskRunnable(new Runnable() {
            @Override
            public void run() {
                new GidReporter(getCurrentConfig()).report(event);
            }
        }));
    }

    /**
     * 获取GID的cookie字符串
     */
    public String getGIDCookie() {
        return getGIDCookie(KEY_GID_COOKIE_DEFAULT_NAME, KEY_GID_COOKIE_DEFAULT_DOMAIN);
    }

    /**
     * Returns an empty string when no GID is cached; otherwise the cookie expires 30 years from
     * now. Calling getGID here can also start a background refresh.
     */
    public String getGIDCookie(String keyName, String domain) {
        String gid = getGID();
        if (TextUtils.isEmpty(gid)) {
            return "";
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        int validYear = 30;
        if (TextUtils.isEmpty(gid)) {
            validYear = -30;
        }
        // Calendar.add handles month lengths and leap years, so a cookie built on 29 Feb gets 28
        // Feb thirty years later.
        cal.add(Calendar.YEAR, validYear);
        return CookieUtil.buildCookieString(keyName, gid, domain, cal.getTime());
    }


    public HttpCookie getBasicGIDCookie() {
        return getBasicGIDCookie(KEY_GID_COOKIE_DEFAULT_NAME, KEY_GID_COOKIE_DEFAULT_DOMAIN);
    }

    /**
     * Returns null, not an empty cookie, when no GID is cached.
     */
    public HttpCookie getBasicGIDCookie(String keyName, String domain) {
        String gid = getGID();
        if (TextUtils.isEmpty(gid)) {
            return null;
        }
        // The product is 946,080,000, which is 30 years of 365 days in seconds; the arithmetic is
        // done in long.
        return CookieUtil.buildHttpCookie(keyName, gid, domain, 3600L * 24 * 365 * 30);
    }


    public BaiduGIDConfig getConfig() {
        checkInitialized();
        return config;
    }

    /**
     * 超过上报间隔时异步刷新GID，返回本地缓存的GID
     *
     * @return 本地缓存的GID
     */
    public String getGID() {
        // Returns at once with the locally stored token and never waits for the refresh, so the
        // first call after install can return "" while a report is still running.
        checkInitialized();
        // 刷新GID
        ThreadPoolService.getInstance().execute(new TaskRunnable(new Runnable() {
            @Override
            public void run() {
                // The interval is in minutes; with the default 30 the threshold is 30*60*1000 =
                // 1,800,000 ms. The product is an int, so it stays correct only for intervals up
                // to 35,791 minutes. A never-reported install has a last time of 0, so it reports
                // at once.
                if (System.currentTimeMillis() - GidPreferences.getInstance(getCurrentConfig().getApplication()).getLastReportTime()
                        > GidPreferences.getInstance(getCurrentConfig().getApplication()).getServerConfig().getGidRepInterval() * 60 * 1000) {
                    new GidReporter(getCurrentConfig()).report(GIDEvent.BUSINESS_GET_GID);
                }
            }
        }));
        // Reads the decrypted token; GidPreferences turns a missing or undecryptable value into
        // "".
        return GidPreferences.getInstance(config.getApplication()).getGidToken();
    }


    /**
     * The delayed step goes from the main looper's handler to the thread pool, so
     * CommonUtil.initDelayed runs off the main thread.
     */
    public static void postDelayedInit(final Context context) {
        // 3秒延迟初始化
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                ThreadPoolService.getInstance().execute(new TaskRunnable(new Runnable() {
                    @Override
                    public void run() {
                        com.baidu.pass.gid.base.utils.CommonUtil.initDelayed(context);
                    }
                }));
            }
        }, 3 * 1000);
    }
}
