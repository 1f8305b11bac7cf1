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

import d.a.j_2;

import f.g0;

import i.b_2;
import i.k0.a_2;
import i.k0.i_2;
import i.k0.k;
import i.k0.n;
import i.k0.p;
import i.k0.s;

import java.util.Map;

/**
 * Api接口的service
 *
 */
public interface ApiService {
    /**
     * Every call takes the header map, such as MapRequestBuilder.toMap returns, and a g0 body,
     * such as JsonRequestBuilder.toJsonRequestBody returns. This overload also sends origin_height
     * and origin_width, and the value passed as weight goes out under origin_width.
     */
    @n("xgroup/img/upload/")
    @k
    b_2<BaseUploadEntity<UpLoadResult>> upLoadPicture(@i_2 Map<String, String> header, @s("app_id") int appId,@s("origin_height") int height, @s("origin_width") int weight, @p("description") g0 data);

    /**
     * Same path and return type as the overload above, but it sends only app_id and description,
     * without the origin dimensions.
     */
    @n("xgroup/img/upload/")
    @k
    b_2<BaseUploadEntity<UpLoadResult>> upLoadPicture(@i_2 Map<String, String> header, @s("app_id") int appId, @p("description") g0 data);

    /**
     * Uses the BaseUploadEntity wrapper like the uploads, not the BaseEntity wrapper of every
     * other call.
     */
    @n("xgroup/img/query")
    j_2<BaseUploadEntity<ImageListUrlResult>> queryImageUrl(@i_2 Map<String, String> header, @a_2 g0 body);

    /**
     *  验证是否注册
     * @param header  header
     * @param body  body
     * @return RxJava
     */
    @n("isregister")
    j_2<BaseEntity<RegisterEntity>> isRegister(@i_2 Map<String, String> header, @a_2 g0 body);

    /***
     * 保存用户信息
     * @param header  header
     * @param body  body
     * @return RxJava
     */
    @n("adduserinfo")
    j_2<BaseEntity<ReportEntity>> getSaveUserInfo(@i_2 Map<String, String> header, @a_2 g0 body);

    /***
     * 添加评论接口
     * @param header  header
     * @param body  body
     * @return RxJava
     */
    @n("addcomment")
    j_2<BaseEntity<AddCommentEntity>> addComment(@i_2 Map<String, String> header, @a_2 g0 body);

    /***
     * 添加好友申请
     * @param header  header
     * @param body  body
     * @return RxJava
     */
    @n("friendapplicate")
    j_2<BaseEntity<EmptyEntity>> addFirend(@i_2 Map<String, String> header, @a_2 g0 body);

    /***
     * 获取对方的好友用户信息
     * @param header  header
     * @param body  body
     * @return RxJava
     */
    @n("friendapplicate")
    j_2<BaseEntity<EmptyEntity>> getOthersUserInfo(@i_2 Map<String, String> header, @a_2 g0 body);

    /***
     * 获取匿名随机名字
     * @param header header
     * @param body body
     * @return RxJava
     */
    @n("getanonymous")
    j_2<BaseEntity<AnonymousList>> getAnonymousNames(@i_2 Map<String, String> header, @a_2 g0 body);

    /**
     * Method names and paths differ throughout, so trace a server call by the path in quotes, not
     * by the method name.
     */
    @n("getarticleinfo")
    j_2<BaseEntity<ArticleEntity>> getContentDetail(@i_2 Map<String, String> header, @a_2 g0 body);

    /**
     * Pairs with addBlacklist. Removal and addition go to separate paths.
     */
    @n("deleteblacklist")
    j_2<BaseEntity<EmptyEntity>> deleteblacklist(@i_2 Map<String, String> header, @a_2 g0 body);

    /**
     * Ting methods sit on article paths. deleteMyTing goes to deletearticle and getTingList to
     * getuserarticle.
     */
    @n("deletearticle")
    j_2<BaseEntity<EmptyEntity>> deleteMyTing(@i_2 Map<String, String> header, @a_2 g0 body);

    @n("addblacklist")
    j_2<BaseEntity<EmptyEntity>> addBlacklist(@i_2 Map<String, String> header, @a_2 g0 body);

    @n("getuserinfo")
    j_2<BaseEntity<AppUserInfoEntity>> appUserInfo(@i_2 Map<String, String> header, @a_2 g0 body);

    /**
     * Pairs with signOut on the signout path, just as onLine and offLine use separate paths.
     */
    @n("signin")
    j_2<BaseEntity<EmptyEntity>> signIn(@i_2 Map<String, String> header, @a_2 g0 body);

    /**
     * Posts to checknickname, and the answer comes back as VerificationName.
     */
    @n("checknickname")
    j_2<BaseEntity<VerificationName>> verificationName(@i_2 Map<String, String> header, @a_2 g0 body);

    /**
     * getLikeList, getTingList, getFootList, getTingOtherList and getTingRecommendList all return
     * ArticleListEntity, so one list type serves all five paths.
     */
    @n("getuserlikearticle")
    j_2<BaseEntity<ArticleListEntity>> getLikeList(@i_2 Map<String, String> header, @a_2 g0 body);

