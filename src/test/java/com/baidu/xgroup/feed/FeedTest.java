/*
 * Robolectric end-to-end tests of the feed tabs, post detail, likes, comments, reports and the
 * banner, each starting from the app's launch with a fresh account against a server whose store
 * the tests both seed and inspect. Static helpers post and comment as other users, find the
 * ArticleView of a post inside a feed page, open a detail screen, type comments and finish a
 * screen the way Android would. Each test writes posts, likes, blacklist entries or deletions into
 * the store, lets the app fetch them, then checks views, fragment fields, the store's recorded
 * calls or the latest toast. The @After hook tears down every activity controller the host created
 * and closes the socket singleton.
 */
package com.baidu.xgroup.feed;

import static com.baidu.xgroup.AppHost.find;
import static com.baidu.xgroup.AppHost.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.baidu.xgroup.AppHost;
import com.baidu.xgroup.R;
import com.baidu.xgroup.module.common.preview.PreviewActivity;
import com.baidu.xgroup.module.common.socket.SocketManager;
import com.baidu.xgroup.module.login.LoginActivity;
import com.baidu.xgroup.module.me.ChooseImageOrTakePhotoDialog;
import com.baidu.xgroup.module.message.im.ConversationActivity;
import com.baidu.xgroup.module.main.HomeActivity;
import com.baidu.xgroup.module.ting.DeleteDialog;
import com.baidu.xgroup.module.ting.OtherTypeFragment;
import com.baidu.xgroup.module.ting.RecommendFragment;
import com.baidu.xgroup.module.ting.TingMainiFragment;
import com.baidu.xgroup.module.ting.banner.BannerLPActivity;
import com.baidu.xgroup.module.ting.complain.ComplainContentActivity;
import com.baidu.xgroup.module.ting.complain.ComplainPersonActivity;
import com.baidu.xgroup.module.ting.detail.CommentDetailActivity;
import com.baidu.xgroup.module.ting.detail.CommentView;
import com.baidu.xgroup.module.ting.detail.ContentDetailActivity;
import com.baidu.xgroup.server.Store;
import com.baidu.xgroup.view.ArticleView;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.Map;

