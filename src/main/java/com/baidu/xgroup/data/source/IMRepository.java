/*
 * Sends chat and contact actions through the API service from HttpRequestManager, each body built
 * by ReqIM. getInstance gives every caller one lazily created object, and each call is handed to
 * RxUtils.applySchedulers before return. Most methods send HttpHeader.getRequestHeaderMap;
 * getOtherUserInfo is the one that sends a different header map.
 */
package com.baidu.xgroup.data.source;

import c.a.a.a.RxUtils;

import com.baidu.xgroup.data.net.HttpHeader;
import com.baidu.xgroup.data.net.HttpRequestManager;
import com.baidu.xgroup.data.net.request.ReqIM;
import com.baidu.xgroup.data.net.response.AppUserInfoEntity;
import com.baidu.xgroup.data.net.response.BaseEntity;
import com.baidu.xgroup.data.net.response.BuildChatInfo;
import com.baidu.xgroup.data.net.response.EmptyEntity;

import io.reactivex.Observable;

public class IMRepository implements IImDataSource {

    /**
     * Assigned only by getInstance in this class, on its first call while still null.
     */
    public static IMRepository INSTANCE;

    /**
     * The outer null test avoids the lock after creation; the second test inside the lock stops a
     * waiting first caller from building a second object.
     */
    public static IMRepository getInstance() {
        if (INSTANCE == null) {
            synchronized (IMRepository.class) {
                if (INSTANCE == null) {
                    INSTANCE = new IMRepository();
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public Observable<BaseEntity<BuildChatInfo>> buildChatRoom(String userId, String targetId,int startType,int type) {
        return RxUtils.applySchedulers(HttpRequestManager.getApiService().buildChatroom(HttpHeader.getRequestHeaderMap(), ReqIM.buildChatRoom(userId, targetId,startType,type)));
    }

    @Override
    public Observable<BaseEntity<AppUserInfoEntity>> getOtherUserInfo(String userId) {
        // Uses HttpHeader.getNoCookieRequestHeaderMap instead of the header map the other calls
        // here use, while hitting the same appUserInfo endpoint as
        // DiscoverRepository.getAppUserBasicInfo.
        return RxUtils.applySchedulers(HttpRequestManager.getApiService().appUserInfo(HttpHeader.getNoCookieRequestHeaderMap(), ReqIM.buildOtherUserInfo(userId)));
    }

    @Override
    public Observable<BaseEntity<EmptyEntity>> addFirend(String userId, String targetId, String applyWord) {
        return RxUtils.applySchedulers(HttpRequestManager.getApiService().addFirend(HttpHeader.getRequestHeaderMap(), ReqIM.buildAddFriend(userId, targetId, applyWord)));
    }

    @Override
    public Observable<BaseEntity<EmptyEntity>> addBlacklist(String userId, String targetId) {
        // The user id and target id are passed to ReqIM in the same order they arrive.
        return RxUtils.applySchedulers(HttpRequestManager.getApiService().addBlacklist(HttpHeader.getRequestHeaderMap(), ReqIM.buildAddBlackList(userId, targetId)));
    }

    @Override
    public Observable<BaseEntity<EmptyEntity>> deleteBlacklist(String userId, String targetId) {
        return RxUtils.applySchedulers(HttpRequestManager.getApiService().deleteblacklist(HttpHeader.getRequestHeaderMap(), ReqIM.buildAddBlackList(userId, targetId)));
    }
}