    @n("getuserarticle")
    j_2<BaseEntity<ArticleListEntity>> getTingList(@i_2 Map<String, String> header, @a_2 g0 body);

    @n("getuserfootprint")
    j_2<BaseEntity<ArticleListEntity>> getFootList(@i_2 Map<String, String> header, @a_2 g0 body);

    @n("gettypearticles")
    j_2<BaseEntity<ArticleListEntity>> getTingOtherList(@i_2 Map<String, String> header, @a_2 g0 body);

    @n("getuserschool")
    j_2<BaseEntity<RecommendSchoolEntity>> getRecommendSchoolList(@i_2 Map<String, String> header, @a_2 g0 body);

    @n("getrecommendarticles")
    j_2<BaseEntity<ArticleListEntity>> getTingRecommendList(@i_2 Map<String, String> header, @a_2 g0 body);

    @n("getactivities")
    j_2<BaseEntity<BannerListEntity>> getTingBanner(@i_2 Map<String, String> header, @a_2 g0 body);

    @n("offline")
    j_2<BaseEntity<EmptyEntity>> offLine(@i_2 Map<String, String> header, @a_2 g0 body);

    @n("addarticle")
    j_2<BaseEntity<PublishArticleResult>> publishArticle(@i_2 Map<String, String> header, @a_2 g0 body);

    /**
     * like and unlike are separate paths, so a toggle has to pick one of the two calls by the
     * current state.
     */
    @n("like")
    j_2<BaseEntity<EmptyEntity>> like(@i_2 Map<String, String> header, @a_2 g0 body);
    @n("unlike")
    j_2<BaseEntity<EmptyEntity>> unlike(@i_2 Map<String, String> header, @a_2 g0 body);

    @n("adddeviceinfo")
    j_2<BaseEntity<EmptyEntity>> addDeviceinfo(@i_2 Map<String, String> header, @a_2 g0 body);

    @n("online")
    j_2<BaseEntity<EmptyEntity>> onLine(@i_2 Map<String, String> header, @a_2 g0 body);

    @n("isopenmap")
    j_2<BaseEntity<EmptyEntity>> isOpenMap(@i_2 Map<String, String> header, @a_2 g0 body);

    @n("friendpass")
    j_2<BaseEntity<EmptyEntity>> friendPass(@i_2 Map<String, String> header, @a_2 g0 body);

    @n("adduserinvitationinfo")
    j_2<BaseEntity<EmptyEntity>> addUserInvitationInfo(@i_2 Map<String, String> header, @a_2 g0 body);

    @n("deletecomment")
    j_2<BaseEntity<EmptyEntity>> removeComment(@i_2 Map<String, String> header, @a_2 g0 body);

    @n("issettingopen")
    j_2<BaseEntity<SettingOpenEntity>> isSettingOpen(@i_2 Map<String, String> header, @a_2 g0 body);

    @n("uninterestedarticle")
    j_2<BaseEntity<EmptyEntity>> unInterestedArticle(@i_2 Map<String, String> header, @a_2 g0 body);

    @n("getuserinterest")
    j_2<BaseEntity<InterestListEntity>> getInterestList(@i_2 Map<String, String> header, @a_2 g0 body);

    @n("mapgetsimilaruser")
    j_2<BaseEntity<MapSimilarUserDataEntity>> getMapSimilarUser(@i_2 Map<String, String> header, @a_2 g0 body);

    @n("getfriendlist")
    j_2<BaseEntity<FriendListEntity>> getFriendList(@i_2 Map<String, String> header, @a_2 g0 body);

    @n("getfriendapplicatelist")
    j_2<BaseEntity<FriendApplyListEntity>> getFriendApplyList(@i_2 Map<String, String> header, @a_2 g0 body);

    /**
     * Turning the real-time location mode on goes to openrealtimeloc. Sending positions is the
     * separate reportRealtimeLoc call.
     */
    @n("openrealtimeloc")
    j_2<BaseEntity<EmptyEntity>> changeRealTimeModeSchoolLocMode(@i_2 Map<String, String> header, @a_2 g0 body);

    @n("reportrealtimeloc")
    j_2<BaseEntity<EmptyEntity>> reportRealtimeLoc(@i_2 Map<String, String> header, @a_2 g0 body);

    @n("buildchatroom")
    j_2<BaseEntity<BuildChatInfo>> buildChatroom(@i_2 Map<String, String> header, @a_2 g0 body);

    @n("addinvitationinfo")
    j_2<BaseEntity<EmptyEntity>> addInvitationInfo(@i_2 Map<String, String> header, @a_2 g0 body);

    @n("signout")
    j_2<BaseEntity<EmptyEntity>> signOut(@i_2 Map<String, String> header, @a_2 g0 body);

    /**
     * Posts to bell. Fetching similar users for it is the separate bellgetsimilaruser call.
     */
    @n("bell")
    j_2<BaseEntity<EmptyEntity>> changeBellStatus(@i_2 Map<String, String> header, @a_2 g0 body);

    @n("bellgetsimilaruser")
    j_2<BaseEntity<BellSimilarUserEntity>> getBellSimilarUser(@i_2 Map<String, String> header, @a_2 g0 body);

}
