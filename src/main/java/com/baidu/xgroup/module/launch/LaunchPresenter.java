/*
 * Reads the stored login status and forwards it to the matching LaunchContract.View callback,
 * mapping each of the statuses 1 to 5 to one screen.
 */
package com.baidu.xgroup.module.launch;

import com.baidu.xgroup.base.ui.BasePresenter;
import com.baidu.xgroup.util.SharedPreferenceTools;

public class LaunchPresenter extends BasePresenter<LaunchContract.View> implements LaunchContract.Presenter{

    public LaunchPresenter(LaunchContract.View view) {
        super(view);
    }

    @Override
    public void doCheckStatus() {
        int checkStatus = SharedPreferenceTools.getInstance().getUserLoginStatus();
        // Values outside 1 to 5 call no callback, so the view stays on the launch screen.
        // LaunchActivity has already turned the default 0 into 1 before this runs.
        switch (checkStatus){
            case 1://首次安装
                getView().onFirstInstall();
                break;
            case 2://已登录已填写基本信息
                getView().onLoginRegister();
                break;
            case 3://第三方登录未填写基本信息
                getView().onLoginUnRegister();
                break;
            case 4://登录游客模式
                getView().onLoginTourist();
                break;
            case 5://未登录游客模式
                getView().onUnLoginTourist();
                break;

        }
    }
}
