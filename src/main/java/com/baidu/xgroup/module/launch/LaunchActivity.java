/*
 * Launch screen that prepares stored state and then leaves routing to its presenter. initView
 * saves a device id if none is stored, turns login status 0 into 1, hides the top bar and calls
 * doCheckStatus one second later. The presenter answers with one of five callbacks, and each
 * callback starts the next screen and finishes this one.
 */
package com.baidu.xgroup.module.launch;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.baidu.xgroup.R;
import com.baidu.xgroup.base.ui.BaseActivity;
import com.baidu.xgroup.module.login.LoginActivity;
import com.baidu.xgroup.module.main.HomeActivity;
import com.baidu.xgroup.module.register.BasicInfoActivity;
import com.baidu.xgroup.util.CuidUtils;
import com.baidu.xgroup.util.SharedPreferenceTools;

public class LaunchActivity extends BaseActivity<LaunchContract.Presenter> implements LaunchContract.View {

    /**
     * Static handler shared by every instance, used only to post the delayed status check.
     */
    public static Handler mHandler = new Handler();

    @Override
    public LaunchContract.Presenter createPresenter() {
        return new LaunchPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.launch_activity_layout;
    }

    @Override
    public void initView() {
        // The cuid is generated once and stored, and later launches reuse it from preferences.
        if(TextUtils.isEmpty(SharedPreferenceTools.getInstance().getCuid())) {
            SharedPreferenceTools.getInstance().setCuid(CuidUtils.getCuid(this));
        }
        if(SharedPreferenceTools.getInstance().getUserLoginStatus()==0){
            //如果用户状态为默认状态 即为用户首次启动App  则赋值为初始状态
            SharedPreferenceTools.getInstance().setUserLoginStatus(1);
        }
        getTopBar().setVisibility(android.view.View.GONE);
        // Waits 1000 ms so the launch layout stays on screen before the presenter routes away.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getPresenter().doCheckStatus();
            }
        },1000);
    }

    /**
     * 首次安装
     */
    public void onFirstInstall() {
        // finish() removes the launch screen, so Back from the next screen does not return here.
        // The registered and both tourist callbacks all open HomeActivity.
        startActivity(new Intent(this,LoginActivity.class));
        finish();
    }

    /**
     * 第三方登录未填写其他基本信息
     */
    public void onLoginUnRegister() {
        startActivity(new Intent(this,BasicInfoActivity.class));
        finish();
    }

    /**
     * 登录已填写基本信息
     */
    public void onLoginRegister() {
        startActivity(new Intent(this,HomeActivity.class));
        finish();
    }

    /**
     * 未登录游客模式
     */
    public void onUnLoginTourist() {
        startActivity(new Intent(this,HomeActivity.class));
        finish();
    }

    /**
     * 登录游客模式
     */
    public void onLoginTourist() {
        startActivity(new Intent(this,HomeActivity.class));
        finish();
    }
}
