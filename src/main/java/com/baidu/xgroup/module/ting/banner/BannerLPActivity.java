/*
 * Shows a landing web page full screen and, when the page asks to jump to a named app page, closes
 * and tells the rest of the app which page to show. The URL comes from the "url" extra; the page
 * choice travels in a ChangeFragmentEvent posted from onDestroy, so it is posted however the
 * activity closes, carrying 0 unless the page asked for "discover".
 */
package com.baidu.xgroup.module.ting.banner;

import android.view.View;
import android.webkit.JavascriptInterface;

import com.baidu.xgroup.R;
import com.baidu.xgroup.module.common.event.ChangeFragmentEvent;
import com.baidu.xgroup.module.me.BaseWebViewActivity;
import com.gyf.immersionbar.ImmersionBar;

import org.greenrobot.eventbus.EventBus;

public class BannerLPActivity extends BaseWebViewActivity<BannerLPActivity.CurrentJSCallback> {
    public static final String PAGE_NAME_DISCOVER = "discover";
    /**
     * Page index sent in the ChangeFragmentEvent: 0 by default, 1 after a "discover" jump.
     */
    public int pageIndex;
    public String lpUrl;
    public static final String INTENT_KEY_LP_URL = "url";
    public class CurrentJSCallback extends BaseWebViewActivity.BaseWebViewJSCallBack {
        /**
         * Called from the page's JavaScript on a WebView worker thread, so the work is moved to
         * the UI thread before the activity finishes.
         */
        @JavascriptInterface
        public void jumpToPageByName(final String pageName) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dealWithPageJump(pageName);
                }
            });
        }
    }

    @Override
    public String getLoadUrl() {
        // Resets the page choice and reads the URL, turning a missing extra into an empty string;
        // the app's top bar and status-bar placeholder are hidden and the system status bar made
        // transparent with dark icons so the page fills the screen.
        pageIndex = 0;
        lpUrl = getIntent().getStringExtra(INTENT_KEY_LP_URL);
        if (lpUrl == null) {
            lpUrl = "";
        }
        mTopBar.setVisibility(View.GONE);
        mStatusBarFakeView.setVisibility(View.GONE);
        ImmersionBar.with(this)
                .transparentStatusBar()
                    .statusBarDarkFont(true)
                    .navigationBarColor(R.color.white)
                    .navigationBarDarkIcon(true)
                    .init();
        return lpUrl;
    }

    /**
     * Any other name leaves pageIndex unchanged; the activity finishes either way.
     */
    private void dealWithPageJump(String pageName) {
        switch (pageName) {
            case PAGE_NAME_DISCOVER:
                pageIndex = 1;
                break;
            default:
                break;
        }
        finish();
    }

    @Override
    public CurrentJSCallback createJSCallback() {
        return new CurrentJSCallback();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ChangeFragmentEvent event = new ChangeFragmentEvent();
        event.setPage(pageIndex);
        EventBus.getDefault().post(event);
    }
}
