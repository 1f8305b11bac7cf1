/*
 * Sends profile-page actions through the API service from HttpRequestManager: sign-out, invitation
 * records, the three paged article lists and post deletion. Each body comes from ReqMe, every call
 * carries HttpHeader.getRequestHeaderMap, and the result passes through RxUtils.applySchedulers.
 * getInstance hands every caller the same lazily created object.
 */
package com.baidu.xgroup.data.source;

import c.a.a.a.RxUtils;

import com.baidu.xgroup.data.net.HttpHeader;
import com.baidu.xgroup.data.net.HttpRequestManager;
import com.baidu.xgroup.data.net.request.ReqMe;
import com.baidu.xgroup.data.net.response.ArticleListEntity;
import com.baidu.xgroup.data.net.response.BaseEntity;
import com.baidu.xgroup.data.net.response.EmptyEntity;

import io.reactivex.Observable;

public class MeRepository implements IMeDataSource {

    public static MeRepository INSTANCE;

    /**
     * The outer null test skips the lock after creation; the inner one stops a thread that waited
     * on the lock from creating a second object.
     */
    public static MeRepository getInstance() {
        if (INSTANCE == null) {
            synchronized (MeRepository.class) {
                if (INSTANCE == null) {
                    INSTANCE = new MeRepository();
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public Observable<BaseEntity<EmptyEntity>> signOut() {
        return RxUtils.applySchedulers(HttpRequestManager.getApiService().signOut(HttpHeader.getRequestHeaderMap(), ReqMe.buildSignOut()));
    }

    @Override
    public Observable<BaseEntity<EmptyEntity>> addUserInvitationInfo(String openUdid,int from) {
        // openUdid and from go to ReqMe in the order received.
        return RxUtils.applySchedulers(HttpRequestManager.getApiService().addUserInvitationInfo(HttpHeader.getRequestHeaderMap(), ReqMe.buildAddUserInvitationInfo(openUdid,from)));
    }

    @Override
    public Observable<BaseEntity<EmptyEntity>> addInvitationInfo() {
        return RxUtils.applySchedulers(HttpRequestManager.getApiService().addInvitationInfo(HttpHeader.getRequestHeaderMap(), ReqMe.buildAddInvitationInfo()));
    }

    @Override
    public Observable<BaseEntity<ArticleListEntity>> getTingList(int pageNum, long lastTime) {
        // The interface calls these lastScore and lastid; by position the int arrives as pageNum
        // and the long as lastTime, and both go to ReqMe.buildTingList.
        return RxUtils.applySchedulers(HttpRequestManager.getApiService().getTingList(HttpHeader.getRequestHeaderMap(),ReqMe.buildTingList(pageNum,lastTime)));
    }

    @Override
    public Observable<BaseEntity<ArticleListEntity>> getLikeList(int pageNum, long lastTime) {
        // Same paging pair as getTingList, built by ReqMe.buildLikeList and sent to the like-list
        // endpoint.
        return RxUtils.applySchedulers(HttpRequestManager.getApiService().getLikeList(HttpHeader.getRequestHeaderMap(),ReqMe.buildLikeList(pageNum,lastTime)));
    }

    @Override
    public Observable<BaseEntity<ArticleListEntity>> getFootList(int pageNum, long lastTime) {
        // Same paging pair again, built by ReqMe.buildFootList.
        return RxUtils.applySchedulers(HttpRequestManager.getApiService().getFootList(HttpHeader.getRequestHeaderMap(),ReqMe.buildFootList(pageNum,lastTime)));
    }

    @Override
    public Observable<BaseEntity<EmptyEntity>> deleteMyTing(String tingId) {
        // The post id string goes unchanged to ReqMe.buildDeleteMyTing.
        return RxUtils.applySchedulers(HttpRequestManager.getApiService().deleteMyTing(HttpHeader.getRequestHeaderMap(),ReqMe.buildDeleteMyTing(tingId)));
    }
}
