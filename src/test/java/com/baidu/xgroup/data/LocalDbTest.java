/*
 * Robolectric tests that log an account in from the app's start and then read back what the app
 * stored locally from server traffic: chat messages and conversations, comment pushes, the feed
 * cache, and the request headers. The server is started once for the class, and the tests both
 * write into its store (users, chat frames, comments, posts) and read its recorded calls. Helpers
 * register extra users and push chat frames to the logged-in uid, and the app receives them over
 * its chat socket. The @After hook closes the socket singleton and destroys open screens, because
 * both outlive a single test.
 */
package com.baidu.xgroup.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import com.baidu.sapi2.SapiAccountManager;
import com.baidu.xgroup.AppHost;
import com.baidu.xgroup.R;
import com.baidu.xgroup.config.Constant;
import com.baidu.xgroup.data.db.ArticleCacheDao;
import com.baidu.xgroup.data.db.ChatMessage;
import com.baidu.xgroup.data.db.CommentDao;
import com.baidu.xgroup.data.db.CommentPush;
import com.baidu.xgroup.data.db.MessageDao;
import com.baidu.xgroup.data.net.HttpHeader;
import com.baidu.xgroup.data.net.response.MsgListItemEntity;
import com.baidu.xgroup.module.common.socket.SocketManager;
import com.baidu.xgroup.module.main.HomeActivity;
import com.baidu.xgroup.module.message.list.MessageCommentListActivity;
import com.baidu.xgroup.module.ting.OtherTypeFragment;
import com.baidu.xgroup.module.ting.RecommendFragment;
import com.baidu.xgroup.server.Store;
import com.baidu.xgroup.util.SharedPreferenceTools;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/** The local tables the app fills from the server (chats, comment pushes, feed cache) and the request headers. */
@RunWith(RobolectricTestRunner.class)
public class LocalDbTest {

    /**
     * Runs once for the class, so every test shares one server and its store; that is why each
     * test uses its own account names.
     */
    @BeforeClass
    public static void server() {
        AppHost.startServer();
    }

    /**
     * JUnit makes a new instance for each test method, so each test drives its own AppHost.
     */
    final AppHost host = new AppHost();

    /** Closes the socket and ends the screens of this test, so none stays subscribed to the next test's events. */
    @After
    public void close() {
        SocketManager.getInstance().close();
        host.destroyOpenScreens();
    }

    /** A registered user on the server stand-in with the uid the passport stand-in gives this account name. */
    static Store.User register(String account) throws Exception {
        // The lambda sets the new user's anonymous name to "anon_" plus the account, e.g.
        // "anon_db_chat_b", which the chat test later expects on that sender's conversation row.
        return AppHost.register(account, u -> u.anonymous = "anon_" + account);
    }

    /** From the start: a registered user logs in, reaches the home screen and comes online on the chat socket. */
    static HomeActivity home(AppHost host, String account) throws Exception {
        HomeActivity home = host.registerAndLogin(account);
        // Waits on both the static client and its online flag, so a caller can push chat frames as
        // soon as this returns.
        host.until(() -> SocketManager.mClient != null && SocketManager.getInstance().isOnline);
        return home;
    }

    /** Another user's client sends a text chat message to uid through the chat gateway. */
    static void chat(String fromAccount, String toUid, String text) {
        // Builds the nested frame the gateway takes: trans_content.msg holds content_type "text"
        // and content.user_text; protocol "send_msg" and ruid name the receiver.
        JsonObject content = new JsonObject();
        content.addProperty("user_text", text);
        JsonObject msg = new JsonObject();
        msg.addProperty("content_type", "text");
        msg.add("content", content);
        JsonObject transContent = new JsonObject();
        transContent.add("msg", msg);
        JsonObject frame = new JsonObject();
        frame.addProperty("protocol", "send_msg");
        frame.addProperty("ruid", toUid);
        // The sender's account plus nanoTime keeps the codes distinct when one sender sends twice
        // in a row, as the chat test does.
        frame.addProperty("unique_code", fromAccount + System.nanoTime());
        frame.add("trans_content", transContent);
        // The token is the account name plus "-token", which the chat test binds to the sender's
        // uid first; asserting error_code 0 makes a rejected frame fail here rather than as a
        // timeout in a later wait.
        assertEquals(0, AppHost.server.store.sendMessage(fromAccount + "-token", frame).get("error_code"));
    }

