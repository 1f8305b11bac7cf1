/*
 * Holds the values the GID manager needs at start-up: the application, the tpl and appId strings,
 * a debug flag, and the runtime environment. The environment stays null until
 * setRuntimeEnvironment is called; BaiduGIDManager.initConfig fills it with the online domain if
 * it is still null.
 */
package com.baidu.pass.gid;

import android.app.Application;

import com.baidu.pass.ndid.base.utils.BaiduPassDomain;

public class BaiduGIDConfig {

    public boolean debug;

    public Application application;

    public String tpl;

    public String appId;

    // 运行环境
    public BaiduPassDomain environment;

    /**
     * The manager's initConfig rejects this config if application is null or tpl or appId is
     * empty, so all three must be real values.
     */
    public BaiduGIDConfig(Application application, String tpl, String appId) {
        this.application = application;
        this.tpl = tpl;
        this.appId =appId;
    }

    /**
     *
     * @param debug 开关，默认关闭
     */
    public void debug(boolean debug) {
        // Read once by BaiduGIDManager.initConfig to switch LogUtil's debug output, so set it
        // before the config is handed over.
        this.debug = debug;
    }

    public String getAppId() {
        return appId;
    }

    public Application getApplication() {
        return application;
    }

    public BaiduPassDomain getEnvironment() {
        return environment;
    }

    public String getTpl() {
        return tpl;
    }

    public boolean isDebug() {
        return debug;
    }

    /**
     * 跟环境相关的初始化
     *
     * @param environment 环境
     */
    public void setRuntimeEnvironment(BaiduPassDomain environment) {
        this.environment = environment;
    }
}
