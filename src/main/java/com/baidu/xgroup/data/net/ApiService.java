/*
 * Declares the Retrofit interface in which each method maps to one POST endpoint.
 * HttpRequestManager and UploadRequestManager each build a proxy of it. The relative path in each
 * @POST is resolved against the base URL of whichever proxy is called. Every method takes a header
 * map, which Retrofit adds as request headers, and every method sends a caller-built RequestBody.
 * Replies are decoded by Gson into BaseUploadEntity for the three image calls and into BaseEntity
 * wrapping the named type for the rest. The two upload overloads return Call, and all other
 * methods return RxJava Observables.
 */
package com.baidu.xgroup.data.net;

import com.baidu.xgroup.data.net.response.AddCommentEntity;
import com.baidu.xgroup.data.net.response.AnonymousList;
import com.baidu.xgroup.data.net.response.AppUserInfoEntity;
import com.baidu.xgroup.data.net.response.ArticleEntity;
import com.baidu.xgroup.data.net.response.ArticleListEntity;
import com.baidu.xgroup.data.net.response.BannerListEntity;
import com.baidu.xgroup.data.net.response.BaseEntity;
import com.baidu.xgroup.data.net.response.BaseUploadEntity;
import com.baidu.xgroup.data.net.response.BellSimilarUserEntity;
import com.baidu.xgroup.data.net.response.BuildChatInfo;
import com.baidu.xgroup.data.net.response.EmptyEntity;
import com.baidu.xgroup.data.net.response.FriendApplyListEntity;
import com.baidu.xgroup.data.net.response.FriendListEntity;
import com.baidu.xgroup.data.net.response.ImageListUrlResult;
import com.baidu.xgroup.data.net.response.InterestListEntity;
import com.baidu.xgroup.data.net.response.MapSimilarUserDataEntity;
import com.baidu.xgroup.data.net.response.PublishArticleResult;
import com.baidu.xgroup.data.net.response.RecommendSchoolEntity;
import com.baidu.xgroup.data.net.response.RegisterEntity;
import com.baidu.xgroup.data.net.response.ReportEntity;
import com.baidu.xgroup.data.net.response.SettingOpenEntity;
import com.baidu.xgroup.data.net.response.UpLoadResult;
import com.baidu.xgroup.data.net.response.VerificationName;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

import java.util.Map;

/**
 * Api接口的service
 *
 */
public interface ApiService {
    /**
     * Sends a multipart upload to xgroup/img/upload/. The URL carries three query parameters:
     * app_id, origin_height and origin_width, where the weight argument is what fills
     * origin_width. The body goes as a single part named description. Int queries are always sent,
     * so a height of 0 goes out as origin_height=0. The result is a Call, so nothing is sent until
     * the caller runs execute() or enqueue().
     */
    @POST("xgroup/img/upload/")
    @Multipart
    Call<BaseUploadEntity<UpLoadResult>> upLoadPicture(@HeaderMap Map<String, String> header, @Query("app_id") int appId,@Query("origin_height") int height, @Query("origin_width") int weight, @Part("description") RequestBody data);

    /**
     * Uses the same endpoint and part as the overload above but leaves out the origin size
     * queries, so the URL carries only app_id.
     */
    @POST("xgroup/img/upload/")
    @Multipart
    Call<BaseUploadEntity<UpLoadResult>> upLoadPicture(@HeaderMap Map<String, String> header, @Query("app_id") int appId, @Part("description") RequestBody data);

    /**
     * Sends the body as-is and wraps the reply in BaseUploadEntity rather than BaseEntity. Like
     * the upload calls, its path begins with xgroup/, so its full URL depends on which manager's
     * proxy is used.
     */
    @POST("xgroup/img/query")
    Observable<BaseUploadEntity<ImageListUrlResult>> queryImageUrl(@HeaderMap Map<String, String> header, @Body RequestBody body);

    /**
     *  验证是否注册
     * @param header  header
     * @param body  body
     * @return RxJava
     */
    @POST("isregister")
    Observable<BaseEntity<RegisterEntity>> isRegister(@HeaderMap Map<String, String> header, @Body RequestBody body);

    /***
     * 保存用户信息
     * @param header  header
     * @param body  body
     * @return RxJava
     */
    @POST("adduserinfo")
    Observable<BaseEntity<ReportEntity>> getSaveUserInfo(@HeaderMap Map<String, String> header, @Body RequestBody body);

