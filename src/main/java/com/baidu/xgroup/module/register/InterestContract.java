/*
 * Defines the two sides of the interest step. The presenter loads the interest list and saves the
 * registration data, and the view receives the list and the save result; in InterestPresenter that
 * result is null when saving fails.
 */
package com.baidu.xgroup.module.register;

import com.baidu.xgroup.base.ui.IBasePresenter;
import com.baidu.xgroup.base.ui.IBaseView;
import com.baidu.xgroup.data.net.response.InterestListEntity;
import com.baidu.xgroup.data.net.response.ReportEntity;

public interface InterestContract {
    interface View extends IBaseView {
        void showInterestList(InterestListEntity interestList);

        void onSaveResult(ReportEntity reportEntity);
    }

    interface Presenter extends IBasePresenter<View> {
        void getInterestList();

        void saveUserInfo(int year, int month, int dayOfMonth, int sex, String protocol, String city, String lat,
                          String lng, String schools);
    }
}
