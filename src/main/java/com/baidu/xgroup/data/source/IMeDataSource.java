/*
 * Declares the profile-page calls that MeRepository implements: sign-out, invitation records,
 * three paged article lists and deleting one's own post.
 */
package com.baidu.xgroup.data.source;

import com.baidu.xgroup.data.net.response.ArticleListEntity;
import com.baidu.xgroup.data.net.response.BaseEntity;
import com.baidu.xgroup.data.net.response.EmptyEntity;

import io.reactivex.Observable;

public interface IMeDataSource {

    Observable<BaseEntity<EmptyEntity>> signOut();

    Observable<BaseEntity<EmptyEntity>> addUserInvitationInfo( String openUdid, int from);

    Observable<BaseEntity<EmptyEntity>> addInvitationInfo();

    /**
     * The three list methods share one signature, an int and a long marking where the page
     * continues, and all return ArticleListEntity.
     */
    Observable<BaseEntity<ArticleListEntity>> getTingList(int lastScore, long lastid);

    Observable<BaseEntity<ArticleListEntity>> getLikeList(int lastScore, long lastid);

    Observable<BaseEntity<ArticleListEntity>> getFootList(int lastScore, long lastid);

    Observable<BaseEntity<EmptyEntity>> deleteMyTing(String tingId);
}
