/*
 * Runs the app under Robolectric against the local server in AppHost.server to test one-to-one
 * chat, blocking, friendship and the comment list. Each test registers fresh users and drives one
 * of them through the UI with login or chatWith. It plays the other user either through a Peer,
 * which is a plain websocket client that records every frame it gets, or through http calls that
 * carry that user's BDUSS. Assertions read the screens' own fields, such as mChatList and
 * mListData, along with the Peer's frames and the server's store. Each Peer and the app's
 * SocketManager are closed after every test, so no socket outlives its test.
 */
package com.baidu.xgroup.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.baidu.xgroup.AppHost;
import com.baidu.xgroup.R;
import com.baidu.xgroup.data.db.ChatMessage;
import com.baidu.xgroup.data.db.MessageDao;
import com.baidu.xgroup.module.common.playvideo.MediaManager;
import com.baidu.xgroup.module.common.socket.SocketManager;
import com.baidu.xgroup.module.main.HomeActivity;
import com.baidu.xgroup.module.message.MessageFragment;
import com.baidu.xgroup.module.message.MessageItemView;
import com.baidu.xgroup.module.message.im.ChatClickDialog;
import com.baidu.xgroup.module.message.im.ConversationActivity;
import com.baidu.xgroup.module.message.im.holder.TextMessageHolder;
import com.baidu.xgroup.module.message.list.MessageCommentListActivity;
import com.baidu.xgroup.module.message.list.friend.FriendApplyActivity;
import com.baidu.xgroup.module.message.list.friend.FriendItemView;
import com.baidu.xgroup.module.message.list.friend.MyFriendActivity;
import com.baidu.xgroup.module.ting.detail.ContentDetailActivity;
import com.baidu.xgroup.server.Store;
import com.baidu.xgroup.util.SharedPreferenceTools;
import com.baidu.xgroup.view.ArticleView;
import com.baidu.xgroup.view.CommonBottomDialog;
import com.luck.picture.lib.PictureSelectorActivity;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

