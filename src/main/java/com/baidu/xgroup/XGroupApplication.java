/*
 * Sets up app-wide services once per process in onCreate: the analytics channel and tracing, the
 * map SDK with BD09LL coordinates, passport listeners and the account manager, preferences, the
 * database manager and the Weibo SDK. It also keeps a static reference to itself for
 * getApplication. It counts started activities, telling a StatusPresenter to go online when the
 * count rises to one and offline when it falls to zero. Activities are handed to AppManager as
 * they are created and destroyed.
 */
package com.baidu.xgroup;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mobstat.MtjConfig;
import com.baidu.mobstat.StatService;
import com.baidu.xgroup.data.db.XDaoManager;
import com.baidu.xgroup.module.main.StatusPresenter;
import com.baidu.xgroup.module.me.InvitePresenter;
import com.baidu.xgroup.plugin.passport.PassPortManager;
import com.baidu.xgroup.util.FileUtils;
import com.baidu.xgroup.util.LogUtils;
import com.baidu.xgroup.util.SharedPreferenceTools;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;

public class XGroupApplication extends MultiDexApplication {

    /**
     * Set at the start of init, so getApplication returns null until onCreate has run.
     */
    public static XGroupApplication mXGroupApplication;

    public static final String REDIRECT_URL = "http://www.sina.com";
    // 应用申请的高级权限
    public static final String SCOPE =
            "email,direct_messages_read,direct_messages_write,"
                    + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                    + "follow_app_official_microblog," + "invitation_write";

    public StatusPresenter statusPresenter;

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    public static XGroupApplication getApplication() {
        return mXGroupApplication;
    }

    public void init(Context context) {
        mXGroupApplication = this;
        LogUtils.setDebug(false);
        String appChannel = FileUtils.getAppChannel(this);
        // An empty or missing channel from FileUtils is reported as "default".
        StatService.setAppChannel(this, TextUtils.isEmpty(appChannel) ? "default" :
                appChannel, true);
        //设置信息聚合的策略
        StatService.setFeedTrack(MtjConfig.FeedTrackStrategy.TRACK_SINGLE);
        //关闭调试开关
        StatService.setDebugOn(false);
        StatService.autoTrace(this);

        //百度地图初始化
        SDKInitializer.initialize(this);
        SDKInitializer.setCoordType(CoordType.BD09LL);

        PassPortManager.registerPassGlobalListeners(this);
        PassPortManager.initSapiAccountManager(this);
        SharedPreferenceTools.setContext(this);

        XDaoManager.getInstance();
        XDaoManager.init(this);

        WbSdk.install(context, new AuthInfo(context, "YOUR_WEIBO_APP_KEY", REDIRECT_URL,
                SCOPE)); // 授权信息

        // statusPresenter must exist before the callbacks are registered, because
        // onActivityStarted and onActivityStopped call it without a null check.
        statusPresenter = new StatusPresenter();
        registerActivityLifecycleCallbacks(mActivityLifecycleCallbacks);

        invitePresenter = new InvitePresenter();
        invitePresenter.readAndSaveClickBoard(context);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        init(this);
    }


    /**
     * Counts activities between onStart and onStop; only the 0-to-1 and 1-to-0 transitions change
     * online status.
     */
    public int mActivityCount;
    public InvitePresenter invitePresenter;
    public Application.ActivityLifecycleCallbacks mActivityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            AppManager.getAppManager().addActivity(activity);
            LogUtils.d(activity + "onCreate");
        }

        @Override
        public void onActivityStarted(Activity activity) {
            mActivityCount++;
            // When one activity opens another, the new one starts before the old one stops, so the
            // count goes 1, 2, 1 and neither transition fires.
            if (mActivityCount == 1) {
                // 应用从后台回到前台
                statusPresenter.onLine();
            }
            LogUtils.d(activity + "onActivityStarted");

        }

        @Override
        public void onActivityResumed(Activity activity) {
            LogUtils.d(activity + "onActivityResumed");

        }

        @Override
        public void onActivityPaused(Activity activity) {
            LogUtils.d(activity + "onActivityPaused");

        }

        @Override
        public void onActivityStopped(Activity activity) {
            mActivityCount--;
            if (mActivityCount == 0) {
                //应用进入后台
                statusPresenter.offLine();
            }
            LogUtils.d(activity + "onActivityStopped");

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Pairs with the addActivity call made in onActivityCreated.
            AppManager.getAppManager().finishActivity(activity);
            LogUtils.d(activity + "onActivityDestroyed");

        }
    };

}
