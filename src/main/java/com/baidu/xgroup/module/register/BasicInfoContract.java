/*
 * Pairs the basic-info screen with its presenter: the view asks for a sensitive-word check and for
 * anonymous names, and the presenter answers through onVerificationResult and onAnonymousSuccess.
 */
package com.baidu.xgroup.module.register;

import com.baidu.xgroup.base.ui.IBasePresenter;
import com.baidu.xgroup.base.ui.IBaseView;

import java.util.List;

public interface BasicInfoContract {

    interface View extends IBaseView {
        /**
         * 敏感词检测结果
         * @param isLegal
         */
        void onVerificationResult(boolean isLegal);

        /**
         * 匿名
         * @param names
         */
        void onAnonymousSuccess(List<String> names);
    }

    interface Presenter extends IBasePresenter<View> {
        /**
         * 敏感词检测
         * @param username
         */
        void doVerificationName(String username);

        /**
         * 获取匿名
         */
        void getAnonymous();
    }
}
