/*
 * Hosts the web settings page and carries out the native actions it requests. The page reads
 * session values and the app version through getInitData, opens native screens by name, and starts
 * logout; each bridge call that touches the UI is moved to the UI thread first. Logout takes two
 * steps. Confirming the dialog signs out of the account service, and LogoutRunnable runs 2000 ms
 * later on mHandler. If the sign-out took effect, it clears local user state, closes the socket
 * and restarts at the login screen. onStop cancels any pending runnable, and onResume runs the
 * login check whenever the app reports no login.
 */
package com.baidu.xgroup.module.me;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.webkit.JavascriptInterface;

import com.baidu.sapi2.SapiAccountManager;
import com.baidu.xgroup.AppManager;
import com.baidu.xgroup.R;
import com.baidu.xgroup.base.ui.IBasePresenter;
import com.baidu.xgroup.data.net.response.ArticleEntity;
import com.baidu.xgroup.module.common.LoginStatusHelper;
import com.baidu.xgroup.module.common.event.ChangeFragmentEvent;
import com.baidu.xgroup.module.common.event.UnreadChangeEvent;
import com.baidu.xgroup.module.common.socket.SocketManager;
import com.baidu.xgroup.module.login.LoginActivity;
import com.baidu.xgroup.plugin.analytics.AnalyticManager;
import com.baidu.xgroup.plugin.passport.PassPortManager;
import com.baidu.xgroup.util.SharedPreferenceTools;
import com.baidu.xgroup.view.CommonCenterDialog;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import org.json.JSONObject;

public class MySettingActivity extends BaseWebViewActivity<MySettingActivity.CurrentJSCallback> implements MeContract.View {

    public static final String KEY_INIT_DATA_CUID = "cuid";
    public static final String KEY_INIT_DATA_BDUSS = "bduss";
    public static final String KEY_INIT_DATA_APP_VERSION = "appVersion";

    public static final String PAGE_NAME_ACCOUNT_MANAGE = "accountManage";
    public static final String PAGE_NAME_MY_BLACK_LIST = "myBlackList";
    public static final String PAGE_NAME_PUSH_SETTING = "pushSetting";
    public static final String PAGE_NAME_FEED_BACK = "feedBack";
    public static final String PAGE_NAME_ABOUT = "about";

    /**
     * Created on first use and then reused, so its listener is attached only once.
     */
    public CommonCenterDialog logOutDialog; //注销对话框
    /**
     * Created on the activity's thread, so delayed runnables run there; onStop clears it.
     */
    public Handler mHandler = new Handler();

    @Override
    public String getLoadUrl() {
        mTopBar.setCenterText("设置");
        return "https://tingtongapp.baidu.com/static/xgroup-h5/#/setting";
    }

    @Override
    public CurrentJSCallback createJSCallback() {
        return new CurrentJSCallback();
    }

    /**
     * Returns a MePresenter; LogoutRunnable casts getPresenter() to that type.
     */
    @Override
    public IBasePresenter getSubWebViewPresenter() {
        return new MePresenter(this);
    }

    public class CurrentJSCallback extends BaseWebViewJSCallBack {
        public CurrentJSCallback() {
            super();
        }

        @Override
        @JavascriptInterface
        public String getInitData() {
            // appVersion is an empty string when the package lookup fails.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(KEY_INIT_DATA_CUID, SharedPreferenceTools.getInstance().getCuid());
                jsonObject.put(KEY_INIT_DATA_BDUSS, SharedPreferenceTools.getInstance().getBduss());
                jsonObject.put(KEY_INIT_DATA_APP_VERSION, getAppVersion());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return jsonObject.toString();
        }