    /***
     * 添加评论接口
     * @param header  header
     * @param body  body
     * @return RxJava
     */
    @POST("addcomment")
    Observable<BaseEntity<AddCommentEntity>> addComment(@HeaderMap Map<String, String> header, @Body RequestBody body);

    /***
     * 添加好友申请
     * @param header  header
     * @param body  body
     * @return RxJava
     */
    @POST("friendapplicate")
    Observable<BaseEntity<EmptyEntity>> addFirend(@HeaderMap Map<String, String> header, @Body RequestBody body);

    /***
     * 获取对方的好友用户信息
     * @param header  header
     * @param body  body
     * @return RxJava
     */
    @POST("getuserinfo")
    Observable<BaseEntity<AppUserInfoEntity>> getOthersUserInfo(@HeaderMap Map<String, String> header, @Body RequestBody body);

    /***
     * 获取匿名随机名字
     * @param header header
     * @param body body
     * @return RxJava
     */
    @POST("getanonymous")
    Observable<BaseEntity<AnonymousList>> getAnonymousNames(@HeaderMap Map<String, String> header, @Body RequestBody body);

    /**
     * From here on, every method returns an Observable made by RxJava2CallAdapterFactory. The
     * request is made on subscription, and each new subscriber issues its own request. Network
     * failures and non-2xx replies arrive through onError, and no BaseEntity is parsed for them.
     */
    @POST("getarticleinfo")
    Observable<BaseEntity<ArticleEntity>> getContentDetail(@HeaderMap Map<String, String> header, @Body RequestBody body);

    @POST("deleteblacklist")
    Observable<BaseEntity<EmptyEntity>> deleteblacklist(@HeaderMap Map<String, String> header, @Body RequestBody body);

    @POST("deletearticle")
    Observable<BaseEntity<EmptyEntity>> deleteMyTing(@HeaderMap Map<String, String> header, @Body RequestBody body);

    @POST("addblacklist")
    Observable<BaseEntity<EmptyEntity>> addBlacklist(@HeaderMap Map<String, String> header, @Body RequestBody body);

    /**
     * Posts to the same getuserinfo path with the same types as getOthersUserInfo, so which user
     * comes back depends only on the body.
     */
    @POST("getuserinfo")
    Observable<BaseEntity<AppUserInfoEntity>> appUserInfo(@HeaderMap Map<String, String> header, @Body RequestBody body);

    /**
     * signIn and signOut further down are separate paths with identical signatures.
     */
    @POST("signin")
    Observable<BaseEntity<EmptyEntity>> signIn(@HeaderMap Map<String, String> header, @Body RequestBody body);

    @POST("checknickname")
    Observable<BaseEntity<VerificationName>> verificationName(@HeaderMap Map<String, String> header, @Body RequestBody body);

    /**
     * getLikeList, getTingList, getFootList, getTingOtherList and getTingRecommendList all decode
     * into ArticleListEntity, so their results can be handled by the same code; only the path
     * differs.
     */
    @POST("getuserlikearticle")
    Observable<BaseEntity<ArticleListEntity>> getLikeList(@HeaderMap Map<String, String> header, @Body RequestBody body);

    @POST("getuserarticle")
    Observable<BaseEntity<ArticleListEntity>> getTingList(@HeaderMap Map<String, String> header, @Body RequestBody body);

    @POST("getuserfootprint")
    Observable<BaseEntity<ArticleListEntity>> getFootList(@HeaderMap Map<String, String> header, @Body RequestBody body);

    @POST("gettypearticles")
    Observable<BaseEntity<ArticleListEntity>> getTingOtherList(@HeaderMap Map<String, String> header, @Body RequestBody body);

    @POST("getuserschool")
    Observable<BaseEntity<RecommendSchoolEntity>> getRecommendSchoolList(@HeaderMap Map<String, String> header, @Body RequestBody body);

    @POST("getrecommendarticles")
    Observable<BaseEntity<ArticleListEntity>> getTingRecommendList(@HeaderMap Map<String, String> header, @Body RequestBody body);

    @POST("getactivities")
    Observable<BaseEntity<BannerListEntity>> getTingBanner(@HeaderMap Map<String, String> header, @Body RequestBody body);

    /**
     * offline and online further down are separate paths with identical signatures.
     */
    @POST("offline")
    Observable<BaseEntity<EmptyEntity>> offLine(@HeaderMap Map<String, String> header, @Body RequestBody body);

