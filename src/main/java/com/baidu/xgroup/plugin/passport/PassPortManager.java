package com.baidu.xgroup.plugin.passport;

import android.content.Context;

import com.baidu.sapi2.PassportSDK;
import com.baidu.sapi2.SapiAccountManager;

/**
 * Passport (sapi2) set-up, account centre and logout for the app.
 */
public class PassPortManager {

    /**
     * Application context the Passport pages are started from when no Activity is at hand.
     */
    public static Context sContext;

    public static void registerPassGlobalListeners(Context context) {
        sContext = context.getApplicationContext();
    }

    /**
     * Loads the Passport session saved by an earlier login.
     */
    public static void initSapiAccountManager(Context context) {
        SapiAccountManager.getInstance().init(context);
    }

    public static void jumpToAccountCenter() {
        PassportSDK.getInstance().startAccountCenter(sContext);
    }

    public static void logOutPassport() {
        SapiAccountManager.getInstance().logout();
    }
}
