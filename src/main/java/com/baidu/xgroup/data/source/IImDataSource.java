/*
 * Declares the chat and contact calls that IMRepository implements: opening a chat room, reading
 * another user's profile, friend requests and blacklist changes.
 */
package com.baidu.xgroup.data.source;

import com.baidu.xgroup.data.net.response.AppUserInfoEntity;
import com.baidu.xgroup.data.net.response.BaseEntity;
import com.baidu.xgroup.data.net.response.BuildChatInfo;
import com.baidu.xgroup.data.net.response.EmptyEntity;

import io.reactivex.Observable;

public interface IImDataSource {

    /**
     * startType and type are plain ints passed through to the request builder unchanged.
     */
    Observable<BaseEntity<BuildChatInfo>> buildChatRoom(String userId, String targetId,int startType,int type);

    Observable<BaseEntity<AppUserInfoEntity>> getOtherUserInfo(String userId);

    Observable<BaseEntity<EmptyEntity>> addFirend(String userId, String targetId, String applyWord);

    Observable<BaseEntity<EmptyEntity>> addBlacklist(String userId, String targetId);

    Observable<BaseEntity<EmptyEntity>> deleteBlacklist(String userId, String targetId);
}
