/*
 * Shows the report web page for an article or comment, hands it the identifiers it asks for and
 * forwards the top bar's submit button to it. getLoadUrl reads the ids from the intent and sets up
 * the bar; the page later pulls getInitData through the JS bridge, and a tap on "提交" calls the
 * page's rightNavigationButtonClicked function.
 */
package com.baidu.xgroup.module.ting.complain;

import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;

import com.baidu.xgroup.module.me.BaseWebViewActivity;
import com.baidu.xgroup.util.SharedPreferenceTools;

import org.json.JSONObject;

/**
 * 传入文章ID或评论ID即可，页面获取初始数据时返回 cuid、bduss 以及对应的文章ID、评论ID
 */

public class ComplainContentActivity extends BaseWebViewActivity<ComplainContentActivity.CurrentJSCallback> {
    public static final String KEY_INIT_DATA_CUID = "cuid";
    public static final String KEY_INIT_DATA_BDUSS = "bduss";
    public static final String KEY_INIT_DATA_ARTICLE_ID = "articleId";
    public static final String KEY_INIT_DATA_COMMENT_ID = "commentId";
    public static final String INTENT_KEY_ARTICLE_ID = "articleId";
    public static final String INTENT_KEY_COMMENT_ID = "commentId";
    /**
     * Never null after getLoadUrl: an absent extra leaves it empty, which getInitData relies on
     * when it calls length().
     */
    public String articleId;
    public String commentId;
    @Override
    public String getLoadUrl() {
        articleId = "";
        commentId = "";
        if (getIntent().getStringExtra(INTENT_KEY_ARTICLE_ID) != null) {
            articleId = getIntent().getStringExtra(INTENT_KEY_ARTICLE_ID);
        }
        if (getIntent().getStringExtra(INTENT_KEY_COMMENT_ID) != null) {
            commentId = getIntent().getStringExtra(INTENT_KEY_COMMENT_ID);
        }
        // The submit button is added and then disabled here.
        mTopBar.setCenterText("举报");
        mTopBar.setRightOnclickListener("提交", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callJSSaveButtonClicked();
            }
        });
        mTopBar.disableRight();
        return "https://webapp.example/static/xgroup-h5/#/decontent";
    }

    @Override
    public CurrentJSCallback createJSCallback() {
        return new CurrentJSCallback();
    }

    /**
     * Posted to the web view so evaluateJavascript runs on the UI thread; the page function's
     * return value is ignored.
     */
    public void callJSSaveButtonClicked() {
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.evaluateJavascript("javascript:rightNavigationButtonClicked()", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {

                    }
                });
            }
        });
    }

    public class CurrentJSCallback extends BaseWebViewActivity.BaseWebViewJSCallBack {
        /**
         * Builds the JSON the page reads at start-up: cuid and bduss always, articleId and
         * commentId only when non-empty. For articleId "42" and no comment id the result holds
         * keys cuid, bduss and articleId. A JSON error is logged and whatever was added so far is
         * returned.
         */
        @Override
        @JavascriptInterface
        public String getInitData() {
            JSONObject initData = new JSONObject();
            try {
                initData.put(KEY_INIT_DATA_CUID, SharedPreferenceTools.getInstance().getCuid());
                initData.put(KEY_INIT_DATA_BDUSS, SharedPreferenceTools.getInstance().getBduss());
                if (articleId.length() > 0) {
                    initData.put(KEY_INIT_DATA_ARTICLE_ID, articleId);
                }
                if (commentId.length() > 0) {
                    initData.put(KEY_INIT_DATA_COMMENT_ID, commentId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return initData.toString();
        }
    }
}
