/*
 * Pairs the login screen with its presenter: the view reacts to web login success and to a
 * registered or unregistered result, while the presenter starts login and the registration check.
 */
package com.baidu.xgroup.module.login;

import android.content.Context;

import com.baidu.sapi2.shell.result.WebAuthResult;
import com.baidu.xgroup.base.ui.IBasePresenter;
import com.baidu.xgroup.base.ui.IBaseView;

public interface LoginContract {
    interface View extends IBaseView {
        void onLoginSuccess(WebAuthResult result);

        void onRegisterSuccess();

        void unRegister();
    }

    interface Presenter extends IBasePresenter<View> {
        void doLogin(Context context);

        void isRegister();

    }
}
