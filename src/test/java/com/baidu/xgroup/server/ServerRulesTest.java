/*
 * Checks the test server's rules per endpoint group. The logged-in app user goes through the app's
 * own repositories, while other users act as separate HTTP clients with a BDUSS cookie or over a
 * raw websocket. login() and registered() bring the app's user in through its login screen, and
 * other() creates the other party with a synthetic BDUSS whose prefix is his uid. ok() and fail()
 * subscribe with the app's BaseObserver and let the host's loop run until a callback fires, so
 * each assertion sees the envelope the screens would see. State that the envelopes do not expose
 * is read straight from the server's Store. The server starts once for the class, and the app's
 * socket singleton is closed after each test.
 */
package com.baidu.xgroup.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.media.MediaMetadataRetriever;

import com.baidu.xgroup.AppHost;
import com.baidu.xgroup.XGroupApplication;
import com.baidu.xgroup.base.BaseObserver;
import com.baidu.xgroup.base.Callback;
import com.baidu.xgroup.data.RepositoryProvider;
import com.baidu.xgroup.data.db.ChatMessage;
import com.baidu.xgroup.data.db.CommentDao;
import com.baidu.xgroup.data.db.MessageDao;
import com.baidu.xgroup.data.net.response.AppUserInfoEntity;
import com.baidu.xgroup.data.net.response.ArticleEntity;
import com.baidu.xgroup.data.net.response.BannerEntity;
import com.baidu.xgroup.data.net.response.BaseEntity;
import com.baidu.xgroup.data.net.response.BuildChatInfo;
import com.baidu.xgroup.data.net.response.CommentMsgEntity;
import com.baidu.xgroup.data.net.response.FriendEntity;
import com.baidu.xgroup.data.net.response.MapSimilarUserDataEntity;
import com.baidu.xgroup.data.net.response.MapUserInfoEntity;
import com.baidu.xgroup.data.net.response.RegisterEntity;
import com.baidu.xgroup.data.net.response.ReportEntity;
import com.baidu.xgroup.data.net.response.SchoolEntity;
import com.baidu.xgroup.data.source.DiscoverRepository;
import com.baidu.xgroup.data.source.IMRepository;
import com.baidu.xgroup.data.source.MeRepository;
import com.baidu.xgroup.data.source.MessageRepository;
import com.baidu.xgroup.data.source.RegisterRepository;
import com.baidu.xgroup.data.source.TingRepository;
import com.baidu.xgroup.module.common.socket.SendMessage;
import com.baidu.xgroup.module.common.socket.SocketManager;
import com.baidu.xgroup.module.common.upload.UpLoadPicture;
import com.baidu.xgroup.module.common.upload.UpLoadVideo;
import com.baidu.xgroup.module.main.HomeActivity;
import com.baidu.xgroup.module.register.BasicInfoActivity;
import com.baidu.xgroup.plugin.passport.PassPortManager;
import com.baidu.xgroup.util.FormatUtil;
import com.baidu.xgroup.util.SharedPreferenceTools;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import io.reactivex.Observable;