    @Test
    public void chatMessagesKeptPerConversationWithUnreadCount() throws Exception {
        HomeActivity home = home(host, "db_chat");
        String me = SharedPreferenceTools.getInstance().getUid();
        Store.User b = register("db_chat_b");
        Store.User c = register("db_chat_c");
        // Binding each token to a uid lets the server attribute the frames sent by chat() to b and
        // c.
        AppHost.server.store.bindAccount("db_chat_b-token", b.uid);
        AppHost.server.store.bindAccount("db_chat_c-token", c.uid);
        chat("db_chat_b", me, "first from b");
        chat("db_chat_b", me, "second from b");
        chat("db_chat_c", me, "hello from c");
        // Each message is saved, then its conversation registered.
        host.until(() -> MessageDao.getChatMessageList(me + b.uid).size() == 2
                && MessageDao.getChatMessageList(me + c.uid).size() == 1 && MessageDao.getConversationList().size() == 2);

        // A conversation's messages are keyed by the receiver's uid followed by the sender's uid,
        // and come back in the order they were sent.
        List<ChatMessage> fromB = MessageDao.getChatMessageList(me + b.uid);
        assertEquals("first from b", fromB.get(0).getUserText());
        assertEquals("second from b", fromB.get(1).getUserText());
        List<MsgListItemEntity> conversations = MessageDao.getConversationList();
        assertEquals(2, conversations.size());
        // The test does not assume any order of the conversation list; it picks b's row by uid and
        // takes the other row as c's.
        MsgListItemEntity itemB = conversations.get(0).getUid().equals(b.uid) ? conversations.get(0) : conversations.get(1);
        MsgListItemEntity itemC = conversations.get(0) == itemB ? conversations.get(1) : conversations.get(0);
        // Unread counts follow the messages per sender: b sent two and c sent one, and b's row
        // shows b's latest text as its last message.
        assertEquals(2, itemB.getUnreadCount());
        assertEquals("second from b", itemB.getLastChatMsg());
        assertEquals("anon_db_chat_b", itemB.getAnonymous());
        assertEquals(1, itemC.getUnreadCount());
        // The message tab badge shows the total unread across conversations: 2 from b plus 1 from
        // c gives "3".
        host.until(() -> "3".contentEquals(((TextView) home.findViewById(R.id.tv_tab_message_badge)).getText()));

        // Reading one conversation leaves the other's count.
        MessageDao.setAllRead(me + b.uid);
        // After setAllRead on b's key, b's row must read 0 while c's stays at 1.
        for (MsgListItemEntity item : MessageDao.getConversationList()) {
            assertEquals(item.getUid().equals(b.uid) ? 0 : 1, item.getUnreadCount());
        }
    }

    @Test
    public void commentPushCountedUnreadThenRead() throws Exception {
        home(host, "db_comment");
        // The app's own uid, taken from shared preferences, looks up the logged-in user in the
        // server's store.
        Store.User me = AppHost.server.store.user(SharedPreferenceTools.getInstance().getUid());
        Store.User other = register("db_comment_other");
        JsonObject comment = new JsonObject();
        // post returns the new article's id, so the comment below targets the logged-in user's own
        // post.
        comment.addProperty("article_id", AppHost.post(me, 0, "my post"));
        comment.addProperty("comment_content", "nice post");
        AppHost.server.store.addComment(other, comment);
        // The app learns of the comment without a request from this test; the wait ends once the
        // push is stored as one unread row.
        host.until(() -> CommentDao.getUnReadCount() == 1);
        CommentPush push = CommentDao.getCommentList(0).get(0);
        assertEquals("nice post", push.getCommentContent());
        // The stored push carries the post owner's uid as its account id.
        assertEquals(me.uid, push.getAccountId());

        host.view(R.id.layout_tab_message).performClick();
        host.run(200);
        // The comment entry on the message tab shows the same single unread count as the DAO.
        host.until(() -> "1".contentEquals(((TextView) host.view(R.id.tv_message_comment_unread)).getText()));
        host.view(R.id.layout_message_comment).performClick();
        host.until(() -> host.current instanceof MessageCommentListActivity);
        // Opening the comment list marks the push read but keeps its row, so the count drops to 0
        // while the list still holds one entry.
        assertEquals(0, CommentDao.getUnReadCount());
        assertEquals(1, CommentDao.getCommentList(0).size());
    }

