/*
 * Declares the discover-screen calls that DiscoverRepository implements: two similar-user queries,
 * three switches, a location report and two profile or settings reads. Every method returns an
 * Observable of BaseEntity, with EmptyEntity where no payload is expected.
 */
package com.baidu.xgroup.data.source;

import com.baidu.xgroup.data.net.response.AppUserInfoEntity;
import com.baidu.xgroup.data.net.response.BaseEntity;
import com.baidu.xgroup.data.net.response.BellSimilarUserEntity;
import com.baidu.xgroup.data.net.response.EmptyEntity;
import com.baidu.xgroup.data.net.response.MapSimilarUserDataEntity;
import com.baidu.xgroup.data.net.response.SettingOpenEntity;

import io.reactivex.Observable;

public interface IDiscoverDataSource {
    /**
     * The three trailing booleans keep the same order here, in the implementation and in
     * ReqDiscover.buildBellGetSimilarUser.
     */
    Observable<BaseEntity<BellSimilarUserEntity>> bellGetSimilarUser(int start, int count, boolean cimmunity_ism, boolean grade_ism, boolean campus_ism);

    Observable<BaseEntity<EmptyEntity>> changeBellStatus(boolean switchStatus);

    Observable<BaseEntity<EmptyEntity>> reportRealTimeLoc(double longitude, double altitude);

    Observable<BaseEntity<EmptyEntity>> changeRealTimeSchoolTimeMode(boolean switchStatus);

    /**
     * Only parameter order binds implementations; these names differ from DiscoverRepository's,
     * where the first double is called longitude.
     */
    Observable<BaseEntity<MapSimilarUserDataEntity>> mapGetSimilarUserList(double altitude, double latitude, String cuid,boolean zoom,int total , int page_size, boolean cimmunity_ism, boolean grade_ism, boolean campus_ism);

    Observable<BaseEntity<EmptyEntity>> isOpenMap(int isOpen);

    Observable<BaseEntity<AppUserInfoEntity>> getAppUserBasicInfo();

    Observable<BaseEntity<SettingOpenEntity>> getSettingOpenStatus();
}
