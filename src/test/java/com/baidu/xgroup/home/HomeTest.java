/*
 * Robolectric tests that drive the home screen through an AppHost and check the results against
 * the Store of the in-process server, which AppHost.startServer starts once for the class. Each
 * test builds its own AppHost and usually logs in a fresh user with registerAndLogin. It then
 * waits with host.until, either for UI state or for recorded server calls filtered by the current
 * uid. The helpers opens, calls, uid and online wrap these common waits, and the SocketManager
 * instance is closed after every test so the next test connects again.
 */
package com.baidu.xgroup.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.sapi2.PassportLoginActivity;
import com.baidu.xgroup.AppHost;
import com.baidu.xgroup.R;
import com.baidu.xgroup.data.db.MessageDao;
import com.baidu.xgroup.data.net.response.MsgListItemEntity;
import com.baidu.xgroup.module.common.event.ChangeFragmentEvent;
import com.baidu.xgroup.module.common.socket.SocketManager;
import com.baidu.xgroup.module.discover.DiscoverFragment;
import com.baidu.xgroup.module.main.HomeActivity;
import com.baidu.xgroup.module.me.MeFragment;
import com.baidu.xgroup.module.message.MessageFragment;
import com.baidu.xgroup.module.message.im.ConversationActivity;
import com.baidu.xgroup.module.message.list.MessageCommentListActivity;
import com.baidu.xgroup.module.message.list.MessageLikeListActivity;
import com.baidu.xgroup.module.message.list.friend.MyFriendActivity;
import com.baidu.xgroup.module.ting.TingMainiFragment;
import com.baidu.xgroup.server.Store;
import com.baidu.xgroup.util.SharedPreferenceTools;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yanzhenjie.recyclerview.SwipeMenuLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The home screen, its tabs, the message tab, the badge, the socket and the online state. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @BeforeClass
    public static void server() {
        // The Store lives for the whole class, so every test registers its own account names
        // ("home_tabs", "home_event" and so on) to keep users apart.
        AppHost.startServer();
    }

    @After
    public void closeSocket() {
        // SocketManager is reached through getInstance and outlives a test, so closing it here
        // makes each later online wait watch a new connection.
        SocketManager.getInstance().close();
    }

    static Store store() {
        return AppHost.server.store;
    }

    /** Does the action, checks that it opens a screen of the given type, closes that screen and returns it. */
    public static Activity opens(AppHost host, Runnable action, Class<?> screen) {
        // The opened screen becomes host.current, so the previous screen is saved and restored
        // afterwards, letting later host.view lookups resolve against it again.
        Activity back = host.current;
        action.run();
        // until yields host.current once the condition holds, which is how the opened activity is
        // captured.
        Activity opened = host.until(() -> screen.isInstance(host.current));
        host.controllers.get(opened).pause().stop().destroy();
        host.current = back;
        // The returning screen gets time to react to the closed screen; the badge test relies on
        // the comment list's read state showing after this.
        host.run(100);
        // The activity is returned although destroyed, so callers can still read its intent, as
        // the conversation check does with "ruid".
        return opened;
    }

    /**
     * The Store records calls from every test, so only calls carrying this uid are counted; for
     * example, two getrecommendarticles calls by this uid and one by another user give 2.
     */
    static int calls(String path, String uid) {
        int n = 0;
        for (Store.Call c : store().calls(path)) {
            // uid is the receiver of equals, so it must not be null, while a call with a null uid
            // just counts 0.
            n += uid.equals(c.uid) ? 1 : 0;
        }
        return n;
    }

    static String uid() {
        return SharedPreferenceTools.getInstance().getUid();
    }

    static void online(AppHost host) {
        // Both a created client and the isOnline flag are needed; the client alone does not prove
        // the connection finished.
        host.until(() -> SocketManager.mClient != null && SocketManager.getInstance().isOnline);
    }

    @Test
    public void loggedInUserSeesFeedThenEachTab() throws Exception {
        AppHost host = new AppHost();
        HomeActivity home = host.registerAndLogin("home_tabs");
        host.run(200);
        // A logged-in home opens on the feed page, whose fragment sits at index 0 of mFragments.
        assertEquals(HomeActivity.PAGE_TING, home.mCurrentPage);
        assertTrue(home.mFragments[0] instanceof TingMainiFragment && home.mFragments[0].isVisible());
        // Re-tapping the feed tab refreshes the feed.
        host.until(() -> calls("getrecommendarticles", uid()) == 1);
        // The test first waits for exactly one fetch, so a count above 1 can only come from this
        // re-tap.
        host.view(R.id.layout_tab_ting).performClick();
        host.until(() -> calls("getrecommendarticles", uid()) > 1);
        // tabs, types and mFragments line up by position: tab i must show fragment i + 1, so
        // reordering one array breaks the check.
        int[] tabs = {R.id.layout_tab_discover, R.id.layout_tab_message, R.id.layout_tab_me};
        Class<?>[] types = {DiscoverFragment.class, MessageFragment.class, MeFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            host.view(tabs[i]).performClick();
            host.run(100);
            assertTrue(types[i].isInstance(home.mFragments[i + 1]) && home.mFragments[i + 1].isVisible());
            assertFalse(home.mFragments[0].isVisible());
        }
    }

    @Test
    public void changeFragmentEventShowsMap() throws Exception {
        AppHost host = new AppHost();
        HomeActivity home = host.registerAndLogin("home_event");
        ChangeFragmentEvent event = new ChangeFragmentEvent();
        // Page 1 must map to PAGE_DISCOVER, the fragment at index 1.
        event.setPage(1);
        EventBus.getDefault().post(event);
        host.run(100);
        assertEquals(HomeActivity.PAGE_DISCOVER, home.mCurrentPage);
        assertTrue(home.mFragments[1] instanceof DiscoverFragment && home.mFragments[1].isVisible());
    }

    @Test
    public void commentPushRaisesMessageBadge() throws Exception {
        AppHost host = new AppHost();
        HomeActivity home = host.registerAndLogin("home_badge");
        // The article belongs to the logged-in user, so another user's comment on it becomes a
        // message for this user.
        String article = AppHost.post(store().user(uid()), 0, "hello");
        // The comment reaches the app as a socket push, so the test waits for the connection
        // before adding it.
        online(host);
        TextView badge = host.view(R.id.tv_tab_message_badge);
        assertEquals(View.GONE, badge.getVisibility());
        JsonObject comment = new JsonObject();
        comment.addProperty("article_id", article);
        comment.addProperty("comment_content", "nice");
        // The comment is written straight into the Store by a second registered user; the badge
        // only changes once the push arrives.
        store().addComment(AppHost.register("home_badge_other"), comment);
        host.until(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("1", badge.getText().toString());
        // The message tab counts it on the comment entry; reading the comment list clears both.
        host.view(R.id.layout_tab_message).performClick();
        host.until(() -> home.findViewById(R.id.tv_message_comment_unread) != null
                && home.findViewById(R.id.tv_message_comment_unread).isShown());
        assertEquals("1", ((TextView) host.view(R.id.tv_message_comment_unread)).getText().toString());
        // Opening and closing the comment list must clear both the tab badge and the entry's
        // count, which the two GONE checks confirm.
        opens(host, host.view(R.id.layout_message_comment)::performClick, MessageCommentListActivity.class);
        assertEquals(View.GONE, badge.getVisibility());
        assertEquals(View.GONE, host.view(R.id.tv_message_comment_unread).getVisibility());
    }

    @Test
    public void backgroundCallsOfflineAndForegroundOnline() throws Exception {
        AppHost host = new AppHost();
        HomeActivity home = host.registerAndLogin("home_online");
        String uid = uid();
        // The finished screens end as Android ends them; then the home screen goes to the background.
        for (ActivityController<? extends Activity> c : host.controllers.values()) {
            if (c.get() != home) {
                c.pause().stop().destroy();
            }
        }
        // Nothing may report offline while the home screen is still in the foreground.
        assertEquals(0, calls("offline", uid));
        // Only home is paused and stopped, since the other screens were destroyed above; this move
        // to the background is what must trigger the offline call.
        host.controllers.get(home).pause().stop();
        host.until(() -> calls("offline", uid) == 1);
        assertFalse(store().user(uid).online);
        // Login already made online calls, so the count is taken first and the resume must add
        // exactly one.
        int online = calls("online", uid);
        host.controllers.get(home).start().resume();
        host.until(() -> calls("online", uid) == online + 1);
        assertTrue(store().user(uid).online);
    }

    /** Another user (bound to a session of his own) sends me a text over the chat gateway. */
    static void chat(Store.User from, String toUid, String text) {
        // The sender speaks through its own session "<uid>-other", bound to its uid, so
        // sendMessage attributes the message to that user.
        store().bindAccount(from.uid + "-other", from.uid);
        // The lenient Gson parser accepts the unquoted keys and single quotes; a nanoTime-based
        // unique_code makes each message distinct.
        JsonObject f = new JsonParser().parse("{ruid:'" + toUid + "',unique_code:'u" + System.nanoTime()
                + "',trans_type:'single_tele',trans_content:{msg:{content_type:'text',content:{user_text:'" + text + "'}}}}").getAsJsonObject();
        // An error_code of 0 shows that the Store accepted the message; the value is read through
        // Number so any numeric type works.
        assertEquals(0, ((Number) store().sendMessage(from.uid + "-other", f).get("error_code")).intValue());
    }

    @Test
    public void messageTabListsOpensAndDeletesConversations() throws Exception {
        AppHost host = new AppHost();
        Store.User friend = AppHost.register("home_msg_a");
        String me = AppHost.register("home_msg").uid;
        // The Store is locked while the friendship is written in both directions as "uid|uid", and
        // this happens before login so the friend list fetched then includes it.
        synchronized (store()) {
            store().friends.add(me + "|" + friend.uid);
            store().friends.add(friend.uid + "|" + me);
        }
        HomeActivity home = host.registerAndLogin("home_msg");
        // The storage and audio permissions are granted on the application, so screens opened
        // later find them already held.
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        online(host);
        chat(friend, me, "hi");
        chat(AppHost.register("home_msg_b"), me, "hello");
        host.view(R.id.layout_tab_message).performClick();
        MessageFragment tab = (MessageFragment) home.mFragments[HomeActivity.PAGE_MESSAGE];
        // Two senders make two conversations, and the tab badge then shows their total of 2.
        host.until(() -> tab.mListData != null && tab.mListData.size() == 2);
        assertEquals("2", ((TextView) host.view(R.id.tv_tab_message_badge)).getText().toString());
        // Newest first; the friend (from the friend list fetched at login) by nick name, the other by his anonymous name.
        assertEquals(MsgListItemEntity.CHAT_ITEM_TYPE_NOT_FRIEND_CHAT, tab.mListData.get(0).getItemType());
        assertEquals("匿名home_msg_b", tab.mListData.get(0).getAnonymous());
        assertEquals(MsgListItemEntity.CHAT_ITEM_TYPE_FRIEND_CHAT, tab.mListData.get(1).getItemType());
        assertEquals("home_msg_a", tab.mListData.get(1).getNickName());

        // Each message entry must open its own screen; opens closes it again and restores home for
        // the next click.
        opens(host, host.view(R.id.layout_message_comment)::performClick, MessageCommentListActivity.class);
        opens(host, host.view(R.id.layout_message_like)::performClick, MessageLikeListActivity.class);
        opens(host, host.view(R.id.layout_message_friend)::performClick, MyFriendActivity.class);
        RecyclerView list = tab.mRecyclerView;
        // Rows exist only after the RecyclerView lays out both conversations, so the test waits
        // before reading child 0.
        host.until(() -> list.getChildCount() == 2);
        String first = tab.mListData.get(0).getUid();
        SwipeMenuLayout row = (SwipeMenuLayout) list.getChildAt(0);
        // The swipe row wraps the item view inside swipe_content, so the clickable item is that
        // container's first child.
        View item = ((ViewGroup) row.findViewById(com.yanzhenjie.recyclerview.R.id.swipe_content)).getChildAt(0);
        assertEquals(first, opens(host, item::performClick, ConversationActivity.class).getIntent().getStringExtra("ruid"));

        // The right menu is opened and given 500 ms to finish, then its first button is clicked to
        // delete the conversation.
        row.smoothOpenRightMenu();
        host.run(500);
        ((ViewGroup) row.findViewById(com.yanzhenjie.recyclerview.R.id.swipe_right)).getChildAt(0).performClick();
        // After the deletion the list shrinks to the other conversation, and MessageDao must hold
        // one conversation too, so the delete also reached the database.
        host.until(() -> tab.mListData.size() == 1);
        assertFalse(first.equals(tab.mListData.get(0).getUid()));
        assertEquals(1, MessageDao.getConversationList().size());
    }

    /** A guest (browsing without account) gets the guide once, no socket, and the login gate on publish. */
    @Test
    public void guestGetsGuideOnceNoSocketAndLoginGateOnPublish() throws Exception {
        AppHost host = new AppHost();
        host.launch();
        // Launching without a session lands on the login screen.
        host.until(() -> host.current instanceof com.baidu.xgroup.module.login.LoginActivity);
        host.view(R.id.unlogin_btn).performClick();
        HomeActivity home = (HomeActivity) host.until(() -> host.current instanceof HomeActivity);
        assertTrue(home.mBeginnerDialog.isShowing());
        assertNotNull(((ImageView) home.mBeginnerDialog.findViewById(R.id.img_author)).getDrawable());
        // The beginner flag is cleared as soon as the guide is shown, which is why a later start
        // shows no guide.
        assertFalse(SharedPreferenceTools.getInstance().isRecommandBeginner());
        host.run(500);
        // After 500 ms a guest still has no socket client at all.
        assertNull(SocketManager.mClient);
        // Publishing as a guest must open the passport login screen.
        host.view(R.id.bt_publish).performClick();
        host.until(() -> host.current instanceof PassportLoginActivity);
        // A second start (same prefs) shows no guide.
        host.launch();
        HomeActivity again = (HomeActivity) host.until(() -> host.current instanceof HomeActivity && host.current != home);
        // On the second start the guide dialog is never created, so the field stays null.
        assertNull(again.mBeginnerDialog);
    }

    /** A logged-in user who starts the app again goes home and the home screen connects the socket. */
    @Test
    public void relaunchConnectsSocket() throws Exception {
        AppHost host = new AppHost();
        host.registerAndLogin("home_relaunch");
        online(host);
        // The socket is closed by hand so that only the relaunched home screen can bring it online
        // again.
        SocketManager.getInstance().close();
        host.launch();
        host.until(() -> host.current instanceof HomeActivity);
        online(host);
    }
}