/** The feed, a post's detail, comments and reports, each job from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {

    /**
     * Static so the static helpers can reach it; set once when the server starts for the class.
     */
    static Store store;
    /**
     * Counter used in home() so account names stay distinct across tests that share one server.
     */
    static int next;

    @BeforeClass
    public static void server() {
        store = AppHost.startServer().store;
    }

    static Store.User other() throws Exception {
        // The nanoTime suffix gives each call a new account name, so tests never reuse another
        // test's author.
        return AppHost.register("other" + System.nanoTime());
    }

    /** A comment another user made (comment_type 1, or 2 replying to replyTo). */
    static String comment(Store.User author, String articleId, String text, String replyTo) {
        JsonObject b = new JsonObject();
        b.addProperty("article_id", articleId);
        b.addProperty("comment_content", text);
        // A null replyTo makes a top-level comment (type 1); otherwise type 2 with
        // reply_comment_id set to that comment's id.
        b.addProperty("comment_type", replyTo == null ? 1 : 2);
        b.addProperty("reply_comment_id", replyTo);
        // The store's result is read as a map, and its comment_id is returned for later lookups.
        return (String) ((Map<?, ?>) store.addComment(author, b)).get("comment_id");
    }

    static int calls(String path) {
        // Count of recorded calls to a path; tests compare counts before and after an action to
        // show a request was or was not sent.
        return store.calls(path).size();
    }

    Store.User me;
    AppHost host = new AppHost();

    /** Android's part when the app is closed: its screens are destroyed; the socket the login opened is closed. */
    @After
    public void close() {
        // Controllers that back() already destroyed throw, so each teardown is caught and the rest
        // still run.
        for (ActivityController<? extends Activity> c : host.controllers.values()) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException alreadyGone) {
                // destroyed before (back)
            }
        }
        // Emptied so a second call, as in the cached-feed test, which closes the app itself before
        // the @After hook runs, has nothing left to destroy.
        host.controllers.clear();
        SocketManager.getInstance().close();
    }

    /** Logs a fresh registered account in from the app's start; returns the host on the home screen. */
    AppHost home() throws Exception {
        String account = "feed" + (++next) + "_" + System.nanoTime();
        host.registerAndLogin(account);
        // me is the store's user for the uid the account name maps to, so tests can check
        // server-side state such as likes and uninterested posts.
        me = store.user(AppHost.uidOf(account));
        return host;
    }

    static Fragment page(AppHost host, int tab) {
        // The first home fragment is the feed container; the tab index selects from its pager
        // adapter's fragments, with 0 the recommend page.
        TingMainiFragment ting = (TingMainiFragment) ((HomeActivity) host.current).mFragments[0];
        return ((TingMainiFragment.PageAdapter) ting.mViewPager.getAdapter()).mFragmentArray.get(tab);
    }

    static ArticleView article(Fragment page, String articleId) {
        // Returns null while the page has no view yet, so until() can poll this without a
        // NullPointerException.
        return page.getView() == null ? null : find(page.getView(), ArticleView.class, v -> articleId.equals(v.mArticleId));
    }

    /** The post in the recommend tab once it is shown. */
    static ArticleView shown(AppHost host, String articleId) {
        // Polls until the post is bound in the recommend tab, then looks it up again because the
        // wait cannot return the view.
        host.until(() -> article(page(host, 0), articleId) != null);
        return article(page(host, 0), articleId);
    }

    static CommentView commentView(Activity a, String commentId) {
        return find(a.getWindow().getDecorView(), CommentView.class,
                v -> v.commentMsgEntity != null && commentId.equals(v.commentMsgEntity.getCommentId()));
    }

    static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** Opens the post's detail from the feed, as a tap on the post does. */
    static ContentDetailActivity open(AppHost host, String articleId) {
        shown(host, articleId).performClick();
        host.until(() -> host.current instanceof ContentDetailActivity);
        ContentDetailActivity detail = (ContentDetailActivity) host.current;
        // Waits until either the content arrived or a block code was set, so blocked and deleted
        // posts also return here.
        host.until(() -> detail.articleEntity.getContentMsg() != null || detail.mBlackCode != 0);
        return detail;
    }

    /** Types text into the screen's comment box and sends it. */
    static void send(AppHost host, String text) {
        // The tip is tapped first to show the input box; the text is then set and sent.
        host.view(R.id.layout_default_input_tip).performClick();
        ((EditText) host.view(R.id.et_content)).setText(text);
        host.view(R.id.send).performClick();
    }

    /** Android's part when the current screen finishes: it is destroyed, the previous one shows again and gets the result. */
    static void back(AppHost host, Activity previous) {
        Activity finished = host.current;
        assertTrue(finished.isFinishing());
        // Removing the controller from the map keeps @After from destroying this screen a second
        // time.
        host.controllers.remove(finished).pause().stop().destroy();
        // Peeks first because getNextStartedActivityForResult consumes the entry; a result is
        // delivered only when the previous screen started this one for a result.
        if (shadowOf(previous).peekNextStartedActivityForResult() != null) {
            shadowOf(previous).receiveResult(shadowOf(previous).getNextStartedActivityForResult().intent,
                    shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        }
        host.current = previous;
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void seesPostsOthersPublished() throws Exception {
        String id = post(other(), 0, "今天食堂的饭真好吃");
        home();
        assertEquals("今天食堂的饭真好吃", shown(host, id).mContentText.getText().toString());
    }

    @Test
    public void refreshBringsNewPostsOnTop() throws Exception {
        Store.User other = other();
        String first = post(other, 0, "第一条");
        shown(home(), first);
        RecommendFragment recommend = (RecommendFragment) page(host, 0);
        // Posted after the first load, so only a refresh can bring it into the list.
        String fresh = post(other, 0, "刚发的");
        // Tapping the feed tab again refreshes the list.
        host.view(R.id.layout_tab_ting).performClick();
        // The new post must come first in the list, and the refresh count must have grown.
        host.until(() -> fresh.equals(recommend.mListData.get(0).getArticleId()));
        assertTrue(recommend.mUpdateCount >= 1);
        shown(host, fresh);
    }

    @Test
    public void loadsMoreInCategoryTabUntilTheEnd() throws Exception {
        Store.User other = other();
        // 25 posts of type 2: the first page shows 20 and the load-more brings the other 5.
        for (int i = 0; i < 25; i++) {
            post(other, 2, "求助" + i);
        }
        home();
        ((TabLayout) host.view(R.id.tabLayout)).getTabAt(3).select();
        OtherTypeFragment help = (OtherTypeFragment) page(host, 3);
        host.until(() -> help.mListData.size() == 20);
        // Selecting tab 3 sets the current type to 10002.
        assertEquals(10002, TingMainiFragment.mCurrentType);
        RecyclerView list = help.mRecyclerView;
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        host.until(() -> help.mListData.size() == 25);
        // The load-more request carries behavior 1, type 2 and, as its time stamp, the create time
        // of the 20th item (index 19), the oldest one shown.
        Store.Call more = store.calls("gettypearticles").get(calls("gettypearticles") - 1);
        assertEquals(1, more.body.get("behavior").getAsInt());
        assertEquals(2, more.body.get("type").getAsInt());
        assertEquals(help.mListData.get(19).getCreateTime(), more.body.get("time_stamp").getAsLong());
        // The list runs newest first, so the first post made ends up last, at index 24.
        assertEquals("求助0", help.mListData.get(24).getContentMsg().getContentReal());
        // An empty page ends the list: the footer shows and loading more stops.
        host.run(300);
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        // Loading more once more returns nothing, and the footer then becomes visible.
        host.until(() -> help.mRecommendAdapter.getVisibility());
        // Scrolling back to the top and down again must send no further request once the end is
        // reached.
        int requests = calls("gettypearticles");
        list.smoothScrollToPosition(0);
        host.run(300);
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        host.run(500);
        assertEquals(requests, calls("gettypearticles"));
    }

    @Test
    public void likesAndUnlikesAPostAndGetsTheAlreadyLikedMessage() throws Exception {
        Store.User other = other();
        String id = post(other, 0, "点个赞吧");
        String liked = post(other, 0, "别处赞过的");
        home();
        ArticleView post = shown(host, id);
        post.mLikeLayout.performClick();
        host.until(() -> "1".equals(post.mLikeCount.getText().toString()));
        assertTrue(store.articles.get(id).likes.containsKey(me.uid));
        // The like request carries the user's anonymous name from the store.
        assertEquals(me.anonymous, store.calls("like").get(calls("like") - 1).body.get("anonymous").getAsString());
        // A second tap withdraws the like, and the store no longer holds the uid.
        post.mLikeLayout.performClick();
        host.until(() -> "0".equals(post.mLikeCount.getText().toString()));
        assertFalse(store.articles.get(id).likes.containsKey(me.uid));
        // Liked meanwhile on another device: the server answers 20504.
        store.articles.get(liked).likes.put(me.uid, System.currentTimeMillis());
        ArticleView second = shown(host, liked);
        second.mLikeLayout.performClick();
        host.until(() -> "已点赞".equals(toast()));
        // After the error the count stays at 0 and the like layout is enabled again for another
        // tap.
        assertEquals("0", second.mLikeCount.getText().toString());
        assertTrue(second.mLikeLayout.isEnabled());
    }

    @Test
    public void opensPostDetail() throws Exception {
        String id = post(other(), 0, "详情页看看");
        home();
        ContentDetailActivity detail = open(host, id);
        // The detail fetch names the opened post's id.
        assertEquals(id, store.calls("getarticleinfo").get(calls("getarticleinfo") - 1).body.get("article_id").getAsString());
        ArticleView header = find(detail.mRecyclerView, ArticleView.class, v -> id.equals(v.mArticleId));
        // The header shows the no-comment tip because the post has no comments.
        host.until(() -> header.mNoCommentTipText.isShown());
        assertEquals("详情页看看", header.mContentText.getText().toString());
    }

    /** Blocked: CommentView.setData calls Color.parseColor("") (a hidden literal of the first commit) for every comment row. */
    @Test
    public void commentIsSentButItsRowCannotBeShown() throws Exception {
        String id = post(other(), 0, "求评论");
        home();
        ContentDetailActivity detail = open(host, id);
        // The send and the waits are expected to end in StringIndexOutOfBoundsException; the lines
        // after the block read only the store and the detail's fields.
        assertThrows(StringIndexOutOfBoundsException.class, () -> {
            send(host, "写得好");
            host.until(() -> detail.mListData.size() == 2);
            host.run(500);
        });
        // The second entry of the detail list is the new comment; its id finds the stored comment
        // with its text, author and type 1.
        Store.Comment saved = store.comments.get(detail.mListData.get(1).getCommentId());
        assertEquals("写得好", saved.content);
        assertEquals(me.uid, saved.authorUid);
        assertEquals(1, saved.type);
        // The post's comment count has grown to 1.
        assertEquals(1, detail.articleEntity.getCommentCount());
    }

    @Test
    public void marksPostNotInterested() throws Exception {
        String id = post(other(), 0, "不想看");
        home();
        shown(host, id).mMoreImg.performClick();
        // Tapping the more icon opens a DeleteDialog, taken as the latest dialog.
        DeleteDialog dialog = (DeleteDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.delete_tv).performClick();
        host.until(() -> article(page(host, 0), id) == null);
        assertEquals("减少此类推荐", toast());
        // The post leaves the recommend list, and the server lists it as uninterested for this
        // user.
        assertTrue(me.uninterested.contains(id));
    }

    @Test
    public void opensPictureInPreview() throws Exception {
        // A 40x30 PNG is stored on the server, and its id is attached to the post as its one
        // picture.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        String img = store.saveImage(png.toByteArray(), "image/png", 0, 40, 30).id;
        String id = post(other(), 0, "看图", img);
        home();
        ArticleView post = shown(host, id);
        host.until(() -> post.mNineGridTestLayout.getChildCount() == 1);
        post.mNineGridTestLayout.getChildAt(0).performClick();
        host.until(() -> host.current instanceof PreviewActivity);
        PreviewActivity preview = (PreviewActivity) host.current;
        assertEquals(1, preview.mPreviewAdapter.getCount());
        // The preview loads the image through a path holding its id.
        assertTrue(preview.mImagePathList.get(0).contains("xgroup/img/get/" + img));
    }

    @Test
    public void messagesTheAuthorAndReportsHimOnTheComplaintPage() throws Exception {
        Store.User other = other();
        String id = post(other, 0, "私信我");
        home();
        // Permissions are granted before the tap, so no permission request comes between the tap
        // and the conversation screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.RECORD_AUDIO);
        shown(host, id).mImLayout.performClick();
        host.until(() -> host.current instanceof ConversationActivity);
        // The conversation is opened with the post's author as its receiver.
        assertEquals(other.uid, ((ConversationActivity) host.current).mRuid);
        host.view(R.id.app_top_banner_right_layout).performClick();
        // The right top-bar button opens a dialog whose second entry leads to the person complaint
        // page.
        ShadowDialog.getLatestDialog().findViewById(R.id.second_tv).performClick();
        host.until(() -> host.current instanceof ComplainPersonActivity);
        ComplainPersonActivity page = (ComplainPersonActivity) host.current;
        // The page's init data names the author's uid.
        assertEquals(other.uid, new JSONObject(page.callback.getInitData()).getString("uid"));
        // Adding an image on the complaint page shows the picture chooser dialog.
        page.callback.addImageButtonClicked(1);
        host.run(100);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ChooseImageOrTakePhotoDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    // ------------------------------------------------------------------ rules and branches

    @Test
    public void emptyCommentIsNotSent() throws Exception {
        String id = post(other(), 0, "空评论");
        home();
        open(host, id);
        int before = calls("addcomment");
        // Spaces only: the app must not send an addcomment request.
        send(host, "   ");
        host.run(500);
        assertEquals(before, calls("addcomment"));
    }

    @Test
    public void cachedFeedShowsOnRelaunchAndItsIdsGoWithTheFirstRefreshOnly() throws Exception {
        String id = post(other(), 0, "缓存里的");
        shown(home(), id);
        // close() ends the screens and the socket as an app exit would; the relaunch must show the
        // post from the cache before any refresh.
        close();
        host.launch();
        host.until(() -> host.current instanceof HomeActivity);
        shown(host, id);
        host.until(() -> calls("getrecommendarticles") > 0
                && store.calls("getrecommendarticles").get(calls("getrecommendarticles") - 1).body.has("cache_article_id_list"));
        String cached = store.calls("getrecommendarticles").get(calls("getrecommendarticles") - 1).body.get("cache_article_id_list").getAsString();
        assertTrue(cached.contains(id + ";"));
        host.run(500);
        int before = calls("getrecommendarticles");
        host.view(R.id.layout_tab_ting).performClick();
        host.until(() -> calls("getrecommendarticles") > before);
        // The next refresh, the call at index before, no longer carries the list, and the post is
        // still shown.
        assertFalse(store.calls("getrecommendarticles").get(before).body.has("cache_article_id_list"));
        assertNotNull(article(page(host, 0), id));
    }

    @Test
    public void guestMustLogInToLike() throws Exception {
        String id = post(other(), 0, "游客看看");
        host.launch();
        host.until(() -> host.current instanceof LoginActivity);
        // Entering as a guest skips the login and reaches the home screen.
        host.view(R.id.unlogin_btn).performClick();
        host.until(() -> host.current instanceof HomeActivity);
        int likes = calls("like");
        shown(host, id).mLikeLayout.performClick();
        // A guest's like tap opens the passport login and sends no like request.
        host.until(() -> host.current instanceof com.baidu.sapi2.PassportLoginActivity);
        assertEquals(likes, calls("like"));
    }

    @Test
    public void blacklistedByAuthorBlocksTheDetail() throws Exception {
        Store.User other = other();
        String id = post(other, 0, "拉黑");
        shown(home(), id);
        // Synchronized on the store, which the server also touches; the entry reads "author
        // uid|viewer uid", so the author has blacklisted this user.
        synchronized (store) {
            store.blacklist.add(other.uid + "|" + me.uid);
        }
        ContentDetailActivity detail = open(host, id);
        host.until(() -> detail.mBlackCode == 20601);
        // While blocked, the comment input tip is hidden.
        assertFalse(detail.mLayoutInputTip.isShown());
        int likes = calls("like");
        host.until(() -> find(detail.mRecyclerView, ArticleView.class, v -> v.blackCode == 20601) != null);
        // The detail holds one ArticleView; a like on it shows the blacklist toast and sends no
        // request.
        find(detail.mRecyclerView, ArticleView.class, v -> true).mLikeLayout.performClick();
        host.run(300);
        assertEquals("对方已把您加入黑名单", toast());
        assertEquals(likes, calls("like"));
    }

    @Test
    public void deletedPostShowsTheEmptyDetail() throws Exception {
        Store.User other = other();
        String id = post(other, 0, "马上删");
        shown(home(), id);
        // Marked deleted after the feed showed it, so only the detail fetch sees the deletion.
        store.articles.get(id).deleted = true;
        ContentDetailActivity detail = open(host, id);
        host.until(() -> detail.mLayoutArticleDeleted.isShown());
        // The deleted layout shows, and the comment and input area stays hidden.
        assertFalse(detail.mLayoutArticleCommentAndInput.isShown());
    }

    @Test
    public void reportOpensComplaintPageWithThePost() throws Exception {
        String id = post(other(), 0, "举报我");
        home();
        shown(host, id).mMoreImg.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.report_tv).performClick();
        host.until(() -> host.current instanceof ComplainContentActivity);
        // The complaint page's init data names the post and a non-empty bduss, with no commentId
        // because a post was reported, not a comment.
        JSONObject init = new JSONObject(((ComplainContentActivity) host.current).callback.getInitData());
        assertEquals(id, init.getString("articleId"));
        assertFalse(init.getString("bduss").isEmpty());
        assertFalse(init.has("commentId"));
    }

    static View banner(AppHost host) {
        // The banner is the shown view with id image on the recommend page; null until it appears.
        return find(page(host, 0).getView(), View.class, v -> v.getId() == R.id.image && v.isShown());
    }

    @Test
    public void bannerOpensLandingPageThatCanJumpToDiscover() throws Exception {
        HomeActivity home = (HomeActivity) home().current;
        host.until(() -> banner(host) != null);
        banner(host).performClick();
        host.until(() -> host.current instanceof BannerLPActivity);
        BannerLPActivity lp = (BannerLPActivity) host.current;
        // The landing page URL lies under the store's file base in activity/.
        assertTrue(lp.lpUrl.startsWith(store.fileBase + "activity/"));
        // Asking the page to jump to "discover" finishes it; back() then delivers its result and
        // home switches to the discover page.
        lp.callback.jumpToPageByName("discover");
        host.run(100);
        back(host, home);
        host.run(100);
        assertEquals(HomeActivity.PAGE_DISCOVER, home.mCurrentPage);
    }
}
