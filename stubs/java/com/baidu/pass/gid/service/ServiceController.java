// Stand-in for the Baidu Pass GID SDK's ServiceController (not served by any registry): takes the GID events and
// reports each to the GID server through the in-tree GidReporter, with the configuration set on BaiduGIDManager.
package com.baidu.pass.gid.service;

import android.app.Application;

import com.baidu.pass.gid.BaiduGIDConfig;
import com.baidu.pass.gid.BaiduGIDManager;
import com.baidu.pass.gid.GidReporter;
import com.baidu.pass.gid.utils.Event;

public class ServiceController {
    private static ServiceController instance;

    public static synchronized ServiceController getInstance(Application application) {
        if (instance == null) {
            instance = new ServiceController();
        }
        return instance;
    }

    public void onEvent(Event event, Object[] args) {
        BaiduGIDConfig config = BaiduGIDManager.getCurrentConfig();
        if (config != null) {
            new GidReporter(config).report(event);
        }
    }
}
