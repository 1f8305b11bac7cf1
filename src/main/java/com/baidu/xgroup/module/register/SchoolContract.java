/*
 * Pairs the school view with its presenter: the presenter loads picker data, city recommendations
 * and name searches, and the view receives each result through its own callback.
 */
package com.baidu.xgroup.module.register;

import com.baidu.xgroup.base.ui.IBasePresenter;
import com.baidu.xgroup.base.ui.IBaseView;
import com.baidu.xgroup.data.net.response.ProvinceEntity;
import com.baidu.xgroup.data.net.response.RecommendSchoolEntity;
import com.baidu.xgroup.data.net.response.SchoolEntity;

import java.util.List;

public interface SchoolContract {

    interface View extends IBaseView{
        void initFinish();
        void noSchoolData();
        void onRecommendSchoolList(RecommendSchoolEntity entity);
        void onSearchResult(List<SchoolEntity> list);
    }
    interface Presenter extends IBasePresenter<View> {
        void getRecommendSchoolList(String cityid);
        /**
         * option1 and optin2 carry the picker's province and city indices, which can be -1, not a
         * region id.
         */
        void doSearchSchool(String name, int option1, int optin2);
        void initCityData( List<ProvinceEntity> options1Items, List<List<String>> options2Items,
                           List<List<String>> options3Items);
    }
}
