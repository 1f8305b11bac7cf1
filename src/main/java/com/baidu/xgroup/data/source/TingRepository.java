/*
 * Repository for the Ting feed and its article actions. A lazily created single instance forwards
 * each call to a remote service: the banner, recommended and other lists, article detail,
 * publishing, likes, comments, the app user's info and picture upload. Callers get the instance
 * from getInstance and may then call any method in any order. No state is kept between calls
 * beyond the shared instance. Arguments pass unchanged into the ReqTing body builders, so the
 * methods here check nothing and apply no defaults.
 */
package com.baidu.xgroup.data.source;

import c.a.a.a.RxUtils;

import com.baidu.xgroup.data.net.HttpHeader;
import com.baidu.xgroup.data.net.HttpRequestManager;
import com.baidu.xgroup.data.net.UploadRequestManager;
import com.baidu.xgroup.data.net.request.ReqTing;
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
import com.baidu.xgroup.util.LogUtils;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.Call;

/**
 * Every JSON call sends the header map from HttpHeader and a body built by ReqTing, then passes
 * the service call to RxUtils.applySchedulers. The two upload methods use UploadRequestManager and the upload header
 * map, and return the b_2 call as it is.
 */
public class TingRepository implements ITingDataSource {

    /**
     * Holds the single instance; getInstance fills it on first use and returns it afterwards.
     */
    public static TingRepository INSTANCE;

    /**
     * The unlocked check lets later callers skip synchronization. The second check inside the
     * class lock stops a caller that waited on the lock from creating another instance. The debug
     * log line runs on every call, not only on creation.
     */
    public static TingRepository getInstance() {
        LogUtils.d("TingRepository 1");
        if (INSTANCE == null) {
            synchronized (TingRepository.class) {
                if (INSTANCE == null) {
                    INSTANCE = new TingRepository();
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public Observable<BaseEntity<AddCommentEntity>> addComment(String articleId, int articleOwnerId, String content, String replyId, int replyUserId, String replyContent) {
        return RxUtils.applySchedulers(HttpRequestManager.getApiService().addComment(HttpHeader.getRequestHeaderMap(),
                ReqTing.buildAddComment(articleId,articleOwnerId,content,replyId,replyUserId,replyContent)));
    }

    @Override
    public Observable<BaseEntity<AppUserInfoEntity>> getAppUserInfo() {
        return RxUtils.applySchedulers(HttpRequestManager.getApiService().appUserInfo(HttpHeader.getRequestHeaderMap(),
                ReqTing.buildGetAppUserInfo()));
    }

    @Override
    public Observable<BaseEntity<ArticleEntity>> getContentDetail(final String id, int contentOwner) {
        return RxUtils.applySchedulers(HttpRequestManager.getApiService().getContentDetail(HttpHeader.getRequestHeaderMap(),
                ReqTing.buildGetContentDetail(id,contentOwner)));
    }

    /**
     * Sends the default cuid body from ReqTing rather than a caller-supplied cuid, unlike
     * getTingRecommendList and like.
     */
    @Override
    public Observable<BaseEntity<BannerListEntity>> getTingBanner() {
        return RxUtils.applySchedulers(HttpRequestManager.getApiService().getTingBanner(HttpHeader.getRequestHeaderMap(),
                ReqTing.buildDefaultCuid()));
    }

    /**
     * page, pageToken and pageSize go into the body as given. No paging state is kept here, so the
     * caller supplies all three on each call.
     */
    @Override
    public Observable<BaseEntity<ArticleListEntity>> getTingOtherList(int page , long pageToken, int pageSize) {
        return RxUtils.applySchedulers(HttpRequestManager.getApiService().getTingOtherList(HttpHeader.getRequestHeaderMap(),
                ReqTing.buildTingOtherType(page,pageToken,pageSize)));
    }

    @Override
    public Observable<BaseEntity<ArticleListEntity>> getTingRecommendList(String cuid, String refer) {
        return RxUtils.applySchedulers(HttpRequestManager.getApiService().getTingRecommendList(HttpHeader.getRequestHeaderMap(),
                ReqTing.buildTingRecommend(cuid,refer)));
    }

    @Override
    public Observable<BaseEntity<EmptyEntity>> like(String articleId, String cuid, int articleOwnerId) {
        return RxUtils.applySchedulers(HttpRequestManager.getApiService().like(HttpHeader.getRequestHeaderMap(),
                ReqTing.buildLike(articleId,cuid,articleOwnerId)));
    }

    @Override
    public Observable<BaseEntity<PublishArticleResult>> publishArticle(String title, int type,int contentOwner, String content, String image , String video , String topic, String atList ,int publishType) {
        return RxUtils.applySchedulers(HttpRequestManager.getApiService().publishArticle(HttpHeader.getRequestHeaderMap(),
                ReqTing.buildPublishArticle(title,type,contentOwner,content,image,video,topic,atList,publishType)));
    }

    @Override
    public Observable<BaseEntity<EmptyEntity>> removeComment(String commentId) {
        return RxUtils.applySchedulers(HttpRequestManager.getApiService().removeComment(HttpHeader.getRequestHeaderMap(),
                ReqTing.buildRemoveComment(commentId)));
    }

    /**
     * Reuses ReqTing.buildUnLike, so the body holds only the article id and is the same one unLike
     * builds. The two differ only in the service method called.
     */
    @Override
    public Observable<BaseEntity<EmptyEntity>> unInterestedArticle(String articleId) {
        return RxUtils.applySchedulers(HttpRequestManager.getApiService().unInterestedArticle(HttpHeader.getRequestHeaderMap(),
                ReqTing.buildUnLike(articleId)));
    }

    @Override
    public Observable<BaseEntity<EmptyEntity>> unLike(String articleId) {
        return RxUtils.applySchedulers(HttpRequestManager.getApiService().unlike(HttpHeader.getRequestHeaderMap(),
                ReqTing.buildUnLike(articleId)));
    }

    /**
     * Returns the Retrofit Call without scheduler handling, so nothing is sent until the caller
     * runs execute or enqueue and picks the thread. The header map comes from
     * upLoadPictureHeaderMap, not from the JSON request map.
     */
    @Override
    public Call<BaseUploadEntity<UpLoadResult>> upLoadPicture(RequestBody resources, int maxWidth  ,int maxHeight ,  int publishType) {
        return UploadRequestManager.getApiService().upLoadPicture(HttpHeader.upLoadPictureHeaderMap() , maxWidth , maxHeight , publishType , resources);
    }

    /**
     * Same upload without size bounds; the service receives only publishType and the body.
     */
    @Override
    public Call<BaseUploadEntity<UpLoadResult>> upLoadPicture(RequestBody resources , int publishType) {
        return UploadRequestManager.getApiService().upLoadPicture(HttpHeader.upLoadPictureHeaderMap() , publishType , resources);
    }
}
