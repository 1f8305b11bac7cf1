package com.baidu.xgroup.data.source;

import com.baidu.xgroup.data.net.response.AppUserInfoEntity;
import com.baidu.xgroup.data.net.response.BaseEntity;
import com.baidu.xgroup.data.net.response.BellSimilarUserEntity;
import com.baidu.xgroup.data.net.response.EmptyEntity;
import com.baidu.xgroup.data.net.response.MapSimilarUserDataEntity;
import com.baidu.xgroup.data.net.response.SettingOpenEntity;

import d.a.j_2;

/**
 * Contract for discover requests, implemented by DiscoverRepository. Implementations rename some
 * parameters, so callers must follow argument order, not names.
 */
public interface IDiscoverDataSource {
    j_2<BaseEntity<BellSimilarUserEntity>> bellGetSimilarUser(int start, int count, boolean cimmunity_ism, boolean grade_ism, boolean campus_ism);

    j_2<BaseEntity<EmptyEntity>> changeBellStatus(boolean switchStatus);

    j_2<BaseEntity<EmptyEntity>> reportRealTimeLoc(double longitude, double altitude);

    j_2<BaseEntity<EmptyEntity>> changeRealTimeSchoolTimeMode(boolean switchStatus);

    /**
     * cuid is a String here, but ITingDataSource.upLoadPicture takes cuid as an int.
     */
    j_2<BaseEntity<MapSimilarUserDataEntity>> mapGetSimilarUserList(double altitude, double latitude, String cuid,boolean zoom,int total , int page_size, boolean cimmunity_ism, boolean grade_ism, boolean campus_ism);

    j_2<BaseEntity<EmptyEntity>> isOpenMap(int isOpen);

    j_2<BaseEntity<AppUserInfoEntity>> getAppUserBasicInfo();

    j_2<BaseEntity<SettingOpenEntity>> getSettingOpenStatus();
}