/** Chat between two users on the server stand-in, friends, and the comment list. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /**
     * Goes into account names together with nanoTime, so every user() call in the JVM gets a
     * distinct account.
     */
    static int serial;
    final AppHost host = new AppHost();
    /**
     * Set by login; applyForFriendship sets host.current back to it after finishing the chat.
     */
    HomeActivity home;
    /**
     * Filled by peer() and drained in closeSockets, so every websocket opened by a test gets
     * closed.
     */
    final List<Peer> peers = new CopyOnWriteArrayList<>();

    @BeforeClass
    public static void server() {
        AppHost.startServer();
    }

    @After
    public void closeSockets() throws Exception {
        SocketManager.getInstance().close();
        for (Peer p : peers) {
            p.closeBlocking();
        }
        // Waits up to 100 × 50 ms = 5 s for the app's socket to report that it is offline before
        // the next test logs in again.
        for (int i = 0; i < 100 && SocketManager.getInstance().isOnline; i++) {
            Thread.sleep(50);
        }
        // Robolectric empties the main looper between tests: what the sockets posted to it (EventBus) runs now.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A opens a chat with B from B's post and sends a text and a picture; B's socket gets both. */
    @Test
    public void sendTextAndPicture() throws Exception {
        Store.User b = user("b");
        Peer peerB = peer(b);
        ConversationActivity chat = chatWith(user("a"), b);
        send(chat, "你好");
        pickPicture(chat);
        // Both publish frames must reach B, and the last row must reach status 0, which means
        // sent.
        host.until(() -> peerB.frames("publish").size() == 2 && last(chat).getStatus() == 0);
        JSONObject text = msg(peerB, 0), pic = msg(peerB, 1);
        assertEquals("你好", text.getJSONObject("content").getString("user_text"));
        assertEquals("picture", pic.getString("content_type"));
        // The picture is uploaded to the local server before it is published, so the URL in the
        // message points at 127.0.0.1.
        assertTrue(pic.getJSONObject("content").getString("img_url").startsWith("http://127.0.0.1"));
        // The text row, sent first, must also be in the sent state.
        assertEquals(0, chat.mChatList.get(0).getStatus());
        assertNotNull(last(chat).getImgUrl());
    }

    /** B's app gets A's text and picture into its conversation list with an unread count of 2; A's recall reaches B's chat. */
    @Test
    public void receiveIntoConversationList() throws Exception {
        Store.User a = user("a"), b = user("b");
        home = login(b);
        Peer peerA = peer(a);
        String first = peerA.send(b, "text", "user_text", "在吗");
        // The image is saved straight into the store as a 4 × 4 PNG, so A's message only needs to
        // carry the id.
        peerA.send(b, "picture", "img_id", AppHost.server.store.saveImage(png(), "image/png", 0, 4, 4).id);
        MessageFragment tab = messageTab(home);
        // Both of A's messages fall into one conversation row with an unread count of 2.
        host.until(() -> tab.mListData.size() == 1 && tab.mListData.get(0).getUnreadCount() == 2);
        assertEquals("2", ((TextView) tab.mRecyclerView.findViewById(R.id.tv_unread_count)).getText().toString());
        // For a picture, the row shows a placeholder text rather than a message body.
        assertEquals("[图片]", tab.mListData.get(0).getLastChatMsg());
        assertEquals(a.anonymous, tab.mListData.get(0).getAnonymous());
        find(tab.mRecyclerView, v -> v instanceof MessageItemView).performClick();
        host.until(() -> host.current instanceof ConversationActivity);
        ConversationActivity chat = (ConversationActivity) host.current;
        assertEquals("在吗", chat.mChatList.get(0).getUserText());
        assertEquals("picture", last(chat).getContentType());
        // Opening the conversation resets its unread count in the database.
        assertEquals(0, MessageDao.getConversationList().get(0).getUnreadCount());
        // The recall frame names the message by the unique_code that the first send returned, so
        // row 0 is the one replaced by the recall notice.
        peerA.send(new JSONObject().put("protocol", "msg_back").put("unique_code", first).toString());
        host.until(() -> "消息已撤回".equals(chat.mChatList.get(0).getUserText()));
    }

    /** B plays A's voice message; the row of a second voice that arrives meanwhile does not stop it. */
    @Test
    public void voiceKeepsPlayingWhenAnotherArrives() throws Exception {
        Store.User a = user("a"), b = user("b");
        home = login(b);
        Peer peerA = peer(a);
        for (String voice : new String[] {"one", "two"}) {
            // Registers a 60,000 ms duration for both voice ids, so that ShadowMediaPlayer can
            // prepare and play either one.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice), new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
        peerA.send(b, "voice", new JSONObject().put("voice_id", "one").put("time", "5"));
        MessageFragment tab = messageTab(home);
        host.until(() -> tab.mListData.size() == 1);
        find(tab.mRecyclerView, v -> v instanceof MessageItemView).performClick();
        host.until(() -> host.current instanceof ConversationActivity);
        ConversationActivity chat = (ConversationActivity) host.current;
        // 300 ms lets the chat's rows be laid out, so that rlAudio can be found and clicked.
        host.run(300);
        chat.mRecyclerView.findViewById(R.id.rlAudio).performClick();
        host.until(() -> MediaManager.mMediaPlayer.isPlaying());
        peerA.send(b, "voice", new JSONObject().put("voice_id", "two").put("time", "5"));
        host.until(() -> chat.mChatList.size() == 2);
        // After the second voice row is bound, the first voice must still be playing.
        host.run(300);
        assertTrue(MediaManager.mMediaPlayer.isPlaying());
    }

    /** A recalls a sent text: the row turns into the recall notice and B's socket gets msg_back. */
    @Test
    public void recallMessage() throws Exception {
        Store.User b = user("b");
        Peer peerB = peer(b);
        ConversationActivity chat = chatWith(user("a"), b);
        send(chat, "说错了");
        host.until(() -> last(chat).getStatus() == 0);
        // The long press comes right after the ack, well inside the recall window, so the recall
        // entry is offered.
        ChatClickDialog dialog = longPress(chat, chat.mChatList.size() - 1);
        assertEquals(View.VISIBLE, dialog.mReCall.getVisibility());
        dialog.mReCall.performClick();
        host.until(() -> "remoto_text".equals(last(chat).getContentType()));
        assertEquals("消息已撤回", last(chat).getUserText());
        // The second publish frame is the recall, sent after the text.
        host.until(() -> peerB.frames("publish").size() == 2);
        assertEquals("msg_back", peerB.frames("publish").get(1).getJSONArray("trans").getJSONObject(0).getString("trans_type"));
    }

    /** At the bottom, the chat follows a burst of B's messages with no popup; scrolled up, the next one brings the popup. */
    @Test
    public void followsBurstAtBottomPopupWhenScrolledUp() throws Exception {
        Store.User a = user("a"), b = user("b");
        Peer peerB = peer(b);
        ConversationActivity chat = chatWith(a, b);
        // Counts the rows already stored for this pair, so the test can measure the burst against
        // them.
        int before = MessageDao.getChatMessageList(chat.mSoleKey).size();
        for (int i = 0; i < 12; i++) {
            peerB.send(a, "text", "user_text", "第" + i + "条");
        }
        // The socket's thread stores each message, then posts its event: all twelve reach the chat before a layout.
        for (int i = 0; i < 400 && MessageDao.getChatMessageList(chat.mSoleKey).size() < before + 12; i++) {
            Thread.sleep(25);
        }
        host.run(300);
        assertEquals(before + 12, chat.mChatList.size());
        // The last visible row is the last index, which shows that the list followed the burst to
        // the bottom.
        assertEquals(chat.mChatList.size() - 1, chat.mLayoutManager.findLastVisibleItemPosition());
        assertTrue(chat.mUnReadPopupWindow == null || !chat.mUnReadPopupWindow.isShowing());
        // With the list scrolled to the top, the next incoming message must count toward the popup
        // instead of scrolling.
        chat.mRecyclerView.scrollToPosition(0);
        host.run(100);
        peerB.send(a, "text", "user_text", "新的");
        host.until(() -> chat.mChatList.size() == before + 13);
        assertTrue(chat.mUnReadPopupWindow.isShowing());
        // The popup's text shows a count of 1.
        assertEquals("1条新消息", chat.mUnReadPopupWindow.unRead.getText().toString());
    }

    /** A message of a kind this app does not know still gets a row, and the chat stays up. */
    @Test
    public void unknownKindOfMessageGetsARow() throws Exception {
        Store.User a = user("a"), b = user("b");
        Peer peerB = peer(b);
        ConversationActivity chat = chatWith(a, b);
        int before = chat.mChatList.size();
        // "sticker" is a content type the chat has no dedicated row for.
        peerB.send(a, "sticker", "sticker_id", "7");
        host.until(() -> chat.mChatList.size() == before + 1);
        // A holder exists at the new position, so the row is bound without taking down the screen.
        assertNotNull(holder(chat, before));
    }

    /** B blocks A; A's next message fails and gets the code's blacklist tip. */
    @Test
    public void blockedByReceiver() throws Exception {
        Store.User b = user("b");
        ConversationActivity chat = chatWith(user("a"), b);
        // B's own app blocks A over HTTP; an error_code of 0 confirms that the block was stored.
        assertEquals(0, http(b, "addblacklist", "ruid", SharedPreferenceTools.getInstance().getUid()).getInt("error_code"));
        send(chat, "还在吗");
        host.until(() -> "local_text".equals(last(chat).getContentType()));
        assertEquals("对方已经终止对话", last(chat).getUserText());
        // The failed message sits second to last with status 1000 and its fail icon showing, and
        // the local_text tip row follows it.
        assertEquals(1000, chat.mChatList.get(chat.mChatList.size() - 2).getStatus());
        assertEquals(View.VISIBLE, ((TextMessageHolder) holder(chat, chat.mChatList.size() - 2)).failImage.getVisibility());
    }

    /** A blocks B from the chat's menu: A's next message gets the unblock tip; after unblocking it goes through. */
    @Test
    public void blockAndUnblockFromChat() throws Exception {
        Store.User b = user("b");
        ConversationActivity chat = chatWith(user("a"), b);
        // The first menu entry must carry the block text before it is clicked; after unblocking,
        // the same entry carries the unblock text.
        menu(chat, "加入黑名单").performClick();
        host.until(() -> chat.isBlack);
        // The block is checked in the store as A blocking B, not only in the screen's isBlack
        // flag.
        assertTrue(store().isBlocked(SharedPreferenceTools.getInstance().getUid(), b.uid));
        send(chat, "一");
        // While A has B blocked, sending produces the unblock tip instead of a delivery.
        host.until(() -> "请先把对方移出黑名单".equals(last(chat).getUserText()));
        menu(chat, "移出黑名单").performClick();
        host.until(() -> !chat.isBlack);
        send(chat, "二");
        host.until(() -> "二".equals(last(chat).getUserText()) && last(chat).getStatus() == 0);
    }

    /** A applies from the chat; once B passes, A's chat says so and A's friend list shows B. */
    @Test
    public void applyForFriendship() throws Exception {
        Store.User b = user("b");
        ConversationActivity chat = chatWith(user("a"), b);
        assertEquals(View.VISIBLE, chat.mAddFriendLayout.getVisibility());
        // Applying for friendship adds a card row to A's chat.
        chat.findViewById(R.id.add_friend_tv).performClick();
        host.until(() -> "card".equals(last(chat).getContentType()));
        String a = SharedPreferenceTools.getInstance().getUid();
        // B passes A's application from B's own app, with ruid set to A's uid.
        assertEquals(0, http(b, "friendpass", "ruid", a).getInt("error_code"));
        host.until(() -> "friend_pass".equals(last(chat).getContentType()));
        assertEquals("你们已经成为好友啦~", last(chat).getUserText());
        assertEquals(View.GONE, chat.mAddFriendLayout.getVisibility());
        // friendList starts from home, so the chat is finished and host.current is set back to the
        // home screen.
        chat.finish();
        host.current = home;
        MyFriendActivity friends = friendList(home);
        host.until(() -> friends.mListData.size() == 1);
        assertEquals(b.uid, friends.mListData.get(0).getUserid());
        // The server's friend list for B must name A as well.
        assertEquals(a, http(b, "getfriendlist").getJSONObject("data").getJSONArray("friend_list").getJSONObject(0).getString("userid"));
    }

    /** B's app gets A's application, passes it in the application list, and both friend lists show it. */
    @Test
    public void passFriendApplication() throws Exception {
        Store.User a = user("a"), b = user("b");
        home = login(b);
        // A applies through HTTP with type "add", so B's app sees it only through its socket and
        // lists.
        assertEquals(0, http(a, "friendapplicate", "ruid", b.uid, "type", "add").getInt("error_code"));
        MessageFragment tab = messageTab(home);
        // The friend badge on the message tab must show exactly 1 pending application.
        host.until(() -> tab.mFriendUnreadTextView.getVisibility() == View.VISIBLE);
        assertEquals("1", tab.mFriendUnreadTextView.getText().toString());
        MyFriendActivity friends = friendList(home);
        friends.mLayoutFriendApply.performClick();
        host.until(() -> host.current instanceof FriendApplyActivity && ((FriendApplyActivity) host.current).mListData.size() == 1);
        FriendApplyActivity apply = (FriendApplyActivity) host.current;
        // Waits until the RecyclerView has laid out the single application row before reading it
        // as a FriendItemView.
        host.until(() -> apply.mRecyclerView.getChildCount() == 1);
        FriendItemView item = (FriendItemView) apply.mRecyclerView.getChildAt(0);
        assertEquals("通过", item.mApproveTextView.getText().toString());
        item.mApproveTextView.performClick();
        // Passing changes the button text, and A also appears in B's friend list.
        host.until(() -> "已通过".equals(item.mApproveTextView.getText().toString()) && friends.mListData.size() == 1);
        assertEquals(a.uid, friends.mListData.get(0).getUserid());
        assertEquals(b.uid, http(a, "getfriendlist").getJSONObject("data").getJSONArray("friend_list").getJSONObject(0).getString("userid"));
        // The conversation key is B's uid followed by A's uid; its second stored message is the
        // friend_pass notice.
        assertEquals("friend_pass", MessageDao.getChatMessageList(b.uid + a.uid).get(1).getContentType());
    }

    /** A comments on B's post; B's comment list (its page's bridge) lists it and opens the post. */
    @Test
    public void commentShowsInCommentList() throws Exception {
        Store.User a = user("a"), b = user("b");
        String articleId = post(b);
        home = login(b);
        // comment_type 1 is sent with the article id of B's post; an error_code of 0 means the
        // comment was stored.
        assertEquals(0, http(a, "addcomment", "article_id", articleId, "comment_type", 1, "comment_content", "写得好").getInt("error_code"));
        MessageFragment tab = messageTab(home);
        host.until(() -> tab.mCommentUnreadTextView.getVisibility() == View.VISIBLE);
        tab.getView().findViewById(R.id.layout_message_comment).performClick();
        host.until(() -> host.current instanceof MessageCommentListActivity);
        WebView web = (WebView) find(host.current.getWindow().getDecorView(), v -> v instanceof WebView);
        // The page reaches the activity through the JavaScript interface registered under
        // "xgroupMe", which is fetched here from the WebView's shadow.
        MessageCommentListActivity.CurrentJSCallback page =
                (MessageCommentListActivity.CurrentJSCallback) shadowOf(web).getJavascriptInterface("xgroupMe");
        // Asks for page 0 with a limit of 20; the only comment is A's, with A's anonymous name as
        // its nickname.
        JSONArray list = new JSONArray(onPageThread(() -> page.getList("{\"limit\":20,\"page\":0}")));
        assertEquals(1, list.length());
        assertEquals(articleId, list.getJSONObject(0).getString("articleId"));
        assertEquals("写得好", list.getJSONObject(0).getString("comment"));
        assertEquals(a.anonymous, list.getJSONObject(0).getString("nickname"));
        onPageThread(() -> {
            page.jumpToContentDetail("{\"articleId\":\"" + articleId + "\"}");
            return null;
        });
        // The started screen is not drawn here: CommentView's hidden colour literal (parseColor("")) fails on a comment row.
        Intent open = shadowOf(host.current).getNextStartedActivity();
        assertEquals(ContentDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(articleId, open.getStringExtra("articleId"));
        // The detail screen is opened with a position extra of 5, which is what this bridge call
        // passes.
        assertEquals(5, open.getIntExtra("position", 0));
    }

    /** The send button stays disabled for empty or blank text, so a tap sends nothing. */
    @Test
    public void emptyMessageRefused() throws Exception {
        ConversationActivity chat = chatWith(user("a"), user("b"));
        int rows = chat.mChatList.size();
        // The button starts disabled, and whitespace-only text keeps it disabled.
        assertFalse(chat.mSendButton.isEnabled());
        chat.mEditText.setText("   ");
        assertFalse(chat.mSendButton.isEnabled());
        // tap() is used because performClick would fire the listener even on a disabled view.
        tap(chat.mSendButton);
        host.run(300);
        assertEquals(rows, chat.mChatList.size());
        // No ws/send_msg call recorded by the store carries A's uid, so nothing left the app.
        assertTrue(AppHost.server.store.calls("ws/send_msg").stream().noneMatch(c -> c.uid != null
                && c.uid.equals(SharedPreferenceTools.getInstance().getUid())));
        chat.mEditText.setText("x");
        assertTrue(chat.mSendButton.isEnabled());
    }

    /** A non-friend may send three messages before a reply; the fourth is refused with a tip until B answers. */
    @Test
    public void threeMessagesBeforeReply() throws Exception {
        Store.User b = user("b");
        Peer peerB = peer(b);
        ConversationActivity chat = chatWith(user("a"), b);
        // Four sends spaced 200 ms apart; only three publish frames reach B.
        for (int i = 1; i <= 4; i++) {
            send(chat, "第" + i + "条");
            host.run(200);
        }
        host.until(() -> peerB.frames("publish").size() == 3);
        // The fourth send adds the wait-for-reply tip row and leaves its text in the input box.
        assertEquals("发了三条消息啦，等对方回复后再继续吧", last(chat).getUserText());
        assertEquals("第4条", chat.mEditText.getText().toString());
        // B's reply is addressed to A, whose store user is looked up by the uid the app keeps.
        peerB.send(store().user(SharedPreferenceTools.getInstance().getUid()), "text", "user_text", "回你了");
        host.until(() -> b.uid.equals(last(chat).getSuid()));
        // Once B's row arrives, the same button sends the kept text as the fourth frame.
        chat.mSendButton.performClick();
        host.until(() -> peerB.frames("publish").size() == 4);
    }

    /** Recall is offered for an own delivered message only within two minutes of sending it. */
    @Test
    public void recallOnlyWithinTwoMinutes() throws Exception {
        ConversationActivity chat = chatWith(user("a"), user("b"));
        send(chat, "早说的话");
        host.until(() -> last(chat).getStatus() == 0);
        // Just after the ack the recall entry shows; the dialog is dismissed so the next long
        // press opens a new one.
        assertEquals(View.VISIBLE, longPress(chat, chat.mChatList.size() - 1).mReCall.getVisibility());
        ShadowDialog.getLatestDialog().dismiss();
        // The app reads the real clock (Robolectric does not shift System.currentTimeMillis): the row is aged instead.
        last(chat).setTimeStamp(last(chat).getTimeStamp() - 120 * 1000);
        // At exactly 120 s old the recall entry is hidden, while copy is still offered.
        ChatClickDialog late = longPress(chat, chat.mChatList.size() - 1);
        assertEquals(View.GONE, late.mReCall.getVisibility());
        assertEquals(View.VISIBLE, late.msgCopy.getVisibility());
    }

    /** A row shows sending until the server's ack, then sent; with the socket gone a send fails at once. */
    @Test
    public void statusSendingSentFailed() throws Exception {
        ConversationActivity chat = chatWith(user("a"), user("b"));
        synchronized (store()) { // the gateway waits for the store, so the ack waits too
            send(chat, "一");
            // Measures and lays out by hand inside the lock, so the row's holder exists while the
            // ack is held back.
            chat.mRecyclerView.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), 1200);
            chat.mRecyclerView.layout(0, 0, 720, 1200);
            // Status 1001 is the sending state, shown with a progress bar.
            assertEquals(1001, last(chat).getStatus());
            TextMessageHolder row = (TextMessageHolder) chat.mRecyclerView.findViewHolderForAdapterPosition(chat.mChatList.size() - 1);
            assertEquals(View.VISIBLE, row.progressBar.getVisibility());
        }
        host.until(() -> last(chat).getStatus() == 0);
        TextMessageHolder sent = (TextMessageHolder) holder(chat, chat.mChatList.size() - 1);
        assertEquals(View.GONE, sent.progressBar.getVisibility());
        assertEquals(View.GONE, sent.failImage.getVisibility());
        // Closing the app's socket makes the next send fail at once with status 1000, a toast and
        // the fail icon.
        SocketManager.getInstance().close();
        host.until(() -> !SocketManager.getInstance().isOnline);
        send(chat, "二");
        host.until(() -> last(chat).getStatus() == 1000);
        assertEquals("连接断开,请退出聊天重试", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, ((TextMessageHolder) holder(chat, chat.mChatList.size() - 1)).failImage.getVisibility());
    }

    static Store store() {
        return AppHost.server.store;
    }

    /** A registered user on the server stand-in with the uid the passport stand-in gives this account name (kept in cuid). */
    Store.User user(String name) throws Exception {
        // For example, name "a" with serial 3 gives "chata3" followed by nanoTime in base 36.
        String account = "chat" + name + (++serial) + Long.toString(System.nanoTime(), 36);
        // The cuid is set to the account name so that login(u.cuid) logs in as this user.
        return AppHost.register(account, u -> u.cuid = account);
    }

    /** From the start: the user logs in through the login screen and the passport stand-in, and reaches home. */
    HomeActivity login(Store.User u) {
        // Grants storage and audio permissions before launch, so no screen stops to ask for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        host.launch();
        host.login(u.cuid);
        // Returns only once home is current and the app's socket is online, so messages sent after
        // that can reach it.
        host.until(() -> host.current instanceof HomeActivity && SocketManager.getInstance().isOnline);
        return (HomeActivity) host.current;
    }

    MessageFragment messageTab(HomeActivity home) {
        // Switches to the message tab, then runs 100 ms so its fragment is created before it is
        // read from mFragments.
        home.findViewById(R.id.layout_tab_message).performClick();
        host.run(100);
        return (MessageFragment) home.mFragments[HomeActivity.PAGE_MESSAGE];
    }

    /** Home's message tab, then its friends entry. */
    MyFriendActivity friendList(HomeActivity home) {
        messageTab(home).getView().findViewById(R.id.layout_message_friend).performClick();
        host.until(() -> host.current instanceof MyFriendActivity);
        return (MyFriendActivity) host.current;
    }

    /**
     * Posts with type 0 and fixed text; chatWith relies on this post to find the author in the
     * feed.
     */
    static String post(Store.User author) {
        return AppHost.post(author, 0, "今天天气不错");
    }

    /** me logs in; the post of other shows in the home feed and its chat button opens the conversation. */
    ConversationActivity chatWith(Store.User me, Store.User other) {
        // The post must exist before login so that it shows in the feed that the login lands on.
        post(other);
        home = login(me);
        home.findViewById(R.id.layout_tab_ting).performClick();
        // Matches only the ArticleView whose mAuthorid is the other user's uid, in case the feed
        // holds posts from earlier tests.
        Predicate<View> post = v -> v instanceof ArticleView && other.uid.equals(((ArticleView) v).mAuthorid);
        host.until(() -> find(home.getWindow().getDecorView(), post) != null);
        find(home.getWindow().getDecorView(), post).findViewById(R.id.im_layout).performClick();
        host.until(() -> host.current instanceof ConversationActivity);
        ConversationActivity chat = (ConversationActivity) host.current;
        // 300 ms lets the opened chat load its rows before callers read mChatList.
        host.run(300);
        return chat;
    }

    static View find(View v, Predicate<View> test) {
        // Searches the view tree from v through AppHost.find and returns the first view accepted
        // by test.
        return AppHost.find(v, View.class, test);
    }

    void send(ConversationActivity chat, String text) {
        chat.mEditText.setText(text);
        // Checks that the button is enabled, because performClick alone would hide a disabled
        // button.
        assertTrue(chat.mSendButton.isEnabled());
        chat.mSendButton.performClick();
    }

    /** Through the album entry: the picker stand-in asks the system's document picker, which hands back a PNG. */
    void pickPicture(ConversationActivity chat) throws Exception {
        // The add button opens the panel, and its photo entry starts the picture selector.
        chat.findViewById(R.id.ivAdd).performClick();
        chat.findViewById(R.id.photo_layout).performClick();
        host.until(() -> host.current instanceof PictureSelectorActivity);
        Activity picker = host.current;
        Intent forPicker = null, forSystem = null; // the app's request to the picker, and the picker's to the system
        // Drains every intent the picker started for a result, keeping the system GET_CONTENT
        // request and the picker's own request.
        for (ShadowActivity.IntentForResult r; (r = shadowOf(picker).getNextStartedActivityForResult()) != null; ) {
            if (Intent.ACTION_GET_CONTENT.equals(r.intent.getAction())) {
                forSystem = r.intent;
            } else if (r.intent.getComponent() != null && r.intent.getComponent().getClassName().equals(picker.getClass().getName())) {
                forPicker = r.intent;
            }
        }
        // The PNG is written to the app's cache dir, and its file URI is the data the system
        // picker hands back.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.png");
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(png());
        }
        // Answers the picker's GET_CONTENT request; the picker then finishes with its own result.
        shadowOf(picker).receiveResult(forSystem, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        host.until(picker::isFinishing);
        // Hands the finished picker's result code and intent to the chat as the answer to the
        // request that started the picker.
        shadowOf(chat).receiveResult(forPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The picker was current, so the host is pointed back at the chat.
        host.current = chat;
    }

    static byte[] png() {
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // Fills the 4 × 4 bitmap with one opaque colour; PNG is lossless, so the quality argument
        // of 100 does not change the output.
        bitmap.eraseColor(0xFF3366CC);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** The msg of B's nth publish frame. */
    static JSONObject msg(Peer peer, int n) throws Exception {
        // Reads the path trans[0].trans_content.msg of the nth publish frame that the Peer
        // received.
        return peer.frames("publish").get(n).getJSONArray("trans").getJSONObject(0).getJSONObject("trans_content").getJSONObject("msg");
    }

    static ChatMessage last(ConversationActivity chat) {
        // Returns an empty ChatMessage for an empty list, so that conditions in host.until can
        // call getters without throwing.
        return chat.mChatList.isEmpty() ? new ChatMessage() : chat.mChatList.get(chat.mChatList.size() - 1);
    }

    RecyclerView.ViewHolder holder(ConversationActivity chat, int position) {
        // Scrolls first and then runs 100 ms, because findViewHolderForAdapterPosition gives null
        // for a row that is not laid out.
        chat.mRecyclerView.scrollToPosition(position);
        host.run(100);
        return chat.mRecyclerView.findViewHolderForAdapterPosition(position);
    }

    ChatClickDialog longPress(ConversationActivity chat, int position) {
        ((TextMessageHolder) holder(chat, position)).message.performLongClick();
        host.run(100);
        return (ChatClickDialog) ShadowDialog.getLatestDialog();
    }

    /** The first entry of the chat's "more" menu, after checking its text. */
    TextView menu(ConversationActivity chat, String first) {
        // The top bar's right button opens a CommonBottomDialog, which is read back as the latest
        // dialog.
        chat.getTopBar().mRightLayout.performClick();
        host.run(100);
        CommonBottomDialog dialog = (CommonBottomDialog) ShadowDialog.getLatestDialog();
        assertEquals(first, dialog.first.getText().toString());
        return dialog.first;
    }

    /** A finger tap (down and up), which a disabled view does not turn into a click. */
    void tap(View v) {
        // DOWN and UP share one down time, with UP 50 ms later at the same point (5, 5), so an
        // enabled view treats the pair as a click.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    /** Runs what the page's script does on a thread of its own, as a WebView's bridge is called. */
    static <T> T onPageThread(java.util.concurrent.Callable<T> call) throws Exception {
        // The FutureTask keeps the callable's result or exception; get() after join rethrows a
        // failure wrapped in ExecutionException.
        java.util.concurrent.FutureTask<T> task = new java.util.concurrent.FutureTask<>(call);
        Thread page = new Thread(task, "JavaBridge");
        page.start();
        page.join();
        return task.get();
    }

    /** An API call as another user's app makes it (its BDUSS cookie, JSON body). */
    static JSONObject http(Store.User u, String path, Object... kv) throws Exception {
        // POSTs to the server's base URL plus path, for example "addblacklist".
        HttpURLConnection c = (HttpURLConnection) new URL(AppHost.server.getBaseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.setRequestProperty("Cookie", "BDUSS=" + bduss(u));
        JSONObject body = new JSONObject().put("cuid", u.cuid);
        // kv alternates keys and values, so ("ruid", x) adds "ruid": x after cuid; an odd count
        // throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < kv.length; i += 2) {
            body.put((String) kv[i], kv[i + 1]);
        }
        c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        // The \A delimiter makes Scanner read the whole response body as one token.
        return new JSONObject(new java.util.Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next());
    }

    static String bduss(Store.User u) {
        // Synchronizes on the store, the same lock statusSendingSentFailed holds.
        synchronized (store()) {
            if (u.bduss == null) {
                // Only when the user has no BDUSS yet, binds a second account, named from the uid
                // plus "-peer" plus the cuid, to the user's uid; the method then returns u.bduss
                // as set by that binding.
                store().bindAccount(u.uid + "-peer" + u.cuid, u.uid);
            }
            return u.bduss;
        }
    }

    Peer peer(Store.User u) throws Exception {
        Peer p = new Peer(u);
        peers.add(p);
        // connectBlocking returns true only once the handshake has completed.
        assertTrue(p.connectBlocking());
        p.send(new JSONObject().put("protocol", "online").put("bduss", bduss(u)).toString());
        // Waits for the server's online frame, so messages sent by this Peer come after it is
        // registered.
        host.until(() -> !p.frames("online").isEmpty());
        return p;
    }

    /** The other user's chat client: a plain websocket to the stand-in's gateway, keeping every frame it gets. */
    static class Peer extends WebSocketClient {
        final Store.User user;
        /**
         * Copy-on-write because the socket thread appends while the test thread reads.
         */
        final List<JSONObject> frames = new CopyOnWriteArrayList<>();

        Peer(Store.User user) {
            super(URI.create(AppHost.server.getPlainWebSocketUrl()));
            this.user = user;
        }

        List<JSONObject> frames(String protocol) {
            List<JSONObject> out = new java.util.ArrayList<>();
            for (JSONObject f : frames) {
                // optString gives "" for a frame with no protocol, so such frames never match.
                if (protocol.equals(f.optString("protocol"))) {
                    out.add(f);
                }
            }
            return out;
        }

        String send(Store.User to, String contentType, String key, String value) throws Exception {
            return send(to, contentType, new JSONObject().put(key, value));
        }

        String send(Store.User to, String contentType, JSONObject content) throws Exception {
            // The code is made unique with nanoTime and returned, so that a later msg_back frame
            // can name this message.
            String code = "peer" + System.nanoTime();
            JSONObject msg = new JSONObject().put("content_type", contentType).put("content", content);
            // Sends a single_tele frame from this Peer's uid to the receiver's uid, with the
            // message under trans_content.msg.
            send(new JSONObject().put("protocol", "send_msg").put("unique_code", code)
                    .put("suid", user.uid).put("ruid", to.uid).put("trans_type", "single_tele")
                    .put("trans_content", new JSONObject().put("msg", msg)).toString());
            return code;
        }

        @Override
        public void onOpen(ServerHandshake handshake) {
        }

        @Override
        public void onMessage(String message) {
            try {
                // A frame that is not a JSON object is dropped, so frames holds only parsed
                // objects.
                frames.add(new JSONObject(message));
            } catch (Exception ignored) {
            }
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
        }

        @Override
        public void onError(Exception ex) {
        }
    }
}
