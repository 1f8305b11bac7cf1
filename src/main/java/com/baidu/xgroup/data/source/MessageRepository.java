/*
 * Sends the friend-request and friend-list calls through the API service from HttpRequestManager,
 * with bodies from ReqMessage and headers from HttpHeader.getRequestHeaderMap. getInstance hands
 * out one shared object, and each call goes through RxUtils.applySchedulers.
 */
package com.baidu.xgroup.data.source;

import c.a.a.a.RxUtils;

import com.baidu.xgroup.data.net.HttpHeader;
import com.baidu.xgroup.data.net.HttpRequestManager;
import com.baidu.xgroup.data.net.request.ReqMessage;
import com.baidu.xgroup.data.net.response.BaseEntity;
import com.baidu.xgroup.data.net.response.EmptyEntity;
import com.baidu.xgroup.data.net.response.FriendApplyListEntity;
import com.baidu.xgroup.data.net.response.FriendListEntity;

import io.reactivex.Observable;

public class MessageRepository implements IMessageDataSource {

    public static MessageRepository INSTANCE;

    public static MessageRepository getInstance() {
        if (INSTANCE == null) {
            synchronized (MessageRepository.class) {
                // Reached only when INSTANCE was null both before and after taking the class lock,
                // so one object is built even if first callers race.
                if (INSTANCE == null) {
                    INSTANCE = new MessageRepository();
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public Observable<BaseEntity<FriendApplyListEntity>> getFriendApplyList() {
        // Takes no argument; the body comes only from ReqMessage.buildFriendApplyList.
        return RxUtils.applySchedulers(HttpRequestManager.getApiService().getFriendApplyList(HttpHeader.getRequestHeaderMap(), ReqMessage.buildFriendApplyList()));
    }

    @Override
    public Observable<BaseEntity<FriendListEntity>> getFriendList() {
        return RxUtils.applySchedulers(HttpRequestManager.getApiService().getFriendList(HttpHeader.getRequestHeaderMap(),ReqMessage.buildFriendList()));
    }

    @Override
    public Observable<BaseEntity<EmptyEntity>> friendPass(String applyid) {
        // The apply id from the request list is the only input and goes unchanged to
        // ReqMessage.buildFriendPass.
        return RxUtils.applySchedulers(HttpRequestManager.getApiService().friendPass(HttpHeader.getRequestHeaderMap(),ReqMessage.buildFriendPass(applyid)));
    }
}