/**
 * The server stand-in's rules, one test per endpoint group: the user of the app logs in through the app's login
 * screen and calls the app's own repositories (RepositoryProvider, the Req* bodies, the entities the screens read);
 * the other party of a rule is another client over HTTP (BDUSS cookie) or a plain websocket.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerRulesTest {
    /**
     * Static and only incremented, so the uid prefixes of other users are 770001, 770002 and so on
     * across all tests of a run.
     */
    private static int next;
    /**
     * JUnit makes a new instance per test, so each test gets its own host and repository
     * instances.
     */
    private final AppHost host = new AppHost();
    private final TingRepository ting = RepositoryProvider.generateTingRepository();
    private final RegisterRepository reg = RepositoryProvider.generateRegisterRepository();
    private final IMRepository im = RepositoryProvider.generateIMRepository();
    private final MeRepository me = RepositoryProvider.generateMeRepository();
    private final DiscoverRepository discover = RepositoryProvider.generateDiscoverRepository();
    private final MessageRepository messages = RepositoryProvider.generateMessageRepository();

    @BeforeClass
    public static void server() {
        AppHost.startServer();
    }

    @After
    public void closeSocket() {
        SocketManager.getInstance().close();
    }

    @Test
    public void registration() throws Exception {
        String name = "reg" + System.nanoTime();
        String a = login(name);
        // A first login of an unregistered account ends on the basic-info screen, and isRegister()
        // reports it as not yet registered.
        assertTrue(host.current instanceof BasicInfoActivity);
        assertFalse(ok(reg.isRegister()).reg_flag);
        String b = other(1, "10001");
        // other() names its user "n" plus his uid, so that name is taken and the check refuses it.
        assertFalse(ok(reg.verificationName("n" + uid(b))).legal_flag);
        assertTrue(ok(reg.verificationName("me" + a)).legal_flag);
        String anonymous = ok(reg.getAnonymous()).getAnonymous().get(0);
        assertEquals(12, ok(reg.getInterestList()).getInterests().size());
        // every school the app's own registration list offers is known to the server (here one of Hangzhou)
        SchoolEntity school = ok(reg.getRecommendSchoolList("330100")).getSchools().get(0);
        assertEquals("10335", school.getSchoolId());
        // The same registration with the word prefixed to the nickname is refused with 20010; the
        // next call, with a clean name, succeeds.
        assertEquals(20010, fail(reg.saveUserInfo(1, 2001, 3, 15, "赌博" + a, anonymous, "330100", "10335", "1;3;")));
        ReportEntity report = ok(reg.saveUserInfo(1, 2001, 3, 15, "me" + a, anonymous, "330100", "10335", "1;3;"));
        assertEquals(school.getSchoolName(), report.user_info.school);
        // The interests string "1;3;" yields two interests.
        assertEquals(2, report.text.getInterestList().size());
        assertFalse(report.text.getSentence().isEmpty());
        RegisterEntity registered = ok(reg.isRegister());
        assertTrue(registered.reg_flag);
        assertEquals(a, registered.getUserInfo().uid);
        assertEquals("me" + a, registered.getUserInfo().nick_name);
        // the same passport account logging in again (after the app's logout) is the same registered user
        PassPortManager.logOutPassport();
        SharedPreferenceTools.getInstance().clean();
        SocketManager.getInstance().close();
        host.launch();
        host.login(name);
        // The message argument names the activity actually shown if the check fails.
        assertTrue(String.valueOf(host.current), host.current instanceof HomeActivity);
    }

    @Test
    public void posts() throws Exception {
        String a = registered(1, "10001");
        String b = other(0, "10003");
        // Posted as b in type 1 through raw HTTP.
        String bPost = publish(b, "今天食堂的饭不错", 1);
        ArticleEntity seen = find(ok(ting.getTingRecommendList("", "")).getArticles(), bPost);
        assertEquals(uid(b), seen.getAuthorMsg().getAuthorId());
        assertEquals("清华大学", seen.getAuthorMsg().getSchool());
        assertEquals("今天食堂的饭不错", seen.getContentMsg().getContentReal());
        // The recommend list does not serve the same post twice to the same reader.
        assertNull("served once", find(ok(ting.getTingRecommendList("", "")).getArticles(), bPost));
        // a post of the app's user reaches the other user's recommend list and its type list
        String mine = ok(ting.publishArticle("anon", 2, 1, "求助：高数怎么学", "", "", "", "", 0)).getArticleId();
        // b's raw recommend response is searched as text for the new id.
        assertTrue(as(b, "getrecommendarticles", Store.m("num", 20)).toString().contains(mine));
        assertNotNull(find(ok(ting.getTingOtherList(0, 0, 2)).getArticles(), mine));
        assertNull(find(ok(ting.getTingOtherList(0, 0, 1)).getArticles(), mine));
        // Refused content fails with 20010 and is not stored.
        assertEquals(20010, fail(ting.publishArticle("anon", 0, 1, "代考找我", "", "", "", "", 0)));
        // the detail counts the view and puts the post in the reader's footprints
        assertEquals(1, ok(ting.getContentDetail(bPost, 0)).getViewCount());
        assertNotNull(find(ok(me.getFootList(1, System.currentTimeMillis())).getArticles(), bPost));
        // only the author deletes
        assertEquals(20003, as(b, "deletearticle", Store.m("article_id", mine)).get("error_code").getAsInt());
        assertNotNull(find(ok(me.getTingList(1, System.currentTimeMillis())).getArticles(), mine));
        ok(me.deleteMyTing(mine));
        assertNull(find(ok(me.getTingList(1, System.currentTimeMillis())).getArticles(), mine));
        ok(ting.unInterestedArticle(bPost));
        // Marking b's post as not interesting removes it from a's type-1 list.
        assertNull(find(ok(ting.getTingOtherList(0, 0, 1)).getArticles(), bPost));
    }

    @Test
    public void commentsAndLikes() throws Exception {
        String a = registered(0, "10001");
        String b = other(1, "10003");
        String post = publish(b, "点赞过百就去表白", 3);
        ok(ting.like(post, "anon", 0));
        // A second like of the same post is refused with 20504.
        assertEquals(20504, fail(ting.like(post, "anon", 0)));
        ArticleEntity detail = ok(ting.getContentDetail(post, 0));
        assertEquals(1, detail.getLikeCount());
        assertTrue(detail.is_like);
        assertNotNull(find(ok(me.getLikeList(1, System.currentTimeMillis())).getArticles(), post));
        ok(ting.unLike(post));
        assertEquals(0, ok(ting.getContentDetail(post, 0)).getLikeCount());

        String first = ok(ting.addComment("anon", 1, post, "加油", 0, "")).getCommentId();
        // A type-2 comment from b, replying to a's comment through reply_comment_id.
        JsonObject reply = as(b, "addcomment", Store.m("comment_type", 2, "article_id", post, "comment_content", "谢谢", "reply_comment_id", first));
        String replyId = reply.getAsJsonObject("data").get("comment_id").getAsString();
        // the reply reaches the app's socket as a comment push
        host.until(() -> !CommentDao.getCommentList(0).isEmpty());
        assertEquals("谢谢", CommentDao.getCommentList(0).get(0).getCommentContent());
        detail = ok(ting.getContentDetail(post, 0));
        // The count includes the reply, while getCommentMsg() lists the top-level comment with its
        // reply nested under it.
        assertEquals(2, detail.getCommentCount());
        CommentMsgEntity top = detail.getCommentMsg().get(0);
        assertEquals(first, top.getCommentId());
        assertTrue(top.getIsSelf());
        assertEquals(first, top.getReplyCommentmsg().get(0).getRepliedCommentMsg().comment_id);
        // a cannot remove b's reply (20003), but removing a's own top comment also leaves the list
        // empty.
        assertEquals(20003, fail(ting.removeComment(replyId)));
        ok(ting.removeComment(first));
        assertTrue(ok(ting.getContentDetail(post, 0)).getCommentMsg().isEmpty());
    }

    @Test
    public void friendsAndBlacklist() throws Exception {
        String a = registered(1, "10001");
        String b = other(0, "10003");
        // Device id the app sends with the IM calls.
        String cuid = SharedPreferenceTools.getInstance().getCuid();
        ok(im.addFirend(cuid, uid(b), "add"));
        JsonArray applications = as(b, "getfriendapplicatelist", Store.m()).getAsJsonObject("data").getAsJsonArray("friend_applicate_list");
        assertEquals(a, applications.get(0).getAsJsonObject().get("userid").getAsString());
        // b accepts a's application through raw HTTP.
        as(b, "friendpass", Store.m("ruid", a));
        // the pass reaches the app's socket, and both are friends
        host.until(() -> MessageDao.getChatMessageForType(a + uid(b), "friend_pass") != null);
        FriendEntity friend = ok(messages.getFriendList()).getFriendList().get(0);
        assertEquals(uid(b), friend.userid);
        assertEquals("清华大学", friend.school);
        assertEquals(FriendEntity.STATUS_FRIEND_APPROVED, friend.status);
        // an application of another user, accepted through the app
        String c = other(1, "10003");
        as(c, "friendapplicate", Store.m("ruid", a, "type", "add"));
        assertEquals(uid(c), ok(messages.getFriendApplyList()).getFriendApplicateList().get(0).userid);
        ok(messages.friendPass(uid(c)));
        // Accepting through the app makes the server record the friendship.
        assertTrue(store().isFriend(a, uid(c)));
        // blacklists: mine gives 20602, the other's gives 20601
        String post = publish(b, "周末去爬山", 0);
        // After a blacklists b, liking b's post fails with 20602; after deleteBlacklist the like
        // succeeds.
        ok(im.addBlacklist(cuid, uid(b)));
        assertEquals(FriendEntity.STATUS_FRIEND_BLACK_LIST, ok(messages.getFriendList()).getFriendList().get(0).status);
        assertEquals(20602, fail(ting.like(post, "anon", 0)));
        ok(im.deleteBlacklist(cuid, uid(b)));
        ok(ting.like(post, "anon", 0));
        String d = other(0, "10001");
        // When another user blacklists a, a's friend request to him fails with 20601.
        as(d, "addblacklist", Store.m("ruid", a));
        assertEquals(20601, fail(im.addFirend(cuid, uid(d), "add")));
    }

    @Test
    public void usersOnlineAndOffline() throws Exception {
        String a = registered(0, "10001");
        String b = other(1, "10003");
        String cuid = SharedPreferenceTools.getInstance().getCuid();
        ok(reg.onLine());
        assertTrue(store().user(a).online);
        assertTrue(store().onlineCuids.contains(cuid));
        SharedPreferenceTools.getInstance().setBadgeNum(3);
        // Going offline stores the badge number set just before as the unread count.
        ok(reg.offLine());
        assertFalse(store().user(a).online);
        assertEquals(3, store().user(a).unreadNum);
        ok(reg.addDeviceinfo("channel-1"));
        assertEquals("channel-1", store().devices.get(cuid).get("channel_id"));
        // the other user's card (sent without the cookie) carries the fields asked for
        AppUserInfoEntity card = ok(im.getOtherUserInfo(uid(b)));
        assertEquals("n" + uid(b), card.nick_name);
        assertEquals("清华大学", card.school);
        // The card returns no uid field.
        assertNull(card.uid);
        BuildChatInfo room = ok(im.buildChatRoom(cuid, uid(b), 1, 1));
        // Not friends, so friend_flag is 0; the chat info carries b's uid and anonymous name.
        assertEquals(0, room.friend_flag);
        assertEquals(uid(b), room.chat_msg.uid);
        assertEquals("a" + uid(b), room.chat_msg.anonymou);
        // With the last two arguments 0, no chat info is returned.
        assertNull(ok(im.buildChatRoom(cuid, uid(b), 0, 0)).chat_msg);
        ok(me.addUserInvitationInfo(uid(b), 1));
        assertEquals(uid(b), store().user(a).invitedBy);
        // Inviting oneself is refused with 20002.
        assertEquals(20002, fail(me.addUserInvitationInfo(a, 1)));
        // the app's logout: the passport session ends first, so signout comes without the cookie
        assertTrue(store().user(a).signedIn);
        PassPortManager.logOutPassport();
        // Signout is sent after the passport logout, so it arrives without the cookie and still
        // ends the sign-in.
        ok(me.signOut());
        assertFalse(store().user(a).signedIn);
    }

    @Test
    public void map() throws Exception {
        String a = registered(1, "10001");
        String b = other(0, "10003");
        String far = other(0, "10246");
        // school mode, zoomed in (map level 17): the people near the centre, filtered by gender
        MapSimilarUserDataEntity near = ok(discover.mapGetSimilarUserList(39.99, 116.31, "17", false, 0, 0, true, true, false));
        assertEquals(MapSimilarUserDataEntity.DATA_TYPE_USER, near.getDataType());
        MapUserInfoEntity user = findUser(near.getUserList(), uid(b));
        assertEquals(40.0031, user.lat, 1e-6);
        assertEquals("女", user.gender);
        assertEquals("清华大学", user.school);
        // The user at school 10246 and the caller himself are both left out.
        assertNull(findUser(near.getUserList(), uid(far)));
        assertNull(findUser(near.getUserList(), a));
        assertNull(findUser(ok(discover.mapGetSimilarUserList(39.99, 116.31, "17", false, 0, 0, true, false, false)).getUserList(), uid(b)));
        // zoomed out (levels 14 and 8) they are grouped by school and by city
        assertNotNull(first(ok(discover.mapGetSimilarUserList(39.99, 116.31, "14", false, 0, 0, true, true, false)).getSchoolList(),
                s -> "清华大学".equals(s.getSchoolName())));
        assertNotNull(first(ok(discover.mapGetSimilarUserList(39.99, 116.31, "8", false, 0, 0, true, true, false)).getCityList(),
                s -> "上海市".equals(s.city)));
        // real-time mode: the other user shows where he reported himself
        as(b, "openrealtimeloc", Store.m("open", true));
        as(b, "reportrealtimeloc", Store.m("latitude", 39.95, "longtitude", 116.40));
        ok(discover.changeRealTimeSchoolTimeMode(true));
        ok(discover.reportRealTimeLoc(39.96, 116.35));
        user = findUser(ok(discover.mapGetSimilarUserList(39.96, 116.35, "17", true, 0, 0, true, true, false)).getUserList(), uid(b));
        assertEquals(116.40, user.lon, 1e-6);
        // a's reported latitude is stored on the server.
        assertEquals(39.96, store().user(a).lat, 1e-6);
        ok(discover.changeBellStatus(false));
        // Turning the bell off leaves the real-time setting that was switched on above unchanged.
        assertFalse(ok(discover.getSettingOpenStatus()).is_bell_open);
        assertTrue(ok(discover.getSettingOpenStatus()).is_realtimeloc_open);
    }

    @Test
    public void banners() throws Exception {
        login("banner" + System.nanoTime());
        List<BannerEntity> banners = ok(ting.getTingBanner()).getActivities();
        // Each banner's image must be served as PNG and its content page must answer 200.
        assertEquals(3, banners.size());
        for (BannerEntity banner : banners) {
            assertEquals("image/png", connect(banner.img_url).getContentType());
            assertEquals(200, connect(banner.content_url).getResponseCode());
        }
    }

    @Test
    public void uploads() throws Exception {
        registered(1, "10001");
        File picture = new File(XGroupApplication.getApplication().getCacheDir(), "p.jpg");
        // Not a JPEG: the upload stores the bytes as given, and they are compared byte for byte
        // below.
        byte[] bytes = "not really a jpeg".getBytes(StandardCharsets.UTF_8);
        Files.write(picture.toPath(), bytes);
        // [0] holds the image id (or "error"), [1] the image URL.
        final String[] result = new String[2];
        new UpLoadPicture().upLoad(picture.getPath(), new UpLoadPicture.OnUpLoadPictureListeners() {
            public void onSuccess(String imgId, String imgUrl) {
                result[0] = imgId;
                result[1] = imgUrl;
            }

            public void onError() {
                result[0] = "error";
            }

            public void onProgress(int progress) { }
            public void onComplete() { }
        }, 360, 640);
        host.until(() -> result[0] != null);
        assertArrayEquals(bytes, read(connect(result[1])));
        assertArrayEquals(new int[]{640, 360}, FormatUtil.parserUrl(result[1]));
        // The stored image records the uploader's app id.
        assertEquals(UpLoadPicture.APP_ID, store().images.get(result[0]).appId);
        // the video goes to the BOS store, and its URL serves it back
        File video = new File(XGroupApplication.getApplication().getCacheDir(), "v.mp4");
        Files.write(video.toPath(), "video bytes".getBytes(StandardCharsets.UTF_8));
        // Rotation metadata is registered for the file, since the retriever under Robolectric
        // reports none unless given.
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
        UpLoadVideo upLoadVideo = new UpLoadVideo(XGroupApplication.getApplication());
        final String[] url = new String[1];
        upLoadVideo.setOnOnUpLoadListeners(new UpLoadVideo.OnUpLoadVideoListeners() {
            public void onSuccess(String u) {
                url[0] = u;
            }

            public void onProgress(int progress) { }
            public void onError() {
                url[0] = "error";
            }
        });
        // setCanNext(true) is set before compression starts; here compressVideo leads on to the
        // upload, whose URL arrives in onSuccess.
        upLoadVideo.setCanNext(true);
        upLoadVideo.compressVideo(video.getPath(), "640&360");
        host.until(() -> url[0] != null);
        assertArrayEquals("video bytes".getBytes(StandardCharsets.UTF_8), read(connect(url[0])));
    }

    @Test
    public void chat() throws Exception {
        String a = registered(1, "10001");
        String b = other(0, "10003");
        // Collects every text frame b's socket receives, for next() to poll.
        LinkedBlockingQueue<String> bFrames = new LinkedBlockingQueue<>();
        WebSocketClient bSocket = new WebSocketClient(new URI(AppHost.server.getPlainWebSocketUrl())) {
            public void onMessage(String message) {
                bFrames.add(message);
            }

            public void onOpen(ServerHandshake h) { }
            public void onClose(int code, String reason, boolean remote) { }
            public void onError(Exception ex) { }
        };
        assertTrue(bSocket.connectBlocking(10, TimeUnit.SECONDS));
        try {
            // b goes online with his BDUSS; the first frame back must carry error code 0.
            bSocket.send(new Gson().toJson(Store.m("protocol", "online", "bduss", b)));
            assertEquals(0, json(bFrames.poll(10, TimeUnit.SECONDS)).get("error_code").getAsInt());
            // The app's own socket must also be online before messages are exchanged.
            host.until(() -> SocketManager.getInstance().isOnline);
            // B to A: the app's socket stores the message
            bSocket.send(new Gson().toJson(Store.m("protocol", "send_msg", "unique_code", "u1", "suid", uid(b), "ruid", a,
                    "trans_type", "single_tele", "trans_content", Store.m("msg", Store.m("content_type", "text",
                            "content", Store.m("user_text", "你好呀"))))));
            // A message from b to a is stored in the app's database under the a+b chat key.
            host.until(() -> MessageDao.getChatMessageList(a + uid(b)).size() > 0);
            assertEquals("你好呀", MessageDao.getChatMessageList(a + uid(b)).get(0).getUserText());
            // A to B, as the conversation screen sends it: acked to A, published to B
            ChatMessage sent = send(a, uid(b), "你也好");
            JsonObject publish = next(bFrames, "publish");
            JsonObject trans = publish.getAsJsonArray("trans").get(0).getAsJsonObject();
            assertEquals("single_tele", trans.get("trans_type").getAsString());
            assertEquals(a, trans.getAsJsonObject("trans_content").get("suid").getAsString());
            assertEquals("你也好", trans.getAsJsonObject("trans_content").getAsJsonObject("msg").getAsJsonObject("content").get("user_text").getAsString());
            // The send() helper stores the message with status 1001; the server's ack turns it to
            // 0.
            host.until(() -> MessageDao.getChatMessageForUniqueCode(sent.getUniqueCode()).getStatus() == 0);
            // recall: B is told which message, A's copy is marked recalled
            SocketManager.getInstance().send(new Gson().toJson(Store.m("protocol", "msg_back", "unique_code", sent.getUniqueCode(),
                    "suid", a, "ruid", uid(b))));
            JsonObject recall = next(bFrames, "publish").getAsJsonArray("trans").get(0).getAsJsonObject();
            assertEquals("msg_back", recall.get("trans_type").getAsString());
            // a's copy of the recalled message changes its content type to "remoto_text".
            host.until(() -> "remoto_text".equals(MessageDao.getChatMessageForUniqueCode(sent.getUniqueCode()).getContentType()));
            // blacklisted by B: the send fails with the app's tip
            as(b, "addblacklist", Store.m("ruid", a));
            ChatMessage refused = send(a, uid(b), "在吗");
            // After b blacklists a, the send fails: a local tip is stored and the message gets
            // status 1000.
            host.until(() -> MessageDao.getChatMessageForType(a + uid(b), "local_text") != null);
            assertEquals("对方已经终止对话", MessageDao.getChatMessageForType(a + uid(b), "local_text").getUserText());
            assertEquals(1000, MessageDao.getChatMessageForUniqueCode(refused.getUniqueCode()).getStatus());
        } finally {
            // Closed in finally, so a failed assertion does not leave b's connection open.
            bSocket.closeBlocking();
        }
    }

    private static Store store() {
        return AppHost.server.store;
    }

    /** An account logs in through the app's login screen and the passport stand-in; returns its uid. */
    private String login(String name) {
        host.launch();
        host.login(name);
        // The uid the app saved to preferences after login.
        return SharedPreferenceTools.getInstance().getUid();
    }

    /** A new account logs in and registers through the app's repository, as the registration screens do. */
    private String registered(int sex, String school) {
        String uid = login("user" + System.nanoTime());
        // Registers through the same call the registration screens use; "1;3;" gives two
        // interests.
        ok(reg.saveUserInfo(sex, 2000, 5, 20, "me" + uid, "am" + uid, "110100", school, "1;3;"));
        return uid;
    }

    /** Another registered user acting as his own client over HTTP; returns his BDUSS (uid before the '-'). */
    private static String other(int sex, String school) throws Exception {
        // With next reaching 1 and nanoTime % 1000 equal to 42, the cookie starts "77000142-"
        // followed by a random UUID; uid() reads back "77000142".
        String bduss = (770000 + ++next) + "" + System.nanoTime() % 1000 + "-" + UUID.randomUUID();
        JsonObject answer = as(bduss, "adduserinfo", Store.m("sex", sex, "year", 2000, "month", 6, "day", 1,
                "user_name", "n" + uid(bduss), "anonymous", "a" + uid(bduss), "regionid", "110100", "school", school, "interests", "1;2;"));
        // The message argument shows the whole envelope if registration was refused.
        assertEquals(answer.toString(), 0, answer.get("error_code").getAsInt());
        return bduss;
    }

    private static String uid(String bduss) {
        // Takes the text before the first '-'; the prefix is all digits, so the UUID's own dashes
        // never come first.
        return bduss.substring(0, bduss.indexOf('-'));
    }

    private static String publish(String bduss, String text, int type) throws Exception {
        // Content type 1 with only text; returns the new article id from the envelope.
        return as(bduss, "addarticle", Store.m("article_type", type, "content_type", 1, "content_text", text, "type", 0))
                .getAsJsonObject("data").get("article_id").getAsString();
    }

    /** One API call of another client: POST the JSON body with his BDUSS cookie; the envelope. */
    private static JsonObject as(String bduss, String path, Object body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(AppHost.server.getBaseUrl() + path).openConnection();
        // Turning output on makes HttpURLConnection send a POST.
        c.setDoOutput(true);
        c.setRequestProperty("Cookie", "BDUSS=" + bduss);
        c.setRequestProperty("Content-Type", "application/json");
        c.getOutputStream().write(new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
        // read() goes through getInputStream(), which throws on an error status instead of
        // returning the body.
        return json(new String(read(c), StandardCharsets.UTF_8));
    }

    private static JsonObject json(String text) {
        return new JsonParser().parse(text).getAsJsonObject();
    }

    /**
     * The assert forces the request to be sent and fails with the URL if the status is not 200.
     */
    private static HttpURLConnection connect(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(url, 200, c.getResponseCode());
        return c;
    }

    private static byte[] read(HttpURLConnection c) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] buf = new byte[8192];
            // Reads until read() returns -1; the buffer is never empty, so 0 cannot occur.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        }
        return out.toByteArray();
    }

    private static JsonObject next(LinkedBlockingQueue<String> frames, String protocol) throws Exception {
        // Each poll waits up to 10 s; frames of other protocols are dropped, and a timed-out poll
        // ends the loop with an AssertionError.
        for (String f; (f = frames.poll(10, TimeUnit.SECONDS)) != null; ) {
            if (protocol.equals(json(f).get("protocol").getAsString())) {
                return json(f);
            }
        }
        throw new AssertionError("no " + protocol + " frame");
    }

    /** A text message sent as ConversationActivity sends it: stored locally as sending, then the SendMessage frame. */
    private static ChatMessage send(String suid, String ruid, String text) {
        ChatMessage message = new ChatMessage();
        message.setUniqueCode(UUID.randomUUID().toString());
        message.setContentType("text");
        message.setSuid(suid);
        message.setRuid(ruid);
        // 1001 marks the message as still sending; it is inserted before the frame is sent, so the
        // ack or refusal can update its status.
        message.setStatus(1001);
        message.setTimeStamp(System.currentTimeMillis());
        MessageDao.insert(message);
        SendMessage.Content content = new SendMessage.Content();
        content.setUserText(text);
        SendMessage.ContentMessage msg = new SendMessage.ContentMessage();
        msg.setContentType("text");
        msg.setContent(content);
        SendMessage.TransContent transContent = new SendMessage.TransContent();
        transContent.setMsg(msg);
        SendMessage send = new SendMessage();
        send.setProtocol("send_msg");
        // The frame reuses the stored message's unique code and timestamp, which is how the reply
        // is matched to the local row.
        send.setUniqueCode(message.getUniqueCode());
        send.setSuid(suid);
        send.setRuid(ruid);
        send.setTransType("single_tele");
        send.setTimeStamp(String.valueOf(message.getTimeStamp()));
        send.setTransContent(transContent);
        SocketManager.getInstance().send(new Gson().toJson(send));
        return message;
    }

    private static <T> T first(List<T> list, Predicate<T> test) {
        for (T t : list) {
            if (test.test(t)) {
                return t;
            }
        }
        // Returns null when no element matches.
        return null;
    }

    private static ArticleEntity find(List<ArticleEntity> list, String id) {
        return first(list, a -> id.equals(a.getArticleId()));
    }

    private static MapUserInfoEntity findUser(List<MapUserInfoEntity> list, String uid) {
        return first(list, u -> uid.equals(u.uid));
    }

    /** The app's envelope handling (BaseObserver) of one repository call, run on the main looper. */
    private <T> Object[] call(Observable<BaseEntity<T>> observable) {
        // [0] is the result code (0 on success), [1] the data and [2] the error message.
        final Object[] r = new Object[3];
        observable.subscribe(new BaseObserver<>(new Callback<T>() {
            public void onSuccess(T data) {
                r[1] = data;
                // r[0] is written last in both callbacks, so the wait below sees [1] or [2]
                // already filled.
                r[0] = 0;
            }

            public void onError(int code, String msg) {
                r[2] = msg;
                r[0] = code;
            }
        }));
        // Runs the host's loop until a callback fires, so responses delivered on the main looper
        // are handled.
        host.until(() -> r[0] != null);
        return r;
    }

    @SuppressWarnings("unchecked")
    private <T> T ok(Observable<BaseEntity<T>> observable) {
        Object[] r = call(observable);
        // A failure reports the server's message along with the unexpected code.
        assertEquals(String.valueOf(r[2]), 0, r[0]);
        return (T) r[1];
    }

    private <T> int fail(Observable<BaseEntity<T>> observable) {
        // Returns whatever code came back, including 0 for success; callers compare it with the
        // expected code.
        return (Integer) call(observable)[0];
    }
}
