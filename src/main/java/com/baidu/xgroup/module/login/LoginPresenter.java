/*
 * Drives login for LoginContract.View in two stages. doLogin opens the Passport web login and
 * brackets it with analytics page-start and page-end events. On success it returns to the view's
 * onLoginSuccess. isRegister, which the view calls from there, sends a sign-in request whose
 * result is ignored and a registration query. The query's flag picks onRegisterSuccess or
 * unRegister. One register repository is created per presenter and serves both requests.
 */
package com.baidu.xgroup.module.login;

import android.content.Context;

import com.baidu.sapi2.PassportSDK;
import com.baidu.sapi2.dto.WebLoginDTO;
import com.baidu.sapi2.shell.listener.WebAuthListener;
import com.baidu.sapi2.shell.result.WebAuthResult;
import com.baidu.xgroup.base.BaseObserver;
import com.baidu.xgroup.base.Callback;
import com.baidu.xgroup.base.ui.BasePresenter;
import com.baidu.xgroup.data.RepositoryProvider;
import com.baidu.xgroup.data.net.response.EmptyEntity;
import com.baidu.xgroup.data.net.response.RegisterEntity;
import com.baidu.xgroup.data.source.RegisterRepository;
import com.baidu.xgroup.module.common.event.UserLoginSuccessEvent;
import com.baidu.xgroup.module.main.StatusPresenter;
import com.baidu.xgroup.plugin.analytics.AnalyticManager;
import com.baidu.xgroup.util.SharedPreferenceTools;

import org.greenrobot.eventbus.EventBus;

public class LoginPresenter extends BasePresenter<LoginContract.View> implements LoginContract.Presenter {

    public RegisterRepository mRegisterRepository;

    public LoginPresenter(LoginContract.View v) {
        super(v);
        mRegisterRepository = RepositoryProvider.generateRegisterRepository();
    }

    @Override
    public void doLogin(final Context context) {
        AnalyticManager.onPageStart(context, "register_page");
        PassportSDK passportSDK = PassportSDK.getInstance();
        // An empty WebLoginDTO is passed, so the login runs with the DTO's default settings.
        WebLoginDTO webLoginDTO = new WebLoginDTO();
        passportSDK.startLogin(context, new WebAuthListener() {
            @Override
            public void onFailure(WebAuthResult webAuthResult) {
                // On failure only the cancel event and page end are logged; the view is not told,
                // so the login screen stays as it is.
                AnalyticManager.onEvent(context, "register_cancel");
                AnalyticManager.onPageEnd(context, "register_page");
            }

            @Override
            public void onSuccess(WebAuthResult webAuthResult) {
                // The view is notified before the analytics page is closed.
                getView().onLoginSuccess(webAuthResult);
                AnalyticManager.onPageEnd(context, "register_page");
            }
        }, webLoginDTO);
    }

    @Override
    public void isRegister() {
        // The progress bar stays up until the error branch hides it or a success branch leaves the
        // screen.
        getView().showProgressBar();
        // Sign-in and the registration query are subscribed back to back without waiting for each
        // other, and the sign-in outcome is dropped either way.
        mRegisterRepository.signIn().subscribe(new BaseObserver<>(new Callback<EmptyEntity>() {
            @Override
            public void onSuccess(EmptyEntity entity) {

            }

            @Override
            public void onError(int code, String msg) {

            }
        }));
        mRegisterRepository.isRegister().subscribe(new BaseObserver<>(new Callback<RegisterEntity>() {
            @Override
            public void onSuccess(RegisterEntity entity) {
                // For a registered account the code posts UserLoginSuccessEvent and lets the view
                // open the home screen. It then stores the user info if the response has any and
                // starts loading the friend list through a new StatusPresenter.
                if (entity.isRegFlag()) {
                    UserLoginSuccessEvent userLoginSuccessEvent = new UserLoginSuccessEvent();
                    EventBus.getDefault().post(userLoginSuccessEvent);
                    getView().onRegisterSuccess();
                    if (entity.getUserInfo() != null) {
                        SharedPreferenceTools.getInstance().setAppUserInfo(entity.getUserInfo());
                    }
                    StatusPresenter statusPresenter = new StatusPresenter();
                    statusPresenter.getFriendList();
                } else {
                    // An unregistered account is sent on to the basic-info flow.
                    getView().unRegister();
                }
            }

            @Override
            public void onError(int code, String msg) {
                getView().hideProgressBar();
                getView().showError(msg);
            }
        }));
    }

}
