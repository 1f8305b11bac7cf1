/*
 * Turns discover-screen actions (similar-user lookups, the bell switch, the map switch, location
 * reports, the school-time mode, profile and settings queries) into calls on the API service from
 * HttpRequestManager. IDiscoverDataSource fixes the method set, and getInstance hands every caller
 * the same lazily created object. Each method hands its call to RxUtils.applySchedulers and
 * returns that Observable to the caller.
 */
package com.baidu.xgroup.data.source;

import c.a.a.a.RxUtils;

import com.baidu.xgroup.data.net.HttpHeader;
import com.baidu.xgroup.data.net.HttpRequestManager;
import com.baidu.xgroup.data.net.request.ReqDiscover;
import com.baidu.xgroup.data.net.response.AppUserInfoEntity;
import com.baidu.xgroup.data.net.response.BaseEntity;
import com.baidu.xgroup.data.net.response.BellSimilarUserEntity;
import com.baidu.xgroup.data.net.response.EmptyEntity;
import com.baidu.xgroup.data.net.response.MapSimilarUserDataEntity;
import com.baidu.xgroup.data.net.response.SettingOpenEntity;

import io.reactivex.Observable;

/**
 * Data source for the discover screen. Each method builds one body with ReqDiscover, adds the
 * shared request headers and returns the call wrapped by RxUtils.applySchedulers. No state is kept between calls.
 */
public class DiscoverRepository implements IDiscoverDataSource{
    /**
     * Set by getInstance on its first call while null; it is public and non-final, and nothing
     * else in this class assigns it.
     */
    public static DiscoverRepository INSTANCE;

    /**
     * Double-checked creation: the outer null test skips the lock once the object exists, and the
     * lock makes racing first callers wait.
     */
    public static DiscoverRepository getInstance() {
        if (INSTANCE == null) {
            synchronized (DiscoverRepository.class) {
                // Re-tested under the lock, so a thread that saw null outside but entered second
                // reuses the object made by the first instead of building another.
                if (INSTANCE == null) {
                    INSTANCE = new DiscoverRepository();
                }
            }
        }
        return INSTANCE;
    }


    @Override
    public Observable<BaseEntity<BellSimilarUserEntity>> bellGetSimilarUser(int pageNum, int count, boolean cimmunity_ism, boolean grade_ism, boolean campus_ism) {
        // Arguments bind by position, so the interface's first parameter, named start there,
        // arrives here as pageNum and goes to the builder as its first argument.
        return RxUtils.applySchedulers(HttpRequestManager.getApiService().getBellSimilarUser(HttpHeader.getRequestHeaderMap(), ReqDiscover.buildBellGetSimilarUser(pageNum, count, cimmunity_ism, grade_ism, campus_ism)));
    }

    @Override
    public Observable<BaseEntity<EmptyEntity>> changeBellStatus(boolean switchStatus) {
        return RxUtils.applySchedulers(HttpRequestManager.getApiService().changeBellStatus(HttpHeader.getRequestHeaderMap(), ReqDiscover.buildBellStatus(switchStatus)));
    }

    @Override
    public Observable<BaseEntity<EmptyEntity>> isOpenMap(int isOpen) {
        // Unlike the boolean switches in this class, the map switch takes an int, which is
        // forwarded unchanged to ReqDiscover.isOpenMapRquest.
        return RxUtils.applySchedulers(HttpRequestManager.getApiService().isOpenMap(HttpHeader.getRequestHeaderMap(), ReqDiscover.isOpenMapRquest(isOpen)));
    }

    @Override
    public Observable<BaseEntity<EmptyEntity>> reportRealTimeLoc(double longitude, double latitude) {
        // The interface names these parameters longitude and altitude; only position counts, so
        // the second double reaches the builder as latitude.
        return RxUtils.applySchedulers(HttpRequestManager.getApiService().reportRealtimeLoc(HttpHeader.getRequestHeaderMap(), ReqDiscover.buildReportRealTimeLoc(longitude, latitude)));
    }

    @Override
    public Observable<BaseEntity<EmptyEntity>> changeRealTimeSchoolTimeMode(boolean isChecked) {
        return RxUtils.applySchedulers(HttpRequestManager.getApiService().changeRealTimeModeSchoolLocMode(HttpHeader.getRequestHeaderMap(), ReqDiscover.buildChangeRealTimeSchoolMode(isChecked)));
    }

    @Override
    public Observable<BaseEntity<AppUserInfoEntity>> getAppUserBasicInfo() {
        // Takes no argument, so the body comes only from ReqDiscover.buildAppUserInfo;
        // IMRepository.getOtherUserInfo calls the same appUserInfo endpoint with a body built from
        // a user id.
        return RxUtils.applySchedulers(HttpRequestManager.getApiService().appUserInfo(HttpHeader.getRequestHeaderMap(), ReqDiscover.buildAppUserInfo()));
    }

    @Override
    public Observable<BaseEntity<MapSimilarUserDataEntity>> mapGetSimilarUserList(double longitude, double altitude, String cuid, boolean zoom, int total, int pageSize, boolean cimmunity_ism, boolean grade_ism, boolean campus_ism) {
        // All nine arguments are forwarded in the order received; the interface labels the first
        // two doubles altitude and latitude, but by position they arrive here as longitude and
        // altitude.
        return RxUtils.applySchedulers(HttpRequestManager.getApiService().getMapSimilarUser(HttpHeader.getRequestHeaderMap(), ReqDiscover.buildMapGetSimilarUser(longitude,altitude,cuid,zoom,total,pageSize, cimmunity_ism, grade_ism, campus_ism)));
    }

    @Override
    public Observable<BaseEntity<SettingOpenEntity>> getSettingOpenStatus() {
        return RxUtils.applySchedulers(HttpRequestManager.getApiService().isSettingOpen(HttpHeader.getRequestHeaderMap(),ReqDiscover.buildGetSettingOpen()));
    }
}
