/*
 * Decides from the stored login status whether the user counts as logged in, and drives sign-in
 * when not. For status 0 or 5, checkLoginStatus starts the Passport web login; for status 4, it
 * opens the basic info screen. On web login success it marks status 3, stores the uid, fires
 * signIn, opens the socket, then asks isRegister. A registered user finishes login with status 2,
 * stored user info, a friend list fetch and two events; an unregistered one is sent to the basic
 * info screen.
 */
package com.baidu.xgroup.module.common;

import android.content.Context;
import android.content.Intent;

import com.baidu.sapi2.PassportSDK;
import com.baidu.sapi2.SapiAccount;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.dto.WebLoginDTO;
import com.baidu.sapi2.shell.listener.WebAuthListener;
import com.baidu.sapi2.shell.result.WebAuthResult;
import com.baidu.xgroup.base.BaseObserver;
import com.baidu.xgroup.base.Callback;
import com.baidu.xgroup.data.RepositoryProvider;
import com.baidu.xgroup.data.net.response.EmptyEntity;
import com.baidu.xgroup.data.net.response.RegisterEntity;
import com.baidu.xgroup.module.common.event.UnreadChangeEvent;
import com.baidu.xgroup.module.common.event.UserLoginSuccessEvent;
import com.baidu.xgroup.module.common.socket.SocketManager;
import com.baidu.xgroup.module.main.StatusPresenter;
import com.baidu.xgroup.module.register.BasicInfoActivity;
import com.baidu.xgroup.util.SharedPreferenceTools;

import org.greenrobot.eventbus.EventBus;

public class LoginStatusHelper {

    /**
     * Only 0, 4 and 5 count as logged out, so 3 (web login done, registration unknown) and 2
     * (registered) both return true.
     */
    public static boolean isLogin() {
        return SharedPreferenceTools.getInstance().getUserLoginStatus() != 4 &&
                SharedPreferenceTools.getInstance().getUserLoginStatus() != 5 &&
                SharedPreferenceTools.getInstance().getUserLoginStatus() != 0;
    }

    public static void checkLoginStatus(final Context context) {
        // Values other than 0, 4 and 5 match no case, so checkLoginStatus does nothing for them.
        switch (SharedPreferenceTools.getInstance().getUserLoginStatus()){

            case 0:
            case 5:
                PassportSDK passportSDK = PassportSDK.getInstance();
                WebLoginDTO webLoginDTO = new WebLoginDTO();
                passportSDK.startLogin(context, new WebAuthListener() {
                    @Override
                    public void onSuccess(WebAuthResult result) {

                        // This is set before the registration check. If isRegister reports
                        // unregistered, the status stays 3.
                        SharedPreferenceTools.getInstance().setUserLoginStatus(3);

                        SapiAccount session = SapiAccountManager.getInstance().getSession();

                        // A null session leaves the previously stored uid unchanged.
                        if (session != null) {
                            SharedPreferenceTools.getInstance().setUid(session.uid);
                        }

                        // signIn runs alongside isRegister with empty callbacks, so its result and
                        // errors never change the stored status.
                        RepositoryProvider.generateRegisterRepository()
                                .signIn()
                                .subscribe(new BaseObserver<EmptyEntity>(new Callback<EmptyEntity>() {
                                    @Override
                                    public void onSuccess(EmptyEntity data) {
                                    }

                                    @Override
                                    public void onError(int code, String msg) {

                                    }
                                }));

                        SocketManager.getInstance().createConnect();

                        // check whether the user has registered
                        RepositoryProvider.generateRegisterRepository()
                                .isRegister().subscribe(new BaseObserver<RegisterEntity>(new Callback<RegisterEntity>() {
                            @Override
                            public void onSuccess(RegisterEntity data) {
                                // UserLoginSuccessEvent is posted before the status becomes 2, so
                                // subscribers may still read 3, which isLogin already treats as
                                // logged in.
                                if (data.isRegFlag()) {
                                    EventBus.getDefault().post(new UserLoginSuccessEvent());
                                    SharedPreferenceTools.getInstance().setUserLoginStatus(2);
                                    if (data.getUserInfo() != null) {
                                        SharedPreferenceTools.getInstance().setAppUserInfo(data.getUserInfo());
                                    }
                                    new StatusPresenter().getFriendList();
                                    EventBus.getDefault().post(new UnreadChangeEvent());
                                } else {
                                    // The status stays 3 here, so isLogin reports true while basic
                                    // info is still missing.
                                    context.startActivity(new Intent(context, BasicInfoActivity.class));
                                }
                            }

                            @Override
                            public void onError(int code, String msg) {
                                // Resets to 0 so the next checkLoginStatus starts web login again;
                                // nothing here undoes the uid or socket set above.
                                SharedPreferenceTools.getInstance().setUserLoginStatus(0);
                            }
                        }));
                    }

                    @Override
                    public void onFailure(WebAuthResult result) { }
                }, webLoginDTO);
                break;
            case 4:
                context.startActivity(new Intent(context, BasicInfoActivity.class));
                break;
        }
    }
}