        @JavascriptInterface
        public void logoutButtonClicked() {
            // Bridge calls arrive on a WebView background thread, and the dialog must be shown on
            // the UI thread.
            MySettingActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showEnsureLogOutDialog();
                }
            });
        }

        @JavascriptInterface
        public void jumpToPageByName(final String pageName) {
            MySettingActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    intentToPageByName(pageName);
                }
            });
        }
    }

    /**
     * Names not listed fall through the switch and do nothing; a null name throws, as a string
     * switch does on null.
     */
    public void intentToPageByName(String pageName) {
        switch (pageName) {
            case PAGE_NAME_ACCOUNT_MANAGE:
                //账号管理
                PassPortManager.jumpToAccountCenter();
                break;
            case PAGE_NAME_MY_BLACK_LIST:
                //我的黑名单
                startActivity(new Intent(this,MyBlackListActivity.class));
                break;
            case PAGE_NAME_PUSH_SETTING:
                //推送设置
                startActivity(new Intent(this,MySettingPushStatusActivity.class));
                break;
            case PAGE_NAME_FEED_BACK:
                //反馈
                startActivity(new Intent(this,FeedbackActivity.class));
                break;
            case PAGE_NAME_ABOUT:
                //关于
                Intent intent = new Intent(this,AboutActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Looks up this app's own package; returns an empty string if NameNotFoundException is thrown.
     */
    private String getAppVersion() {
        String versionName = "";
        try {
            PackageManager pm = this.getApplicationContext().getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    private void showEnsureLogOutDialog() {
        if (logOutDialog == null) {
            logOutDialog = new CommonCenterDialog(this, R.style.dialog);
            logOutDialog.setOnCompleteListener(new CommonCenterDialog.OnCompleteListener() {
                @Override
                public void leftButtonClick() {
                    AnalyticManager.onEvent(MySettingActivity.this, "setting-logout-dialog-cancel");
                }

                @Override
                public void rightButtonClick() {
                    AnalyticManager.onEvent(MySettingActivity.this, "setting-logout-dialog-sure");
                    // The progress bar stays up until LogoutRunnable hides it after a successful
                    // sign-out.
                    showProgressBar();
                    PassPortManager.logOutPassport();
                    // The login state is checked 2000 ms after logOutPassport returns instead of
                    // right away.
                    mHandler.postDelayed(new LogoutRunnable(),2000);
                }
            });
        }
        // The labels and message are set after every show, including when the dialog is reused.
        logOutDialog.show();
        logOutDialog.setButtonText("取消", "确定");
        logOutDialog.setContent("确认退出登录？");
    }

    @Override
    public void onResume() {
        super.onResume();

        if (!LoginStatusHelper.isLogin()) {
            LoginStatusHelper.checkLoginStatus(MySettingActivity.this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Passing null removes every pending callback, so a logout still waiting when the screen
        // stops never runs.
        mHandler.removeCallbacksAndMessages(null);
    }

    public class LogoutRunnable implements Runnable {
        public LogoutRunnable (){
        }
        @Override
        public void run() {
            // If the account still reports a login, nothing is cleared and the runnable does
            // nothing.
            if(SapiAccountManager.getInstance().isLogin()) {
                return;
            }

            SharedPreferenceTools.getInstance().setUserLoginStatus(5);
            ((MePresenter)getPresenter()).userLogOutApp();
            MySettingActivity.this.hideProgressBar();

            ChangeFragmentEvent event = new ChangeFragmentEvent();
            event.setPage(0);
            EventBus.getDefault().post(event);

            //清楚本地用户信息
            SharedPreferenceTools.getInstance().clean();
            EventBus.getDefault().post(new UnreadChangeEvent());
            //断开Socket连接
            SocketManager.getInstance().close();
            //跳转登录页面
            MySettingActivity.this.startActivity(new Intent(MySettingActivity.this, LoginActivity.class));
            // The login screen is started before every tracked activity is finished.
            AppManager.getAppManager().finishAllActivity();
        }
    }

    /**
     * Required by MeContract.View; this screen loads no article list.
     */
    @Override
    public void onGetListResult(List<ArticleEntity> list) {
    }

    @Override
    public void onDeleteMyTingItemResult(int position) {

    }
}
