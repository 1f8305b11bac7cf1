/*
 * Declares the friend calls that MessageRepository implements: the pending request list, the
 * friend list and accepting a request by its apply id.
 */
package com.baidu.xgroup.data.source;

import com.baidu.xgroup.data.net.response.BaseEntity;
import com.baidu.xgroup.data.net.response.EmptyEntity;
import com.baidu.xgroup.data.net.response.FriendApplyListEntity;
import com.baidu.xgroup.data.net.response.FriendListEntity;

import io.reactivex.Observable;

public interface IMessageDataSource {
    Observable<BaseEntity<FriendApplyListEntity>> getFriendApplyList();

    Observable<BaseEntity<FriendListEntity>> getFriendList();

    Observable<BaseEntity<EmptyEntity>> friendPass(String applyid);
}