    @POST("addarticle")
    Observable<BaseEntity<PublishArticleResult>> publishArticle(@HeaderMap Map<String, String> header, @Body RequestBody body);

    /**
     * like and unlike form a pair on separate paths with the same signature.
     */
    @POST("like")
    Observable<BaseEntity<EmptyEntity>> like(@HeaderMap Map<String, String> header, @Body RequestBody body);
    @POST("unlike")
    Observable<BaseEntity<EmptyEntity>> unlike(@HeaderMap Map<String, String> header, @Body RequestBody body);

    @POST("adddeviceinfo")
    Observable<BaseEntity<EmptyEntity>> addDeviceinfo(@HeaderMap Map<String, String> header, @Body RequestBody body);

    @POST("online")
    Observable<BaseEntity<EmptyEntity>> onLine(@HeaderMap Map<String, String> header, @Body RequestBody body);

    @POST("isopenmap")
    Observable<BaseEntity<EmptyEntity>> isOpenMap(@HeaderMap Map<String, String> header, @Body RequestBody body);

    @POST("friendpass")
    Observable<BaseEntity<EmptyEntity>> friendPass(@HeaderMap Map<String, String> header, @Body RequestBody body);

    @POST("adduserinvitationinfo")
    Observable<BaseEntity<EmptyEntity>> addUserInvitationInfo(@HeaderMap Map<String, String> header, @Body RequestBody body);

    @POST("deletecomment")
    Observable<BaseEntity<EmptyEntity>> removeComment(@HeaderMap Map<String, String> header, @Body RequestBody body);

    /**
     * Unlike isOpenMap, which decodes into EmptyEntity, issettingopen decodes into a
     * SettingOpenEntity payload.
     */
    @POST("issettingopen")
    Observable<BaseEntity<SettingOpenEntity>> isSettingOpen(@HeaderMap Map<String, String> header, @Body RequestBody body);

    @POST("uninterestedarticle")
    Observable<BaseEntity<EmptyEntity>> unInterestedArticle(@HeaderMap Map<String, String> header, @Body RequestBody body);

    @POST("getuserinterest")
    Observable<BaseEntity<InterestListEntity>> getInterestList(@HeaderMap Map<String, String> header, @Body RequestBody body);

    /**
     * mapgetsimilaruser and bellgetsimilaruser further down decode into different types,
     * MapSimilarUserDataEntity and BellSimilarUserEntity, so their results are not
     * interchangeable.
     */
    @POST("mapgetsimilaruser")
    Observable<BaseEntity<MapSimilarUserDataEntity>> getMapSimilarUser(@HeaderMap Map<String, String> header, @Body RequestBody body);

    @POST("getfriendlist")
    Observable<BaseEntity<FriendListEntity>> getFriendList(@HeaderMap Map<String, String> header, @Body RequestBody body);

    @POST("getfriendapplicatelist")
    Observable<BaseEntity<FriendApplyListEntity>> getFriendApplyList(@HeaderMap Map<String, String> header, @Body RequestBody body);

    @POST("openrealtimeloc")
    Observable<BaseEntity<EmptyEntity>> changeRealTimeModeSchoolLocMode(@HeaderMap Map<String, String> header, @Body RequestBody body);

    @POST("reportrealtimeloc")
    Observable<BaseEntity<EmptyEntity>> reportRealtimeLoc(@HeaderMap Map<String, String> header, @Body RequestBody body);

    @POST("buildchatroom")
    Observable<BaseEntity<BuildChatInfo>> buildChatroom(@HeaderMap Map<String, String> header, @Body RequestBody body);

    @POST("addinvitationinfo")
    Observable<BaseEntity<EmptyEntity>> addInvitationInfo(@HeaderMap Map<String, String> header, @Body RequestBody body);

    @POST("signout")
    Observable<BaseEntity<EmptyEntity>> signOut(@HeaderMap Map<String, String> header, @Body RequestBody body);

    @POST("bell")
    Observable<BaseEntity<EmptyEntity>> changeBellStatus(@HeaderMap Map<String, String> header, @Body RequestBody body);

    @POST("bellgetsimilaruser")
    Observable<BaseEntity<BellSimilarUserEntity>> getBellSimilarUser(@HeaderMap Map<String, String> header, @Body RequestBody body);

}
