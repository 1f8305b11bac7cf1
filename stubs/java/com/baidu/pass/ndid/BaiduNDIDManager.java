// Stand-in for the Baidu Pass NDID SDK's BaiduNDIDManager (not served by any registry). The only caller
// (BaiduGIDManager.initConfig) asks for the configuration and ignores it; the stand-in has no NDID configuration.
package com.baidu.pass.ndid;

public class BaiduNDIDManager {
    private static BaiduNDIDManager instance;

    public static synchronized BaiduNDIDManager getInstance() {
        if (instance == null) {
            instance = new BaiduNDIDManager();
        }
        return instance;
    }

    public void getConfiguration() {
    }
}
