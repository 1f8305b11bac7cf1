/*
 * Shows the login screen, with links to the user agreement and privacy pages, a login button and a
 * button that enters the home screen without logging in. Login goes through LoginPresenter: a
 * Passport web login, or an existing session, leads to onLoginSuccess. That method saves the uid,
 * opens the socket connection and asks the presenter whether the account is registered. The
 * presenter then calls back onRegisterSuccess or unRegister. Each path writes its own login-status
 * value to shared preferences before moving on.
 */
package com.baidu.xgroup.module.login;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.baidu.sapi2.SapiAccount;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.shell.result.WebAuthResult;
import com.baidu.xgroup.AppManager;
import com.baidu.xgroup.R;
import com.baidu.xgroup.base.ui.BaseActivity;
import com.baidu.xgroup.module.common.socket.SocketManager;
import com.baidu.xgroup.module.main.HomeActivity;
import com.baidu.xgroup.module.register.BasicInfoActivity;
import com.baidu.xgroup.util.SharedPreferenceTools;

public class LoginActivity extends BaseActivity<LoginContract.Presenter> implements LoginContract.View {
    public TextView mUserProtocolText;
    public TextView mSecretRightText;
    public TextView mLoginBtn;
    public TextView mUnLoginBtn;

    @Override
    public LoginContract.Presenter createPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.login_activity_layout;
    }

    @Override
    public void initView() {
        mTopBar.setVisibility(View.GONE);
        mUserProtocolText = (TextView) findViewById(R.id.tv_user_protocol);
        mSecretRightText = (TextView) findViewById(R.id.tv_secret_right);
        // The activity itself listens to all four text views and tells them apart by view id in
        // onClick.
        mUserProtocolText.setOnClickListener(this);
        mSecretRightText.setOnClickListener(this);
        mLoginBtn = (TextView) findViewById(R.id.login_btn);
        mUnLoginBtn = (TextView) findViewById(R.id.unlogin_btn);
        mLoginBtn.setOnClickListener(this);
        mUnLoginBtn.setOnClickListener(this);
        mTopBar.hideLeftBack();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_user_protocol:
                Intent userIntent = new Intent(this, UserProtocolActivity.class);
                // Both policy pages are opened with the extra isNeedLogined set to 0.
                userIntent.putExtra("isNeedLogined", 0);
                startActivity(userIntent);
                break;
            case R.id.tv_secret_right:
                Intent secretIntent = new Intent(this, SecretRightActivity.class);
                secretIntent.putExtra("isNeedLogined", 0);
                startActivity(secretIntent);
                break;
            case R.id.login_btn:
                // An existing Passport session skips the web login and runs the same steps that
                // onLoginSuccess runs after a web login.
                if (SapiAccountManager.getInstance().isLogin()) {
                    onLoginSuccess(null);
                } else {
                    getPresenter().doLogin(this);
                }
                break;
            case R.id.unlogin_btn:
                // Guest entry records status 5 and opens HomeActivity without clearing the
                // AppManager activities, unlike the registered path.
                SharedPreferenceTools.getInstance().setUserLoginStatus(5);
                Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
                startActivity(intent);
            default:
                break;
        }
    }

    @Override
    public void onLoginSuccess(WebAuthResult result) {
        SharedPreferenceTools.getInstance().setUserLoginStatus(3);
        // The result argument is not read; the uid comes from the Passport session and stays as
        // stored when there is no session.
        SapiAccount sapiAccount = SapiAccountManager.getInstance().getSession();
        if (sapiAccount != null) {
            SharedPreferenceTools.getInstance().setUid(sapiAccount.uid);
        }
        // The socket connection starts before the registration check, so it is opened whatever
        // that check returns.
        SocketManager.getInstance().createConnect();
        // Control passes to the presenter, which calls onRegisterSuccess or unRegister, or shows
        // an error.
        getPresenter().isRegister();
    }

    @Override
    public void onRegisterSuccess() {
        SharedPreferenceTools.getInstance().setUserLoginStatus(2);
        // The activities held by AppManager are finished before HomeActivity starts, so the new
        // screen does not sit above the login flow.
        AppManager.getAppManager().finishAllActivity();
        Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
        startActivity(intent);
    }

    @Override
    public void unRegister() {
        // The login status is not changed here, so it keeps the 3 written in onLoginSuccess while
        // the user fills in basic info.
        AppManager.getAppManager().finishAllActivity();
        startActivity(new Intent(this, BasicInfoActivity.class));
    }
}
