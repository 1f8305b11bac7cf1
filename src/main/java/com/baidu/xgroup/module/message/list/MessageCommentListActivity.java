/*
 * Shows received comment notifications in a web page and supplies that page's data from
 * CommentDao. When the page address is requested, the activity calls CommentDao.setAllRead and
 * posts UnreadChangeEvent. The page then calls getList through the JavaScript bridge to fetch
 * pages of comments as JSON, and calls jumpToContentDetail to open the article natively.
 * articlePosition is set in getLoadUrl and passed along with each jump.
 */
package com.baidu.xgroup.module.message.list;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.baidu.xgroup.data.db.CommentDao;
import com.baidu.xgroup.data.db.CommentPush;
import com.baidu.xgroup.module.common.event.UnreadChangeEvent;
import com.baidu.xgroup.module.me.BaseWebViewActivity;
import com.baidu.xgroup.module.ting.detail.ContentDetailActivity;
import com.baidu.xgroup.plugin.analytics.AnalyticManager;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageCommentListActivity extends BaseWebViewActivity<MessageCommentListActivity.CurrentJSCallback> {
    public static final String LIST_ITEM_KEY_ARTICLE_ID = "articleId";
    public static final String LIST_ITEM_KEY_NICK_NAME = "nickname";
    public static final String LIST_ITEM_KEY_CONTENT = "content";
    public static final String LIST_ITEM_KEY_THUMBNAIL = "thumbnail";
    public static final String LIST_ITEM_KEY_COMMENT = "comment";
    public static final String LIST_ITEM_KEY_REPLY_NICK_NAME = "replyNickname";
    public static final String LIST_ITEM_KEY_CREATE_TIME = "createTime";

    public static final String PARAM_KEY_LIMIT = "limit";
    public static final String PARAM_KEY_LAST_TS = "lastTS";
    public static final String PARAM_KEY_PAGE = "page";
    public static final String PARAM_KEY_ARTICLE_ID = "articleId";
    public int articlePosition;

    /**
     * Besides returning the page address, this sets the top bar title and the articlePosition sent
     * on jumps. It calls CommentDao.setAllRead and posts UnreadChangeEvent so EventBus subscribers
     * to that event are notified. All of this repeats each time the base activity asks for the
     * URL.
     */
    @Override
    public String getLoadUrl() {
        articlePosition = 5;
        mTopBar.setCenterText("评论");
        CommentDao.setAllRead();
        EventBus.getDefault().post(new UnreadChangeEvent());
        return "https://webapp.example/static/xgroup-h5/#/message-comments";
    }

    @Override
    public CurrentJSCallback createJSCallback() {
        return new CurrentJSCallback();
    }

    public class CurrentJSCallback extends BaseWebViewJSCallBack {

        /**
         * Page script calls this with a JSON string on a thread owned by the WebView, not on the
         * UI thread. Missing keys fall back to limit 20, lastTS -1 and page 0; for example,
         * {"page":2} gives pageSize 20 and pageIndex 2. If the JSON is malformed or a value is not
         * numeric, the catch runs and the page receives null instead of an array.
         */
        @JavascriptInterface
        public String getList(String paramJson) {
            try {
                JSONObject json = new JSONObject(paramJson);
                int pageSize = (json.has(PARAM_KEY_LIMIT)) ? json.getInt(PARAM_KEY_LIMIT) : 20;
                long lastId = (json.has(PARAM_KEY_LAST_TS)) ? json.getLong(PARAM_KEY_LAST_TS) : -1;
                int pageIndex = (json.has(PARAM_KEY_PAGE)) ? json.getInt(PARAM_KEY_PAGE) : 0;
                return getListByPageSizeAndPageIndexAndLastId(pageSize, pageIndex, lastId).toString();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @JavascriptInterface
        public void jumpToContentDetail(String paramJson) {
            try {
                JSONObject params = new JSONObject(paramJson);
                // The article id must be present and non-empty, or the call does nothing. The
                // position extra carries articlePosition, which is 5 once getLoadUrl has run and 0
                // before that.
                if (params.has(PARAM_KEY_ARTICLE_ID) && params.getString(PARAM_KEY_ARTICLE_ID) != null &&
                        params.getString(PARAM_KEY_ARTICLE_ID).length() > 0) {
                    AnalyticManager.onEvent(MessageCommentListActivity.this, "msg-commentList-clickToDetail");
                    Intent intent = new Intent(MessageCommentListActivity.this, ContentDetailActivity.class);
                    intent.putExtra("articleId", params.getString(PARAM_KEY_ARTICLE_ID));
                    intent.putExtra("position", articlePosition);
                    intent.putExtra("local_type", 0);
                    startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private JSONArray getListByPageSizeAndPageIndexAndLastId(int pageSize, int pageIndex, long lastId) {
        return getCommentList(pageSize, pageIndex, lastId);
    }

    /**
     * The page size reaches the DAO only through the static CommentDao.LIMIT. It must be assigned
     * before getCommentList runs, and it stays set for any later caller of the DAO.
     */
    private JSONArray getCommentList(int pageSize, int pageIndex, long lastId) {
        JSONArray list = new JSONArray();
        CommentDao.LIMIT = pageSize;
        List<CommentPush> commentList = CommentDao.getCommentList(pageIndex);
        try {
            for (int i = 0; i < commentList.size(); i++) {
                CommentPush likePushMessage = commentList.get(i);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(LIST_ITEM_KEY_ARTICLE_ID, likePushMessage.getArticleId());
                jsonObject.put(LIST_ITEM_KEY_NICK_NAME, likePushMessage.getAnonymous());
                jsonObject.put(LIST_ITEM_KEY_CREATE_TIME, likePushMessage.getTimeStamp());
                // Text fields that are null or hold the literal string "null" become empty
                // strings, so these keys always carry string values. articleId, nickname and
                // createTime are copied without this check.
                jsonObject.put(LIST_ITEM_KEY_CONTENT, (likePushMessage.getText() != null && !likePushMessage.getText().equals("null")) ? likePushMessage.getText() : "");
                jsonObject.put(LIST_ITEM_KEY_THUMBNAIL, (likePushMessage.getImgUrl() != null && !likePushMessage.getImgUrl().equals("null")) ? likePushMessage.getImgUrl() : "");
                jsonObject.put(LIST_ITEM_KEY_COMMENT, (likePushMessage.getCommentContent() != null && !likePushMessage.getCommentContent().equals("null")) ? likePushMessage.getCommentContent() : "");
                jsonObject.put(LIST_ITEM_KEY_REPLY_NICK_NAME, (likePushMessage.getReplyCommentAnonymous() != null && !likePushMessage.getReplyCommentAnonymous().equals("null")) ? likePushMessage.getReplyCommentAnonymous() : "");
                list.put(jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
