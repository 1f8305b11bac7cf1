package com.baidu.xgroup.me;

import static com.baidu.xgroup.home.HomeTest.opens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.baidu.sapi2.SapiAccountManager;
import com.baidu.xgroup.AppHost;
import com.baidu.xgroup.R;
import com.baidu.xgroup.home.HomeTest;
import com.baidu.xgroup.module.common.socket.SocketManager;
import com.baidu.xgroup.module.login.LoginActivity;
import com.baidu.xgroup.module.main.HomeActivity;
import com.baidu.xgroup.module.me.BaseWebViewActivity;
import com.baidu.xgroup.module.me.MeFragment;
import com.baidu.xgroup.module.me.MyFootActivity;
import com.baidu.xgroup.module.me.MyLikeActivity;
import com.baidu.xgroup.module.me.MySettingActivity;
import com.baidu.xgroup.module.me.MyTingActivity;
import com.baidu.xgroup.module.ting.publish.PublishActivity;
import com.baidu.xgroup.server.Store;
import com.baidu.xgroup.util.SharedPreferenceTools;
import com.baidu.xgroup.view.ArticleView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/** Issue 14: the me tab, its web-page screens through the xgroupMe bridge, my posts/likes/footprints, logout. */
@RunWith(RobolectricTestRunner.class)
public class MeTest {

    @BeforeClass
    public static void server() {
        AppHost.startServer();
    }

    @After
    public void closeSocket() {
        SocketManager.getInstance().close();
    }

    AppHost host = new AppHost();
    HomeActivity home;
    Store store = AppHost.server.store;

    /** From the start: the registered account logs in and opens the me tab; returns its page's bridge. */
    MeFragment.MeJSCallback meTab(String account) throws Exception {
        home = HomeTest.home(host, account);
        host.view(R.id.layout_tab_me).performClick();
        host.until(() -> home.mFragments[HomeActivity.PAGE_ME] != null
                && ((MeFragment) home.mFragments[HomeActivity.PAGE_ME]).mWebView != null);
        return (MeFragment.MeJSCallback) bridge(((MeFragment) home.mFragments[HomeActivity.PAGE_ME]).mWebView);
    }

    static Object bridge(WebView webView) {
        return shadowOf(webView).getJavascriptInterface("xgroupMe");
    }

    /** The page calls the bridge from the WebView's script thread, not the main thread. */
    static <T> T page(Callable<T> call) throws Exception {
        FutureTask<T> task = new FutureTask<>(call);
        new Thread(task, "JavaBridge").start();
        return task.get(10, TimeUnit.SECONDS);
    }

    static void page(Runnable call) throws Exception {
        page(() -> {
            call.run();
            return null;
        });
    }

