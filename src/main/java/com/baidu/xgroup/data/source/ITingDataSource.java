package com.baidu.xgroup.data.source;

import com.baidu.xgroup.data.net.response.AddCommentEntity;
import com.baidu.xgroup.data.net.response.AppUserInfoEntity;
import com.baidu.xgroup.data.net.response.ArticleEntity;
import com.baidu.xgroup.data.net.response.ArticleListEntity;
import com.baidu.xgroup.data.net.response.BannerListEntity;
import com.baidu.xgroup.data.net.response.BaseEntity;
import com.baidu.xgroup.data.net.response.BaseUploadEntity;
import com.baidu.xgroup.data.net.response.EmptyEntity;
import com.baidu.xgroup.data.net.response.PublishArticleResult;
import com.baidu.xgroup.data.net.response.UpLoadResult;

import d.a.j_2;

import f.g0;

import i.b_2;

/**
 * Contract for feed, post and comment requests. Both upLoadPicture overloads return b_2 instead of
 * j_2, unlike every other method here.
 */
public interface ITingDataSource {
    j_2<BaseEntity<ArticleListEntity>> getTingRecommendList(String lastTime, String flowReportList);

    j_2<BaseEntity<BannerListEntity>> getTingBanner();

    j_2<BaseEntity<ArticleEntity>> getContentDetail(String tingId, int type);

    j_2<BaseEntity<EmptyEntity>> unInterestedArticle(String tingId);

    /**
     * likeType is a String and type is an int. unLike takes only tingId.
     */
    j_2<BaseEntity<EmptyEntity>> like(String tingId, String likeType, int type);

    j_2<BaseEntity<EmptyEntity>> unLike(String tingId);

    j_2<BaseEntity<AppUserInfoEntity>> getAppUserInfo();

    /**
     * Nine values, passed by position. is_use_notice is an int, not a boolean.
     */
    j_2<BaseEntity<PublishArticleResult>> publishArticle(String title, int type, int category, String content, String description, String image, String tags, String lbs, int is_use_notice);

    j_2<BaseEntity<ArticleListEntity>> getTingOtherList(int lastScore, long lastid, int type);

    /**
     * cuid is an int here but a String in IDiscoverDataSource.mapGetSimilarUserList.
     */
    b_2<BaseUploadEntity<UpLoadResult>> upLoadPicture(g0 file, int cuid);

    b_2<BaseUploadEntity<UpLoadResult>> upLoadPicture(g0 file, int cuid, int localId, int type);

    j_2<BaseEntity<EmptyEntity>> removeComment(String commentId);

    j_2<BaseEntity<AddCommentEntity>> addComment(String tingId, int type, String content, String parentId, int replyUid, String targetId);
}