    /** The feed page of this local type (999 the recommend feed) on the home screen. */
    static <T> T fragment(HomeActivity home, Class<T> type, int localType) {
        // Searches the child fragments of the home screen's first page; a RecommendFragment has no
        // mLocalType, so it counts as 999.
        for (android.support.v4.app.Fragment f : home.mFragments[0].getChildFragmentManager().getFragments()) {
            // For example, an OtherTypeFragment whose mLocalType is 10000 matches a request for
            // 10000; a RecommendFragment matches only 999.
            if (type.isInstance(f) && (f instanceof RecommendFragment ? 999 : ((OtherTypeFragment) f).mLocalType) == localType) {
                return type.cast(f);
            }
        }
        // Fails the test when no feed page of that type exists yet.
        throw new AssertionError("no feed page " + localType);
    }

    @Test
    public void feedCacheKeepsAtMostMaxRowsPerType() throws Exception {
        Store.User author = register("db_feed_author");
        // With a limit of N, N + 5 posts exist before login, so the feeds can hold more articles
        // than the cache may keep.
        for (int i = 0; i < Constant.MAX_CACHE_NUMBER + 5; i++) {
            AppHost.post(author, 0, "cache post " + i);
        }
        HomeActivity home = home(host, "db_feed");
        host.run(500);
        RecommendFragment feed = fragment(home, RecommendFragment.class, 999);
        OtherTypeFragment typed = fragment(home, OtherTypeFragment.class, 10000);
        // After the first load both the recommend feed (999) and the type feed 10000 have filled
        // the cache up to exactly the limit.
        host.until(() -> ArticleCacheDao.getArticleCacheRows(999).size() == Constant.MAX_CACHE_NUMBER
                && ArticleCacheDao.getArticleCacheRows(10000).size() == Constant.MAX_CACHE_NUMBER);

        // A second pull on the recommend feed and a load-more of the type feed grow the lists past the limit.
        feed.mRecyclerView.refresh();
        // A pull on the recommend feed and a load-more on the type feed run together, so both
        // lists grow past the limit in one wait.
        typed.mLoadingListener.onLoadMore();
        host.until(() -> feed.mListData.size() > Constant.MAX_CACHE_NUMBER && typed.mListData.size() > Constant.MAX_CACHE_NUMBER);
        // The extra 300 ms lets the cache writes that follow the larger lists finish before the
        // counts are read.
        host.run(300);
        // Trimming keeps the row count of each type at the limit, even though each list shown is
        // now longer.
        assertEquals(Constant.MAX_CACHE_NUMBER, ArticleCacheDao.getArticleCacheRows(999).size());
        assertEquals(Constant.MAX_CACHE_NUMBER, ArticleCacheDao.getArticleCacheRows(10000).size());
        // The first cached row matches the first item of each list, so the cache holds the head of
        // the list, not the items loaded last.
        assertEquals(feed.mListData.get(0).getArticleId(), ArticleCacheDao.getArticleCacheList(999).get(0).getArticleId());
        assertEquals(typed.mListData.get(0).getArticleId(), ArticleCacheDao.getArticleCacheList(10000).get(0).getArticleId());
    }

    @Test
    public void requestHeadersCarryTheAccountsCookieAndCuid() throws Exception {
        // The app is launched without a login, so the header map must not carry a cookie yet.
        host.launch();
        String cuid = SharedPreferenceTools.getInstance().getCuid();
        assertFalse(HttpHeader.getRequestHeaderMap().containsKey(HttpHeader.HEADER_COOKIE));
        host.login("db_header");
        String bduss = SapiAccountManager.getInstance().getSession().bduss;
        Map<String, String> headers = HttpHeader.getRequestHeaderMap();
        // After login the cookie is "BDUSS=" followed by the session's bduss, and the cuid header
        // still equals the cuid stored before login.
        assertEquals("BDUSS=" + bduss, headers.get(HttpHeader.HEADER_COOKIE));
        assertEquals(cuid, headers.get(HttpHeader.HEADER_CUID));
        // The no-cookie variant leaves the cookie out even while a session exists.
        assertNull(HttpHeader.getNoCookieRequestHeaderMap().get(HttpHeader.HEADER_COOKIE));
        // The server knew the caller from the cookie.
        List<Store.Call> calls = AppHost.server.store.calls("isregister");
        // The last isregister call the server recorded holds the session's uid and the same cuid,
        // so the server resolved the caller from the cookie it received.
        Store.Call last = calls.get(calls.size() - 1);
        assertEquals(SapiAccountManager.getInstance().getSession().uid, last.uid);
        assertEquals(cuid, last.cuid);
        assertEquals(SapiAccountManager.getInstance().getSession().uid, AppHost.server.store.uidForBduss(bduss));
    }
}
