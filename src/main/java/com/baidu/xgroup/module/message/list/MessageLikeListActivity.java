/*
 * Shows received like notifications in a web page fed by LikeDao, in the same way as the comment
 * list. getLoadUrl sets the title, calls LikeDao.setAllRead and posts UnreadChangeEvent. getList
 * turns a page of LikePush rows into a JSON array string for the page, and jumpToContentDetail
 * opens the liked article natively.
 */
package com.baidu.xgroup.module.message.list;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.baidu.xgroup.data.db.LikeDao;
import com.baidu.xgroup.data.db.LikePush;
import com.baidu.xgroup.module.common.event.UnreadChangeEvent;
import com.baidu.xgroup.module.me.BaseWebViewActivity;
import com.baidu.xgroup.module.ting.detail.ContentDetailActivity;
import com.baidu.xgroup.plugin.analytics.AnalyticManager;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageLikeListActivity extends BaseWebViewActivity<MessageLikeListActivity.CurrentJSCallback> {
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

    @Override
    public String getLoadUrl() {
        // 6 is sent as the position extra on every jump from this page; the comment list sends 5.
        articlePosition = 6;
        mTopBar.setCenterText("点赞");
        LikeDao.setAllRead();
        EventBus.getDefault().post(new UnreadChangeEvent());
        return "https://webapp.example/static/xgroup-h5/#/message-likes";
    }

    @Override
    public CurrentJSCallback createJSCallback() {
        return new CurrentJSCallback();
    }

    public class CurrentJSCallback extends BaseWebViewJSCallBack {

        /**
         * The defaults match the comment list: limit 20, lastTS -1, page 0. For example,
         * {"limit":10} gives pageSize 10 and pageIndex 0. Any parse failure returns null to the
         * page script.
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
                // Without a non-empty articleId the call is ignored. With one, it records an
                // analytics event and starts ContentDetailActivity with the id, articlePosition
                // and a local_type of 0.
                if (params.has(PARAM_KEY_ARTICLE_ID) && params.getString(PARAM_KEY_ARTICLE_ID) != null &&
                        params.getString(PARAM_KEY_ARTICLE_ID).length() > 0) {
                    AnalyticManager.onEvent(MessageLikeListActivity.this, "msg-likeList-clickToDetail");
                    Intent intent = new Intent(MessageLikeListActivity.this, ContentDetailActivity.class);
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
        return getLikeList(pageSize, pageIndex, lastId);
    }

    private JSONArray getLikeList(int pageSize, int pageIndex, long lastId) {
        JSONArray list = new JSONArray();
        // LIMIT is static state shared on LikeDao. It must be written before getLikeList so the
        // query uses this call's page size, and the value remains for later callers.
        LikeDao.LIMIT = pageSize;
        List<LikePush> likeList = LikeDao.getLikeList(pageIndex);
        try {
            for (int i = 0; i < likeList.size(); i++) {
                LikePush likePushMessage = likeList.get(i);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(LIST_ITEM_KEY_ARTICLE_ID, likePushMessage.getArticleId());
                jsonObject.put(LIST_ITEM_KEY_NICK_NAME, likePushMessage.getAnonymous());
                jsonObject.put(LIST_ITEM_KEY_CREATE_TIME, likePushMessage.getTimeStamp());
                // Text and image values that are null or the literal "null" become empty strings,
                // so these keys always hold strings.
                jsonObject.put(LIST_ITEM_KEY_CONTENT, (likePushMessage.getText() != null && !likePushMessage.getText().equals("null")) ? likePushMessage.getText() : "");
                jsonObject.put(LIST_ITEM_KEY_THUMBNAIL,  (likePushMessage.getImgUrl() != null && !likePushMessage.getImgUrl().equals("null")) ? likePushMessage.getImgUrl() : "");
                // Likes carry no comment or reply author, so these keys are always sent empty.
                // This keeps each item the same shape as a comment list item.
                jsonObject.put(LIST_ITEM_KEY_COMMENT, "");
                jsonObject.put(LIST_ITEM_KEY_REPLY_NICK_NAME, "");
                list.put(jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

}
