/*
 * Pairs the launch view's five routing callbacks with the presenter's single status check, which
 * calls at most one of them based on the stored login status.
 */
package com.baidu.xgroup.module.launch;

import com.baidu.xgroup.base.ui.IBasePresenter;
import com.baidu.xgroup.base.ui.IBaseView;

public interface LaunchContract {

    interface View extends IBaseView{

        /**
         * 首次安装
         */
        void onFirstInstall();

        /**
         * 第三方登录未填写其他基本信息
         */
        void onLoginUnRegister();

        /**
         * 登录已填写基本信息
         */
        void onLoginRegister();

        /**
         * 未登录游客模式
         */
        void onUnLoginTourist();

        /**
         * 登录游客模式
         */
        void onLoginTourist();
    }

    /**
     * LaunchActivity calls this one second after initView, once the stored status has been
     * prepared.
     */
    interface Presenter extends IBasePresenter<LaunchContract.View> {
        /**
         * 初始化为首次安装 /  通过缓存的 状态 取值校验是否需要令其填写基本信息 / 跳过游客模式
         */
        void doCheckStatus();
    }
}
