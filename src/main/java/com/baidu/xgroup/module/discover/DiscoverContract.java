/*
 * Pairs the discover screen's view with its presenter. Most presenter requests (school search,
 * nearby match list, suggested match, school location lookup, location mode switch, user info,
 * settings, match bell) are answered through the matching callback on View. reportRealTimeLocation
 * and isOpenMap have no dedicated callback in this contract.
 */
package com.baidu.xgroup.module.discover;

import com.baidu.xgroup.base.ui.IBasePresenter;
import com.baidu.xgroup.base.ui.IBaseView;
import com.baidu.xgroup.data.net.response.AppUserInfoEntity;
import com.baidu.xgroup.data.net.response.BellSimilarUserEntity;
import com.baidu.xgroup.data.net.response.GPSPointEntity;
import com.baidu.xgroup.data.net.response.MapFilterConditionEntity;
import com.baidu.xgroup.data.net.response.MatchMarkerEntity;
import com.baidu.xgroup.data.net.response.SchoolEntity;
import com.baidu.xgroup.data.net.response.SettingOpenEntity;

import java.util.List;

public interface DiscoverContract {

    interface View extends IBaseView {
        void onSearchResult(List<SchoolEntity> schoolEntityList);
        void onGetMatchMarkerListResult(List<MatchMarkerEntity> matchMarkerList, int pageIndex);
        void onGetMostSuggestMatchPeopleResult(BellSimilarUserEntity bellSimilarUserEntity);
        void onSearchSchoolGPSByIdAndNameResult(GPSPointEntity gpsPointEntity);
        void onChangeRealTimeLocModeSchoolLocModeResult(boolean schoolLocMode);
        void onGetAppUserInfoResult(AppUserInfoEntity appUserInfoEntity);
        void onGetSettingOpenStatusResult(SettingOpenEntity setting);
        void onSetUserMatchBellResult();
    }

    interface Presenter extends IBasePresenter<View> {
        void doSearchSchool(String schoolName);
        /**
         * The radius and needSchoolLoc flag go out with the filter, and the answer arrives in
         * onGetMatchMarkerListResult together with a page index.
         */
        void getMatchPeopleList(GPSPointEntity gpsPointEntity, MapFilterConditionEntity mapFilterConditionEntity, int radius, boolean needSchoolLoc);
        void getMostSuggestMatchPeople(MapFilterConditionEntity mapFilterConditionEntity);
        void searchSchoolGPSByIdAndName(String schoolId, String schoolName);
        void changeRealTimeLocModeSchoolLocMode(boolean mode);
        void getAppUserInfo();
        void reportRealTimeLocation(GPSPointEntity gpsPointEntity);
        void getSettingOpenStatus();
        void isOpenMap(int passivity);
        void setUserMatchBellStatus(boolean passivity);
    }
}
