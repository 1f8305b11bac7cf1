/*
 * Hosts the web push-notification settings page and supplies its native state. getInitData reports
 * the session values, whether the system lets this app post notifications, and the two stored
 * in-app switches. pushChanged saves the new switch values the page sends back. When the page asks
 * for the system setting, the activity sets isJumpToSetting and opens the app's system details
 * screen. The next onResume then reloads the page, so the system permission is read again after
 * the user may have changed it.
 */
package com.baidu.xgroup.module.me;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.support.v4.app.NotificationManagerCompat;
import android.webkit.JavascriptInterface;

import com.baidu.xgroup.data.net.response.PushSettingEntity;
import com.baidu.xgroup.util.JumpUtils;
import com.baidu.xgroup.util.SharedPreferenceTools;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONObject;

public class MySettingPushStatusActivity extends BaseWebViewActivity<MySettingPushStatusActivity.CurrentJSCallback> {

    public static final String KEY_INIT_DATA_CUID = "cuid";
    public static final String KEY_INIT_DATA_BDUSS = "bduss";
    public static final String KEY_INIT_DATA_IS_PUSH_OPEN = "isPushOpen";
    public static final String KEY_INIT_DATA_TING_PUSH = "tingPush";
    public static final String KEY_INIT_DATA_CHAT_PUSH = "chatPush";

    public static final String PAGE_NAME_SYSTEM_PUSH_SETTING = "systemPushSetting";

    /**
     * Set just before leaving for system settings and cleared by the next onResume, which is the
     * only resume that reloads.
     */
    public boolean isJumpToSetting;

    @Override
    public String getLoadUrl() {
        // Cleared whenever the page address is requested, so a fresh load never starts with a
        // pending reload.
        isJumpToSetting = false;
        mTopBar.setCenterText("推送通知设置");
        return "https://tingtongapp.baidu.com/static/xgroup-h5/#/pushsetting";
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isJumpToSetting){
            isJumpToSetting = false;
            // A full reload restarts the page, so values it fetches on load, including the system
            // permission, are read again.
            mWebView.reload();
        }
    }

    @Override
    public CurrentJSCallback createJSCallback() {
        return new CurrentJSCallback();
    }

    public class CurrentJSCallback extends BaseWebViewJSCallBack {
        public CurrentJSCallback() {
            super();
        }

        @Override
        @JavascriptInterface
        public String getInitData() {
            // If a put throws, the keys already written are still returned to the page.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(KEY_INIT_DATA_CUID, SharedPreferenceTools.getInstance().getCuid());
                jsonObject.put(KEY_INIT_DATA_BDUSS, SharedPreferenceTools.getInstance().getBduss());
                jsonObject.put(KEY_INIT_DATA_IS_PUSH_OPEN, isSystemAppPushOpened());
                jsonObject.put(KEY_INIT_DATA_TING_PUSH, SharedPreferenceTools.getInstance().getPushSetting().isTingPush());
                jsonObject.put(KEY_INIT_DATA_CHAT_PUSH, SharedPreferenceTools.getInstance().getPushSetting().isChatPush());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return jsonObject.toString();
        }

        @JavascriptInterface
        public void pushChanged(final String obj) {
            // Runs on the UI thread. tingPush and chatPush must both be present and readable as
            // booleans, or getBoolean throws and nothing is saved.
            MySettingPushStatusActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject jsonObject = new JSONObject(obj);
                        PushSettingEntity pushSettingEntity = new PushSettingEntity();
                        pushSettingEntity.setTingPush(jsonObject.getBoolean(KEY_INIT_DATA_TING_PUSH));
                        pushSettingEntity.setChatPush(jsonObject.getBoolean(KEY_INIT_DATA_CHAT_PUSH));
                        SharedPreferenceTools.getInstance().setPushSetting(pushSettingEntity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @JavascriptInterface
        public void jumpToPageByName(final String pageName) {
            MySettingPushStatusActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (pageName.equals(PAGE_NAME_SYSTEM_PUSH_SETTING)) {
                        // The flag is set before the jump so the resume on return sees it.
                        isJumpToSetting = true;
                        JumpUtils.jumpToApplicationDetailInSetting(MySettingPushStatusActivity.this);
                    }
                }
            });
        }
    }

    /**
     * Names looked up by reflection on AppOpsManager, used only below API 24.
     */
    public static final String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";
    public static final String CHECK_OP_NO_THROW = "checkOpNoThrow";

    private boolean isSystemAppPushOpened() {
        // From API 24 on, NotificationManagerCompat answers directly.
        if (Build.VERSION.SDK_INT >= 24) {
            NotificationManagerCompat manager = NotificationManagerCompat.from(this);
            return manager.areNotificationsEnabled();
        }

        // Below API 24 the check asks AppOpsManager whether this app's uid and package may post
        // notifications, using reflection to reach its checkOpNoThrow method and its
        // OP_POST_NOTIFICATION constant.
        AppOpsManager mAppOps = (AppOpsManager) this.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = this.getApplicationInfo();
        String pkg = this.getApplicationContext().getPackageName();
        int uid = appInfo.uid;

        Class appOpsClass;
        // 低版本系统通过反射检查通知权限
        try {
            appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW, Integer.TYPE, Integer.TYPE, String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION);

            // Field.get ignores its argument for a static field, so this reads the constant's op
            // code.
            int value = (int)opPostNotificationValue.get(Integer.class);
            // Only MODE_ALLOWED counts as enabled; every other mode returns false.
            return ((int)checkOpNoThrowMethod.invoke(mAppOps, Integer.valueOf(value), Integer.valueOf(uid), pkg) == AppOpsManager.MODE_ALLOWED);

        } catch (ClassNotFoundException
                | NoSuchMethodException | NoSuchFieldException
                | InvocationTargetException | IllegalAccessException | RuntimeException e) {
            // Any reflection failure reports notifications as enabled.
            return true;
        }
    }
}
