/*
 * Drives the app under Robolectric from login to the me tab and its web screens, checking what
 * each screen opens, what the server's Store records and what the page gets back. The me page's
 * WebView exposes a JavaScript interface named "xgroupMe"; tests reach it through bridge and call
 * it through page on a separate "JavaBridge" thread, as page script would, while main-thread work
 * runs only when host runs it. meTab must come first in each test: it fills home and tab, which
 * close, result and the assertions read. Server state persists across tests, so each test logs in
 * with its own account name.
 */
package com.baidu.xgroup.me;

import static com.baidu.xgroup.home.HomeTest.opens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;
import android.widget.EditText;

import com.baidu.sapi2.PassportAccountActivity;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.xgroup.AppHost;
import com.baidu.xgroup.R;
import com.baidu.xgroup.module.common.socket.SocketManager;
import com.baidu.xgroup.module.login.LoginActivity;
import com.baidu.xgroup.module.main.HomeActivity;
import com.baidu.xgroup.module.me.AboutActivity;
import com.baidu.xgroup.module.me.FeedbackActivity;
import com.baidu.xgroup.module.me.InviteFriendAcitvity;
import com.baidu.xgroup.module.me.MeFragment;
import com.baidu.xgroup.module.me.MyBlackListActivity;
import com.baidu.xgroup.module.me.MyFootActivity;
import com.baidu.xgroup.module.me.MyInfoEditActivity;
import com.baidu.xgroup.module.me.MyLikeActivity;
import com.baidu.xgroup.module.me.MyPersonCardActivity;
import com.baidu.xgroup.module.me.MySettingActivity;
import com.baidu.xgroup.module.me.MySettingPushStatusActivity;
import com.baidu.xgroup.module.me.MyTingActivity;
import com.baidu.xgroup.module.me.SchoolBadgeActivity;
import com.baidu.xgroup.module.me.SchoolVerifyActivity;
import com.baidu.xgroup.module.ting.detail.ContentDetailActivity;
import com.baidu.xgroup.module.ting.publish.PublishActivity;
import com.baidu.xgroup.server.Store;
import com.baidu.xgroup.util.SharedPreferenceTools;
import com.baidu.xgroup.view.ArticleView;
import com.luck.picture.lib.PictureSelectorActivity;
import com.yalantis.ucrop.UCropActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

/** The me tab, its web-page screens through the xgroupMe bridge, my posts/likes/footprints, logout. */
@RunWith(RobolectricTestRunner.class)
public class MeTest {

    /**
     * Runs once for the class; JUnit builds each test instance after this, so the store field
     * initializer below finds the server already started.
     */
    @BeforeClass
    public static void server() {
        AppHost.startServer();
    }

    @After
    public void closeSocket() {
        // SocketManager is a process-wide singleton, so closing it here keeps one test's login
        // connection from reaching the next test.
        SocketManager.getInstance().close();
    }

    /**
     * JUnit makes a new instance per test, so each test gets its own host, while home and tab stay
     * null until meTab sets them.
     */
    AppHost host = new AppHost();
    HomeActivity home;
    MeFragment tab;
    Store store = AppHost.server.store;

    /** From the start: the registered account logs in and opens the me tab; returns its page's bridge. */
    MeFragment.MeJSCallback meTab(String account) throws Exception {
        home = host.registerAndLogin(account);
        host.view(R.id.layout_tab_me).performClick();
        // The assignment inside the condition refreshes tab on every poll, because the fragment
        // slot or its WebView can still be empty right after the tab click.
        host.until(() -> (tab = (MeFragment) home.mFragments[HomeActivity.PAGE_ME]) != null && tab.mWebView != null);
        return (MeFragment.MeJSCallback) bridge(tab.mWebView);
    }

    static Object bridge(WebView webView) {
        // Reads back the object the fragment added under this exact name; a different name gives
        // null, which the callers' casts accept and the first bridge call then fails on.
        return shadowOf(webView).getJavascriptInterface("xgroupMe");
    }

    /** The page calls the bridge from the WebView's script thread, not the main thread. */
    static <T> T page(Callable<T> call) throws Exception {
        // Waits at most 10 seconds: a slow call ends in TimeoutException, and an exception thrown
        // by the call comes back wrapped in ExecutionException.
        FutureTask<T> task = new FutureTask<>(call);
        new Thread(task, "JavaBridge").start();
        return task.get(10, TimeUnit.SECONDS);
    }

