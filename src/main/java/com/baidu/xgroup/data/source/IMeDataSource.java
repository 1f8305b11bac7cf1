package com.baidu.xgroup.data.source;

import com.baidu.xgroup.data.net.response.ArticleListEntity;
import com.baidu.xgroup.data.net.response.BaseEntity;
import com.baidu.xgroup.data.net.response.EmptyEntity;

import d.a.j_2;

/**
 * Contract for account actions and personal list requests, implemented by MeRepository.
 */
public interface IMeDataSource {

    j_2<BaseEntity<EmptyEntity>> signOut();

    j_2<BaseEntity<EmptyEntity>> addUserInvitationInfo( String openUdid, int from);

    j_2<BaseEntity<EmptyEntity>> addInvitationInfo();

    /**
     * All three list calls take an int and a long as their paging pair. MeRepository receives them
     * as pageNum and lastTime and passes them on in that order.
     */
    j_2<BaseEntity<ArticleListEntity>> getTingList(int lastScore, long lastid);

    j_2<BaseEntity<ArticleListEntity>> getLikeList(int lastScore, long lastid);

    j_2<BaseEntity<ArticleListEntity>> getFootList(int lastScore, long lastid);

    j_2<BaseEntity<EmptyEntity>> deleteMyTing(String tingId);
}