    static List<ArticleView> articles(View root) {
        List<ArticleView> out = new ArrayList<>();
        if (root instanceof ArticleView) {
            out.add((ArticleView) root);
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(articles(((ViewGroup) root).getChildAt(i)));
            }
        }
        return out;
    }

    static ArticleView article(View root, String id) {
        for (ArticleView v : articles(root)) {
            if (id.equals(v.mArticleId)) {
                return v;
            }
        }
        return null;
    }

    @Test
    public void meTabGetInitDataAnswersStoredUser() throws Exception {
        MeFragment.MeJSCallback me = meTab("me_init");
        Store.User user = store.user(SharedPreferenceTools.getInstance().getUid());
        JSONObject data = new JSONObject(page(me::getInitData));
        assertEquals(SharedPreferenceTools.getInstance().getCuid(), data.getString("cuid"));
        assertEquals(SapiAccountManager.getInstance().getSession().bduss, data.getString("bduss"));
        JSONObject info = data.getJSONObject("user_info");
        assertEquals(user.nickName, info.getString("nick_name"));
        assertEquals(user.anonymous, info.getString("anonymous"));
        assertEquals(user.vipFlag, info.getInt("vip_flag"));
    }

    @Test
    public void jumpToPageByNameOpensEachScreen() throws Exception {
        MeFragment.MeJSCallback me = meTab("me_jump");
        String[] names = {"infoCard", "myTing", "myLike", "myFoot", "schoolVerify", "schoolVerifyBadge", "inviteFriend"};
        Class<?>[] screens = {com.baidu.xgroup.module.me.MyPersonCardActivity.class, MyTingActivity.class, MyLikeActivity.class,
                MyFootActivity.class, com.baidu.xgroup.module.me.SchoolVerifyActivity.class,
                com.baidu.xgroup.module.me.SchoolBadgeActivity.class, com.baidu.xgroup.module.me.InviteFriendAcitvity.class};
        for (int i = 0; i < names.length; i++) {
            String name = names[i];
            opens(host, () -> call(() -> me.jumpToPageByName(name)), screens[i]);
        }
        // The person card's page opens the edit page.
        me.jumpToPageByName("infoCard");
        BaseWebViewActivity<?> card = (BaseWebViewActivity<?>) host.until(() -> host.current instanceof com.baidu.xgroup.module.me.MyPersonCardActivity);
        Object cardPage = bridge(card.mWebView);
        opens(host, () -> call(() -> ((com.baidu.xgroup.module.me.MyPersonCardActivity.CurrentJSCallback) cardPage).jumpToPageByName("infoCardEdit")),
                com.baidu.xgroup.module.me.MyInfoEditActivity.class);
        host.controllers.get(card).pause().stop().destroy();
        host.current = home;
        // The setting page opens its own screens.
        me.jumpToPageByName("setting");
        MySettingActivity setting = (MySettingActivity) host.until(() -> host.current instanceof MySettingActivity);
        MySettingActivity.CurrentJSCallback settingPage = (MySettingActivity.CurrentJSCallback) bridge(setting.mWebView);
        String[] settingNames = {"accountManage", "myBlackList", "pushSetting", "feedBack", "about"};
        Class<?>[] settingScreens = {com.baidu.sapi2.PassportAccountActivity.class, com.baidu.xgroup.module.me.MyBlackListActivity.class,
                com.baidu.xgroup.module.me.MySettingPushStatusActivity.class, com.baidu.xgroup.module.me.FeedbackActivity.class,
                com.baidu.xgroup.module.me.AboutActivity.class};
        for (int i = 0; i < settingNames.length; i++) {
            String name = settingNames[i];
            opens(host, () -> call(() -> settingPage.jumpToPageByName(name)), settingScreens[i]);
        }
    }

    static void call(Runnable pageCall) {
        try {
            page(pageCall);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Publishes a text post through the publish screen, as the user does; returns its id on the server. */
    String publish(String text) {
        host.current = home;
        host.view(R.id.bt_publish).performClick();
        PublishActivity publish = (PublishActivity) host.until(() -> host.current instanceof PublishActivity);
        ((EditText) host.view(R.id.pblish_edit)).setText(text);
        host.view(R.id.publish_txt).performClick();
        host.until(publish::isFinishing);
        host.controllers.get(publish).pause().stop().destroy();
        host.current = home;
        Store.Article last = null;
        synchronized (store) {
            for (Store.Article a : store.articles.values()) {
                last = text.equals(a.text) ? a : last;
            }
        }
        return last.id;
    }

    @Test
    public void myPostsListsPublishedAndDeleteRemovesOnServer() throws Exception {
        MeFragment.MeJSCallback me = meTab("me_ting");
        String older = publish("我的第一条");
        String newer = publish("我的第二条");
        host.view(R.id.layout_tab_me).performClick();
        page(() -> me.jumpToPageByName("myTing"));
        MyTingActivity ting = (MyTingActivity) host.until(() -> host.current instanceof MyTingActivity);
        host.until(() -> ting.mListData.size() == 2);
        assertEquals(newer, ting.mListData.get(0).getArticleId());
        assertEquals(older, ting.mListData.get(1).getArticleId());
        host.until(() -> article(ting.mRecyclerView, older) != null);
        article(ting.mRecyclerView, older).findViewById(R.id.delete_img).performClick();
        ting.deleteDialog.mRightButton.performClick();
        host.until(() -> ting.mListData.size() == 1);
        assertEquals(newer, ting.mListData.get(0).getArticleId());
        assertTrue(store.articles.get(older).deleted);
        assertFalse(store.articles.get(newer).deleted);
    }

    @Test
    public void myLikesAndFootprintsListWhatUserLikedAndOpened() throws Exception {
        Store.User other = HomeTest.register("me_like_author");
        com.google.gson.JsonObject b = new com.google.gson.JsonObject();
        b.addProperty("content_text", "给我点赞");
        String liked = (String) ((java.util.Map<?, ?>) store.addArticle(other, b)).get("article_id");
        b.addProperty("content_text", "点开看看");
        String opened = (String) ((java.util.Map<?, ?>) store.addArticle(other, b)).get("article_id");
        MeFragment.MeJSCallback me = meTab("me_like");
        host.view(R.id.layout_tab_ting).performClick();
        host.until(() -> article(home.getWindow().getDecorView(), liked) != null && article(home.getWindow().getDecorView(), opened) != null);
        article(home.getWindow().getDecorView(), liked).findViewById(R.id.like_layout).performClick();
        host.until(() -> store.articles.get(liked).likes.containsKey(SharedPreferenceTools.getInstance().getUid()));
        Activity detail = opens(host, article(home.getWindow().getDecorView(), opened).findViewById(R.id.content_text)::performClick,
                com.baidu.xgroup.module.ting.detail.ContentDetailActivity.class);
        host.view(R.id.layout_tab_me).performClick();

        page(() -> me.jumpToPageByName("myLike"));
        MyLikeActivity likes = (MyLikeActivity) host.until(() -> host.current instanceof MyLikeActivity);
        host.until(() -> likes.mListData.size() == 1);
        assertEquals(liked, likes.mListData.get(0).getArticleId());
        host.controllers.get(likes).pause().stop().destroy();
        host.current = home;

        page(() -> me.jumpToPageByName("myFoot"));
        MyFootActivity foot = (MyFootActivity) host.until(() -> host.current instanceof MyFootActivity);
        host.until(() -> foot.mListData.size() == 1);
        assertEquals(opened, foot.mListData.get(0).getArticleId());
        assertTrue(detail.isFinishing() || detail.isDestroyed());
    }

    /** The screen (started for a result from home) finishes; its result goes back to home as Android hands it. */
    void result(Activity screen) {
        host.until(screen::isFinishing);
        host.current = home;
        shadowOf(home).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    @Test
    public void pickedImageComesBackToPageAsBase64() throws Exception {
        MeFragment.MeJSCallback me = meTab("me_image");
        MeFragment tab = (MeFragment) home.mFragments[HomeActivity.PAGE_ME];
        shadowOf(home.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(android.webkit.MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("png", "image/png");
        java.io.File png = new java.io.File(home.getCacheDir(), "avatar.png");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(1200, 800, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);

        page(() -> me.addImageButtonClickedNeedCut(0));
        host.until(() -> tab.chooseImageOrTakePhotoDialog.isShowing());
        tab.chooseImageOrTakePhotoDialog.chooseImageButton.performClick();
        Activity picker = host.until(() -> host.current instanceof com.luck.picture.lib.PictureSelectorActivity);
        android.content.Intent request = shadowOf(picker).peekNextStartedActivityForResult().intent;
        android.content.Intent answer = new android.content.Intent();
        answer.setClipData(android.content.ClipData.newRawUri("", android.net.Uri.fromFile(png)));
        shadowOf(picker).receiveResult(request, Activity.RESULT_OK, answer);
        result(picker);
        // A gallery pick is cropped first (circle, 1:1, at most 900).
        result(host.until(() -> host.current instanceof com.yalantis.ucrop.UCropActivity));
        WebView web = tab.mWebView;
        host.until(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).startsWith("javascript:onAddImageResult("));
        String js = shadowOf(web).getLastEvaluatedJavascript();
        String uri = new org.json.JSONArray(js.substring("javascript:onAddImageResult(".length(), js.length() - 1)).getString(0);
        assertTrue(uri.startsWith("data:image/jpeg;base64,"));
        byte[] jpeg = android.util.Base64.decode(uri.substring("data:image/jpeg;base64,".length()), android.util.Base64.DEFAULT);
        java.awt.image.BufferedImage image = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(jpeg));
        assertEquals(800, image.getWidth());
        assertEquals(800, image.getHeight());
    }

    @Test
    public void logoutReturnsToLoginWithSessionGone() throws Exception {
        MeFragment.MeJSCallback me = meTab("me_logout");
        String uid = SharedPreferenceTools.getInstance().getUid();
        host.until(() -> SocketManager.mClient != null && SocketManager.getInstance().isOnline);
        page(() -> me.jumpToPageByName("setting"));
        MySettingActivity setting = (MySettingActivity) host.until(() -> host.current instanceof MySettingActivity);
        MySettingActivity.CurrentJSCallback settingPage = (MySettingActivity.CurrentJSCallback) bridge(setting.mWebView);
        page(settingPage::logoutButtonClicked);
        host.until(() -> setting.logOutDialog != null && setting.logOutDialog.isShowing());
        setting.logOutDialog.mRightButton.performClick();
        host.until(() -> host.current instanceof LoginActivity);
        assertNull(SapiAccountManager.getInstance().getSession());
        assertEquals("", SharedPreferenceTools.getInstance().getBduss());
        assertTrue(android.text.TextUtils.isEmpty(SharedPreferenceTools.getInstance().getUid()));
        assertNull(SocketManager.mClient);
        assertTrue(home.isFinishing());
        host.until(() -> !store.user(uid).signedIn);
    }
}
