/*
 * Declares the post-feed calls: recommended and other lists, banner, detail, like and dislike,
 * publishing, comments and picture upload. Most methods return an RxJava Observable of BaseEntity;
 * the two picture uploads return a Retrofit Call of BaseUploadEntity.
 */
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

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.Call;

public interface ITingDataSource {
    /**
     * Both arguments are strings; the paging key here is a time string, while getTingOtherList
     * pages by an int and a long.
     */
    Observable<BaseEntity<ArticleListEntity>> getTingRecommendList(String lastTime, String flowReportList);

    Observable<BaseEntity<BannerListEntity>> getTingBanner();

    Observable<BaseEntity<ArticleEntity>> getContentDetail(String tingId, int type);

    Observable<BaseEntity<EmptyEntity>> unInterestedArticle(String tingId);

    Observable<BaseEntity<EmptyEntity>> like(String tingId, String likeType, int type);

    Observable<BaseEntity<EmptyEntity>> unLike(String tingId);

    Observable<BaseEntity<AppUserInfoEntity>> getAppUserInfo();

    /**
     * Nine values in a fixed order; tags, lbs and image travel as strings and is_use_notice as an
     * int.
     */
    Observable<BaseEntity<PublishArticleResult>> publishArticle(String title, int type, int category, String content, String description, String image, String tags, String lbs, int is_use_notice);

    Observable<BaseEntity<ArticleListEntity>> getTingOtherList(int lastScore, long lastid, int type);

    /**
     * Returns a Retrofit Call rather than an Observable, so nothing is sent until the caller runs
     * execute or enqueue on it.
     */
    Call<BaseUploadEntity<UpLoadResult>> upLoadPicture(RequestBody file, int cuid);

    /**
     * Same upload as the two-argument form with a local id and type added; it also returns a Call
     * the caller must run.
     */
    Call<BaseUploadEntity<UpLoadResult>> upLoadPicture(RequestBody file, int cuid, int localId, int type);

    Observable<BaseEntity<EmptyEntity>> removeComment(String commentId);

    /**
     * parentId and targetId are strings but replyUid is an int.
     */
    Observable<BaseEntity<AddCommentEntity>> addComment(String tingId, int type, String content, String parentId, int replyUid, String targetId);
}
