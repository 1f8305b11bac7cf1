package com.baidu.xgroup.data.source;

import com.baidu.xgroup.data.net.response.BaseEntity;
import com.baidu.xgroup.data.net.response.EmptyEntity;
import com.baidu.xgroup.data.net.response.FriendApplyListEntity;
import com.baidu.xgroup.data.net.response.FriendListEntity;

import d.a.j_2;

/**
 * Contract for friend requests, implemented by MessageRepository. friendPass takes the apply id as
 * a String.
 */
public interface IMessageDataSource {
    j_2<BaseEntity<FriendApplyListEntity>> getFriendApplyList();

    j_2<BaseEntity<FriendListEntity>> getFriendList();

    j_2<BaseEntity<EmptyEntity>> friendPass(String applyid);
}
