package com.baidu.xgroup.data.source;

import com.baidu.xgroup.data.net.response.AppUserInfoEntity;
import com.baidu.xgroup.data.net.response.BaseEntity;
import com.baidu.xgroup.data.net.response.BuildChatInfo;
import com.baidu.xgroup.data.net.response.EmptyEntity;

import d.a.j_2;

/**
 * Contract for chat and contact requests. The implementation passes userId first and targetId
 * second to every builder that takes both.
 */
public interface IImDataSource {

    j_2<BaseEntity<BuildChatInfo>> buildChatRoom(String userId, String targetId,int startType,int type);

    j_2<BaseEntity<AppUserInfoEntity>> getOtherUserInfo(String userId);

    j_2<BaseEntity<EmptyEntity>> addFirend(String userId, String targetId, String applyWord);

    j_2<BaseEntity<EmptyEntity>> addBlacklist(String userId, String targetId);

    j_2<BaseEntity<EmptyEntity>> deleteBlacklist(String userId, String targetId);
}