    /**
     * A void method reference or lambda resolves to this overload, a value-returning one to the
     * Callable one; the result only runs when run() is called, with checked failures rethrown
     * unchecked.
     */
    static Runnable page(Runnable call) {
        return () -> {
            try {
                page(() -> {
                    call.run();
                    return null;
                });
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        };
    }

    /** Opens the screen the page names and leaves it showing. */
    <A extends Activity> A jump(Runnable call, Class<A> screen) {
        // page(call) only builds the Runnable; run() performs the bridge call, and the loop then
        // waits until the named screen is the current one.
        page(call).run();
        return screen.cast(host.until(() -> screen.isInstance(host.current)));
    }

    void close(Activity screen) {
        // Walks the screen's controller through pause, stop and destroy, then points current back
        // at home so later host.view lookups and waits look at the home screen again.
        host.controllers.get(screen).pause().stop().destroy();
        host.current = home;
    }

    static ArticleView article(View root, String id) {
        // Tests poll this for non-null, since rows appear only after their list has loaded.
        return AppHost.find(root, ArticleView.class, v -> id.equals(v.mArticleId));
    }

    @Test
    public void meTabGetInitDataAnswersStoredUser() throws Exception {
        MeFragment.MeJSCallback me = meTab("me_init");
        Store.User user = store.user(SharedPreferenceTools.getInstance().getUid());
        // Compares the page's startup data with the stored prefs, the passport session and the
        // server's user record.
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
        Class<?>[] screens = {MyPersonCardActivity.class, MyTingActivity.class, MyLikeActivity.class, MyFootActivity.class,
                SchoolVerifyActivity.class, SchoolBadgeActivity.class, InviteFriendAcitvity.class};
        // names and screens are parallel arrays: the name at index i must open the screen at index
        // i.
        for (int i = 0; i < names.length; i++) {
            String name = names[i];
            opens(host, page(() -> me.jumpToPageByName(name)), screens[i]);
        }
        // Unlike opens, jump leaves the card showing, so its own bridge can be reached and asked
        // for the edit screen.
        MyPersonCardActivity card = jump(() -> me.jumpToPageByName("infoCard"), MyPersonCardActivity.class);
        MyPersonCardActivity.CurrentJSCallback cardPage = (MyPersonCardActivity.CurrentJSCallback) bridge(card.mWebView);
        opens(host, page(() -> cardPage.jumpToPageByName("infoCardEdit")), MyInfoEditActivity.class);
        close(card);
        MySettingActivity setting = jump(() -> me.jumpToPageByName("setting"), MySettingActivity.class);
        MySettingActivity.CurrentJSCallback settingPage = (MySettingActivity.CurrentJSCallback) bridge(setting.mWebView);
        assertEquals("1.0", new JSONObject(page(settingPage::getInitData)).getString("appVersion"));
        // hideNavigationBar is called off the main thread; host.run(100) lets the main-thread work
        // it causes run before the top bar is checked.
        page(settingPage::hideNavigationBar).run();
        host.run(100);
        assertEquals(View.GONE, setting.getTopBar().getVisibility());
        String[] settingNames = {"accountManage", "myBlackList", "pushSetting", "feedBack", "about"};
        Class<?>[] settingScreens = {PassportAccountActivity.class, MyBlackListActivity.class,
                MySettingPushStatusActivity.class, FeedbackActivity.class, AboutActivity.class};
        for (int i = 0; i < settingNames.length; i++) {
            String name = settingNames[i];
            opens(host, page(() -> settingPage.jumpToPageByName(name)), settingScreens[i]);
        }
    }

    /** Publishes a text post through the publish screen, as the user does; returns its id on the server. */
    String publish(String text) {
        host.view(R.id.bt_publish).performClick();
        PublishActivity publish = (PublishActivity) host.until(() -> host.current instanceof PublishActivity);
        ((EditText) host.view(R.id.pblish_edit)).setText(text);
        host.view(R.id.publish_txt).performClick();
        host.until(publish::isFinishing);
        close(publish);
        String id = null;
        // Locks the store, which the server can change from another thread; the last article with
        // this text wins, and the result is null if none matches.
        synchronized (store) {
            for (Store.Article a : store.articles.values()) {
                id = text.equals(a.text) ? a.id : id;
            }
        }
        return id;
    }

    @Test
    public void myPostsListsPublishedAndDeleteRemovesOnServer() throws Exception {
        MeFragment.MeJSCallback me = meTab("me_ting");
        String older = publish("我的第一条");
        String newer = publish("我的第二条");
        MyTingActivity ting = jump(() -> me.jumpToPageByName("myTing"), MyTingActivity.class);
        // Waits for both rows and for the older one to be bound, since the delete button is looked
        // up in its row view.
        host.until(() -> ting.mListData.size() == 2 && article(ting.mRecyclerView, older) != null);
        assertEquals(newer, ting.mListData.get(0).getArticleId());
        assertEquals(older, ting.mListData.get(1).getArticleId());
        // The × stands at the header's right end, though the row hides more_img.
        View delete = article(ting.mRecyclerView, older).findViewById(R.id.delete_img);
        // The button's left edge must lie past half its parent's width; e.g. in a 1000-wide header
        // it must start beyond 500.
        assertTrue(delete.getLeft() > ((View) delete.getParent()).getWidth() / 2);
        // Cancel keeps it; confirm deletes it.
        delete.performClick();
        assertEquals("确认删除此动态？", ting.deleteDialog.mContentView.getText().toString());
        // The left button cancels, so after 300 ms both rows must remain.
        ting.deleteDialog.mLeftButton.performClick();
        host.run(300);
        assertEquals(2, ting.mListData.size());
        article(ting.mRecyclerView, older).findViewById(R.id.delete_img).performClick();
        ting.deleteDialog.mRightButton.performClick();
        host.until(() -> ting.mListData.size() == 1);
        assertEquals(newer, ting.mListData.get(0).getArticleId());
        // Deleting sets a flag on the server's article rather than removing it, so get(older)
        // still finds it.
        assertTrue(store.articles.get(older).deleted);
        assertFalse(store.articles.get(newer).deleted);
    }

    /** Two deletes confirmed before the app hears back remove those two posts, not the row that moved up. */
    @Test
    public void twoQuickDeletesRemoveTheirOwnRows() throws Exception {
        MeFragment.MeJSCallback me = meTab("me_ting_twice");
        String first = publish("先发的");
        String second = publish("中间的");
        String third = publish("后发的");
        MyTingActivity ting = jump(() -> me.jumpToPageByName("myTing"), MyTingActivity.class);
        host.until(() -> ting.mListData.size() == 3 && article(ting.mRecyclerView, second) != null);
        for (String id : new String[] {third, second}) {
            article(ting.mRecyclerView, id).findViewById(R.id.delete_img).performClick();
            ting.deleteDialog.mRightButton.performClick();
            // The server deletes it and its answer waits on the main thread, which does not run here.
            for (int i = 0; i < 200 && !store.articles.get(id).deleted; i++) {
                // Polls at most 200 × 25 ms = 5 s for the server's flag, then 300 ms more, so both
                // answers are queued before the main looper runs.
                Thread.sleep(25);
            }
            Thread.sleep(300);
        }
        // The list starts [third, second, first]; after deleting third, second sits at index 0,
        // and the second delete must still remove second by its id, leaving only first.
        host.until(() -> ting.mListData.size() == 1);
        assertEquals(first, ting.mListData.get(0).getArticleId());
    }

    @Test
    public void myLikesAndFootprintsListWhatUserLikedAndOpened() throws Exception {
        Store.User other = AppHost.register("me_like_author");
        // Both posts are created on the server directly, so they reach the feed only once the ting
        // tab loads it.
        String liked = AppHost.post(other, 0, "给我点赞");
        String opened = AppHost.post(other, 0, "点开看看");
        MeFragment.MeJSCallback me = meTab("me_like");
        host.view(R.id.layout_tab_ting).performClick();
        View feed = home.getWindow().getDecorView();
        host.until(() -> article(feed, liked) != null && article(feed, opened) != null);
        article(feed, liked).findViewById(R.id.like_layout).performClick();
        // The like is counted by the logged-in uid in the article's likes map.
        host.until(() -> store.articles.get(liked).likes.containsKey(SharedPreferenceTools.getInstance().getUid()));
        // Opening the detail screen is what records the second article as a footprint.
        opens(host, article(feed, opened).findViewById(R.id.content_text)::performClick, ContentDetailActivity.class);
        host.view(R.id.layout_tab_me).performClick();

        MyLikeActivity likes = jump(() -> me.jumpToPageByName("myLike"), MyLikeActivity.class);
        // Each list must hold exactly one article: the liked one in likes, the opened one in
        // footprints.
        host.until(() -> likes.mListData.size() == 1);
        assertEquals(liked, likes.mListData.get(0).getArticleId());
        close(likes);
        MyFootActivity foot = jump(() -> me.jumpToPageByName("myFoot"), MyFootActivity.class);
        host.until(() -> foot.mListData.size() == 1);
        assertEquals(opened, foot.mListData.get(0).getArticleId());
    }

    /** The screen (started for a result from home) finishes; its result goes back to home as Android hands it. */
    void result(Activity screen) {
        host.until(screen::isFinishing);
        host.current = home;
        // receiveResult matches the pending request by the screen's start intent and hands over
        // its result code and data, as Android would deliver them to home.
        shadowOf(home).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    @Test
    public void pickedImageComesBackToPageAsBase64() throws Exception {
        MeFragment.MeJSCallback me = meTab("me_image");
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Without this mapping the picker cannot tell the .png file's type.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("png", "image/png");
        File png = new File(home.getCacheDir(), "avatar.png");
        // A 1200×800 image, so the 1:1 crop shows in the returned size.
        ImageIO.write(new BufferedImage(1200, 800, BufferedImage.TYPE_INT_RGB), "png", png);

        // The NeedCut variant asks for the cropped path, unlike addImageButtonClicked used later.
        page(() -> me.addImageButtonClickedNeedCut(0)).run();
        host.until(() -> tab.chooseImageOrTakePhotoDialog.isShowing());
        tab.chooseImageOrTakePhotoDialog.chooseImageButton.performClick();
        Activity picker = host.until(() -> host.current instanceof PictureSelectorActivity);
        Intent answer = new Intent();
        answer.setClipData(ClipData.newRawUri("", Uri.fromFile(png)));
        // Answers the picker's own request for a result with the file's uri in the clip data, as a
        // gallery app would.
        shadowOf(picker).receiveResult(shadowOf(picker).peekNextStartedActivityForResult().intent, Activity.RESULT_OK, answer);
        result(picker);
        // A gallery pick is cropped first (1:1, at most 900).
        result(host.until(() -> host.current instanceof UCropActivity));
        String call = "javascript:onAddImageResult(";
        host.until(() -> String.valueOf(shadowOf(tab.mWebView).getLastEvaluatedJavascript()).startsWith(call));
        String js = shadowOf(tab.mWebView).getLastEvaluatedJavascript();
        // Drops the call prefix and the closing parenthesis, leaving a JSON array whose first
        // element is the data uri.
        String uri = new JSONArray(js.substring(call.length(), js.length() - 1)).getString(0);
        assertTrue(uri.startsWith("data:image/jpeg;base64,"));
        byte[] jpeg = Base64.decode(uri.substring("data:image/jpeg;base64,".length()), Base64.DEFAULT);
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(jpeg));
        // A 1:1 crop of 1200×800 keeps the shorter side, 800, which is under the 900 cap, so the
        // result is 800×800.
        assertEquals(800, image.getWidth());
        assertEquals(800, image.getHeight());
    }

    @Test
    public void logoutReturnsToLoginWithSessionGone() throws Exception {
        MeFragment.MeJSCallback me = meTab("me_logout");
        String uid = SharedPreferenceTools.getInstance().getUid();
        // Waits until the socket is online, so the checks below show that logout really closed it.
        host.until(() -> SocketManager.mClient != null && SocketManager.getInstance().isOnline);
        MySettingActivity setting = jump(() -> me.jumpToPageByName("setting"), MySettingActivity.class);
        page(((MySettingActivity.CurrentJSCallback) bridge(setting.mWebView))::logoutButtonClicked).run();
        host.until(() -> setting.logOutDialog != null && setting.logOutDialog.isShowing());
        setting.logOutDialog.mRightButton.performClick();
        host.until(() -> host.current instanceof LoginActivity);
        // Logout must clear the passport session, the stored bduss and uid and the socket client,
        // finish home, and sign the user out on the server.
        assertNull(SapiAccountManager.getInstance().getSession());
        assertEquals("", SharedPreferenceTools.getInstance().getBduss());
        assertTrue(TextUtils.isEmpty(SharedPreferenceTools.getInstance().getUid()));
        assertNull(SocketManager.mClient);
        assertTrue(home.isFinishing());
        host.until(() -> !store.user(uid).signedIn);
    }

    /** Bridge rules: infoChanged (me page and web screens), unknown names, the mask, the reload on return, a denied camera; the invite screen. */
    @Test
    public void bridgeRulesAndInvite() throws Exception {
        MeFragment.MeJSCallback me = meTab("me_rules");
        // The page sends vip_flag 5 alongside the new nickname; the test expects the nickname to
        // be taken and vip_flag to read 0.
        page(() -> me.infoChanged("{\"nick_name\":\"新名字\",\"vip_flag\":5}")).run();
        JSONObject info = new JSONObject(page(me::getInitData)).getJSONObject("user_info");
        assertEquals("新名字", info.getString("nick_name"));
        assertEquals(0, info.getInt("vip_flag"));
        // A web screen's page changes the avatar; the me page reads both sizes back.
        MyPersonCardActivity card = jump(() -> me.jumpToPageByName("infoCard"), MyPersonCardActivity.class);
        MyPersonCardActivity.CurrentJSCallback cardPage = (MyPersonCardActivity.CurrentJSCallback) bridge(card.mWebView);
        // An avatar change made on the card's page must reach the me page's data after the card is
        // closed.
        page(() -> cardPage.infoChanged("{\"header_img\":{\"img_id\":\"i\",\"img_small_type_1\":\"s\",\"img_big_type_0\":\"b\"}}")).run();
        close(card);
        JSONObject img = new JSONObject(page(me::getInitData)).getJSONObject("user_info").getJSONObject("header_img");
        assertEquals("s", img.getString("img_small_type_1"));
        assertEquals("b", img.getString("img_big_type_0"));

        // An unknown page name must start nothing and leave home current.
        page(() -> me.jumpToPageByName("nothing")).run();
        host.run(200);
        assertTrue(host.current == home && shadowOf(home).peekNextStartedActivity() == null);

        page(me::showMask).run();
        // The mask changes only after the main looper runs the posted work, hence the short runs
        // before each check.
        host.run(50);
        assertEquals(View.VISIBLE, home.mTabBarMask.getVisibility());
        page(me::hideMask).run();
        host.run(50);
        assertEquals(View.GONE, home.mTabBarMask.getVisibility());

        host.view(R.id.layout_tab_ting).performClick();
        host.view(R.id.layout_tab_me).performClick();
        // Coming back to the me tab must tell the page to reload its data.
        host.until(() -> "javascript:reloadPageData()".equals(shadowOf(tab.mWebView).getLastEvaluatedJavascript()));

        page(() -> me.addImageButtonClicked(0)).run();
        host.until(() -> tab.chooseImageOrTakePhotoDialog.isShowing());
        tab.chooseImageOrTakePhotoDialog.takePhotoButton.performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        // Denying the camera must show the settings dialog, whose right button opens this app's
        // details page in system settings.
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("「拍照」需要相机权限，请前往设置进行开启", tab.setPermissionDialog.mContentView.getText().toString());
        tab.setPermissionDialog.mRightButton.performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());

        InviteFriendAcitvity invite = jump(() -> me.jumpToPageByName("inviteFriend"), InviteFriendAcitvity.class);
        invite.findViewById(R.id.bt_copy_invite_code).performClick();
        String uid = SharedPreferenceTools.getInstance().getUid();
        // Copying the invite code counts one invitation on the server and puts the uid on the
        // clipboard.
        host.until(() -> store.user(uid).invitationsSent == 1);
        ClipboardManager clipboard = (ClipboardManager) invite.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(uid, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
