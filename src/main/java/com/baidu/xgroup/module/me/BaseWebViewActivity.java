/*
 * Hosts a web page in a WebView and bridges it to the native screen. initView wires the refresh
 * button and calls initWebView, which configures settings, installs clients that fall back to a
 * bundled asset page on main-frame errors, registers the subclass's bridge object as xgroupMe and
 * loads the subclass URL after h5Url rewrites its host. Through the bridge the page logs analytics
 * events, reads session data, toggles the top bar and updates the stored user profile. onResume
 * checks login when the intent asks for it and reloads the page once after a login completes.
 */
package com.baidu.xgroup.module.me;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.baidu.xgroup.R;
import com.baidu.xgroup.base.ui.BaseActivity;
import com.baidu.xgroup.base.ui.IBasePresenter;
import com.baidu.xgroup.data.net.HttpRequestManager;
import com.baidu.xgroup.data.net.response.AppUserInfoEntity;
import com.baidu.xgroup.data.net.response.PicturesEntity;
import com.baidu.xgroup.module.common.LoginStatusHelper;
import com.baidu.xgroup.plugin.analytics.AnalyticManager;
import com.baidu.xgroup.util.AndroidBug5497Workaround;
import com.baidu.xgroup.util.LogUtils;
import com.baidu.xgroup.util.SharedPreferenceTools;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Subclasses supply the bridge through createJSCallback and the start page through getLoadUrl; the
 * type parameter lets them add bridge methods while keeping the base ones.
 */
public abstract class BaseWebViewActivity<F extends BaseWebViewActivity.BaseWebViewJSCallBack> extends BaseActivity {
    /**
     * Values for the isNeedLogined extra; onResume treats anything above zero, including an absent
     * extra, as requiring login.
     */
    public static final int INTENT_VALUE_NOT_NEED_LOGINED = 0;
    public static final int INTENT_VALUE_NEED_LOGINED = 1;
    public static final String INTENT_KEY_IS_NEED_LOGINED = "isNeedLogined";

    public static final String KEY_INIT_DATA_CUID = "cuid";
    public static final String KEY_INIT_DATA_BDUSS = "bduss";

    /**
     * Of these hosts only the online one feeds H5_SERVICE_HOST, and the route constants below are
     * built from it once, when the class is initialised.
     */
    public static final String RD_H5_SERVICE_HOST = "http://rd-h5.example:8081/";

    public static final String QA_H5_SERVICE_HOST = "http://qa-h5.example:8070/";

    public static final String ONLINE_H5_SERVICE_HOST = "https://h5.example/static/web-h5/";

    public static final String H5_SERVICE_HOST = ONLINE_H5_SERVICE_HOST;

    /**
     * These strings never change at run time; h5Url rewrites their host when a page is loaded
     * instead.
     */
    public static final String LOAD_URL_COMPLAIN_PERSION = H5_SERVICE_HOST + "#/deuser";
    public static final String LOAD_URL_COMPLAIN_CONTENT = H5_SERVICE_HOST + "#/decontent";
    public static final String LOAD_URL_USER_PROTOCOL = H5_SERVICE_HOST + "#/protocol";
    public static final String LOAD_URL_INFO_CARD = H5_SERVICE_HOST + "#/zone";
    public static final String LOAD_URL_INFO_CARD_EDIT = H5_SERVICE_HOST + "#/edit-userinfo";
    public static final String LOAD_URL_FEED_BACK = H5_SERVICE_HOST + "#/feedback";
    public static final String LOAD_URL_BLACK_LIST = H5_SERVICE_HOST + "#/blacklist";
    public static final String LOAD_URL_MESSAGE_LIKE_LIST = H5_SERVICE_HOST +  "#/message-likes";
    public static final String LOAD_URL_MESSAGE_COMMENT_LIST = H5_SERVICE_HOST + "#/message-comments";
    public static final String LOAD_URL_PUSH_SETTING = H5_SERVICE_HOST + "#/pushsetting";
    public static final String LOAD_URL_ABOUT = H5_SERVICE_HOST + "#/about";
    public static final String LOAD_URL_SCHOOL_VERIFY = H5_SERVICE_HOST + "#/school-verify";
    public static final String LOAD_URL_SCHOOL_VERIFY_BADGE = H5_SERVICE_HOST + "#/school-verify-badge";
    public static final String LOAD_URL_SETTING = H5_SERVICE_HOST + "#/setting";
    public static final String LOAD_URL_PERSON_CENTER = H5_SERVICE_HOST + "#/my-homepage";
    public static final String LOAD_URL_SECRET_RIGHT = H5_SERVICE_HOST + "#/secretright";

    /**
     * Bridge returned by createJSCallback; when the subclass returns null, a plain base bridge is
     * registered in its place and this field stays null.
     */
    public F callback;
    /**
     * Holds the last requested top-bar state; the bridge sets it before the posted UI change has
     * actually run.
     */
    public boolean isTopBarShowed;
    /**
     * Starts true in initView; onResume clears it when login is missing so the page is reloaded
     * once the user has logged in.
     */
    public boolean isLogined;
    public WebView mWebView;
    public WebSettings mWebSettings;
    public FrameLayout mLayoutRoot;
    public FrameLayout mLayoutRefresh;
    public Button mRefeshButton;
    public LinearLayout mLoadingLayout;
    /**
     * Start URL after h5Url rewriting; the refresh button and the fallback page use it to get back
     * to the real page.
     */
    public String url;

    /**
     * Every method here is exposed to page scripts under the name xgroupMe and is called on
     * WebView's bridge thread, not the UI thread, so view changes are posted with runOnUiThread.
     */
    public class BaseWebViewJSCallBack implements BaseJSCallback {
        @Override
        @JavascriptInterface
        public void notify(String msg) {
            final String message = msg;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showError(message);
                }
            });
        }

        @Override
        @JavascriptInterface
        public void mtjOnEvent(String eventId) {
            // Null or empty ids are dropped instead of being sent to the analytics manager; the
            // other analytics methods below follow the same rule.
            if (eventId != null && eventId.length() > 0) {
                AnalyticManager.onEvent(BaseWebViewActivity.this, eventId);
            }
        }

        @Override
        @JavascriptInterface
        public void mtjOnEventEnd(String eventId) {
            if (eventId != null && eventId.length() > 0) {
                AnalyticManager.onEventEnd(BaseWebViewActivity.this, eventId);
            }
        }

        @Override
        @JavascriptInterface
        public void mtjOnEventStart(String eventId) {
            if (eventId != null && eventId.length() > 0) {
                AnalyticManager.onEventStart(BaseWebViewActivity.this, eventId);
            }
        }

        @Override
        @JavascriptInterface
        public void mtjOnEventWithAttr(String str) {
            LogUtils.e("+++mtjOnEventWithAttr=" + str);
            if (str != null && str.length() > 0) {
                // Expects JSON such as {"eventId":"share","attr":{"from":"feed"}}, which reports
                // event share with the map from=feed; without eventId or attr nothing is reported,
                // and malformed JSON is only logged.
                try {
                    JSONObject object = new JSONObject(str);
                    if (object.has("eventId")) {
                        Map<String, String> map = new HashMap<>();
                        String eventId = object.getString("eventId");
                        if (object.has("attr")) {
                            JSONObject attr = object.getJSONObject("attr");
                            Iterator i = attr.keys();
                            while (i.hasNext()) {
                                // Values are read as strings; a key that fails is skipped while
                                // the remaining keys are still collected.
                                try {
                                    String key = (String) i.next();
                                    map.put(key, attr.getString(key));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            AnalyticManager.onEvent(BaseWebViewActivity.this, eventId, map);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        @JavascriptInterface
        public void mtjOnPageEnd(String pageName) {
            if (pageName != null && pageName.length() > 0) {
                AnalyticManager.onPageEnd(BaseWebViewActivity.this, pageName);
            }
        }

        @Override
        @JavascriptInterface
        public void mtjOnPageStart(String pageName) {
            if (pageName != null && pageName.length() > 0) {
                AnalyticManager.onPageStart(BaseWebViewActivity.this, pageName);
            }
        }

        @Override
        @JavascriptInterface
        public String getInitData() {
            // Both values are read from shared preferences at call time; on failure the JSON built
            // so far is still returned, at worst {}.
            JSONObject result = new JSONObject();
            try {
                result.put(KEY_INIT_DATA_CUID, SharedPreferenceTools.getInstance().getCuid());
                result.put(KEY_INIT_DATA_BDUSS, SharedPreferenceTools.getInstance().getBduss());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result.toString();
        }

        @Override
        @JavascriptInterface
        public String getRequestHost() {
            // Gives the page the same API base URL that the native HTTP client uses.
            return HttpRequestManager.mBaseUrl;
        }

        @Override
        @JavascriptInterface
        public void dismissCurrentPage() {
            // Closes the activity straight from the bridge thread; unlike the view changes, finish
            // is not posted.
            finish();
        }

        @Override
        @JavascriptInterface
        public void showNavigationBar() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mTopBar.setVisibility(View.VISIBLE);
                }
            });
            // Setting the flag immediately means isNavigationShowed returns the new state even
            // before the posted visibility change has run.
            isTopBarShowed = true;
        }

        @Override
        @JavascriptInterface
        public void hideNavigationBar() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mTopBar.setVisibility(View.GONE);
                }
            });
            isTopBarShowed = false;
        }

        @Override
        @JavascriptInterface
        public boolean isNavigationShowed() {
            return isTopBarShowed;
        }

        @Override
        @JavascriptInterface
        public void enableNavigationRightButton() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mTopBar.enableRight();
                }
            });
        }

        @Override
        @JavascriptInterface
        public void disableNavigationRightButton() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mTopBar.disableRight();
                }
            });
        }

        @Override
        @JavascriptInterface
        public boolean isNavigationRightButtonEnable() {
            return mTopBar.isRightEnable();
        }

        @Override
        @JavascriptInterface
        public void infoChanged(String info) {
            // Merges only the fields the page sends into the stored profile and saves it back; a
            // parse error anywhere aborts the whole update, because saving is the last step.
            try {
                JSONObject output = new JSONObject(info);
                AppUserInfoEntity userInfo = SharedPreferenceTools.getInstance().getAppUserInfo();
                if (output.has("nick_name")) {
                    userInfo.setName(output.getString("nick_name"));
                }
                if (output.has("anonymous")) {
                    userInfo.setAnonymous(output.getString("anonymous"));
                }
                if (output.has("person_sign")) {
                    userInfo.setPersonSign(output.getString("person_sign"));
                }
                if (output.has("header_img")) {
                    // The header image is replaced by a new entity holding only the sub-fields
                    // present, so sub-fields the page leaves out are not carried over from the old
                    // image.
                    JSONObject headerImgObject = output.getJSONObject("header_img");
                    PicturesEntity headerImg = new PicturesEntity();
                    if (headerImgObject.has("img_id")) {
                        headerImg.setImgId(headerImgObject.getString("img_id"));
                    }
                    if (headerImgObject.has("img_small_type_1")) {
                        headerImg.setImgSmallType1(headerImgObject.getString("img_small_type_1"));
                    }
                    if (headerImgObject.has("img_big_type_0")) {
                        headerImg.setImgBigType0(headerImgObject.getString("img_big_type_0"));
                    }
                    userInfo.setHeaderImg(headerImg);
                }
                SharedPreferenceTools.getInstance().setAppUserInfo(userInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public abstract F createJSCallback();

    public abstract String getLoadUrl();

    /**
     * Defaults to no presenter; subclasses that need one override this, and createPresenter passes
     * its result on to the base activity.
     */
    public IBasePresenter getSubWebViewPresenter() {
        return null;
    }

    @Override
    public IBasePresenter createPresenter() {
        return getSubWebViewPresenter();
    }

    @Override
    public void initView() {
        AndroidBug5497Workaround.assistActivity(this);
        // Both flags start true: the top bar is taken as visible and the login state as valid
        // until onResume checks it.
        isTopBarShowed = true;
        isLogined = true;
        mLayoutRoot = (FrameLayout) findViewById(R.id.layout_root);
        mRefeshButton = (Button) findViewById(R.id.bt_refresh);
        mLoadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
        mRefeshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the bundled fallback page a reload would only reload the asset, so the saved
                // start URL is loaded instead; on any other page the current page is reloaded.
                if (mWebView.getUrl().indexOf("android_asset/index.html") > 0) {
                    mWebView.loadUrl(url);
                } else {
                    mWebView.reload();
                }
            }
        });
        mLayoutRefresh = (FrameLayout) findViewById(R.id.layout_refresh);
        initWebView();
        // Remote debugging of page content is switched on only for builds flagged debuggable.
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
    }

    private void initWebView() {
        mWebView = (WebView) findViewById(R.id.webview);
        mWebSettings = mWebView.getSettings();
        // JavaScript and DOM storage are what the page and its bridge calls rely on; zoom stays
        // off, the layout follows the page's own viewport width, and file access is switched off.
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setAppCacheEnabled(true);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setSupportZoom(false);
        mWebSettings.setBuiltInZoomControls(false);
        mWebSettings.setDisplayZoomControls(false);
        mWebSettings.setAllowFileAccess(false);
        mWebSettings.setAllowUniversalAccessFromFileURLs(false);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, final String url) {
                super.onPageFinished(view, url);
                // The loading layout covers the WebView until a page finishes; it is hidden after
                // every finished load.
                mLoadingLayout.setVisibility(View.GONE);
                mWebView.setVisibility(View.VISIBLE);
                // the local fallback page needs to know which page failed to load
                if (view.getUrl().indexOf("android_asset/index.html") > 0) {
                    injectOldUrl();
                }
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // From API 23 this overload reports errors; only main-frame failures swap in the
                // fallback page, so a failed image or script does not replace the whole page.
                if (Build.VERSION.SDK_INT >= 23 && request.isForMainFrame()) {
                    view.loadUrl("file:///android_asset/" + "index.html");
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                // Returning true in every case keeps control here: app pages load in this WebView,
                // and any other link is handed to an external app through ACTION_VIEW, with a
                // missing handler only logged.
                if (isAppPageUrl(url)) {
                    view.loadUrl(url);
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The older overload acts only before API 23, so exactly one of the two error
                // handlers loads the fallback on a given device.
                if (Build.VERSION.SDK_INT < 23) {
                    view.loadUrl("file:///android_asset/" + "index.html");
                }
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });

        // The bridge is registered before the first loadUrl so the page's scripts can find
        // xgroupMe on their initial load.
        callback = createJSCallback();
        if (callback == null) {
            mWebView.addJavascriptInterface(new BaseWebViewJSCallBack(), "xgroupMe");
        } else {
            mWebView.addJavascriptInterface(callback, "xgroupMe");
        }
        url = h5Url(getLoadUrl());
        // A null or empty URL from the subclass stops the screen with a NullPointerException
        // instead of loading a blank page.
        if (url == null || url.equals("")) {
            throw new NullPointerException("url不能为空");
        }
        mWebView.loadUrl(url);
    }
    /** The page address, its scheme and host taken from the setting xgroup.h5.url when that is set. */
    public static String h5Url(String url) {
        String host = System.getProperty("xgroup.h5.url");
        return host == null || url == null ? url : url.replaceFirst("^https?://[^/]+/", host);
    }

    /**
     * Decides whether a link stays inside this WebView: links under the service host or the
     * bundled assets always do, while any other link must share scheme, host and port with the
     * loaded start URL, compared case-insensitively; null gives false.
     */
    private boolean isAppPageUrl(String target) {
        if (target == null) {
            return false;
        }
        if (target.startsWith(H5_SERVICE_HOST) || target.startsWith("file:///android_asset/")) {
            return true;
        }
        if (url == null) {
            return false;
        }
        Uri home = Uri.parse(url);
        Uri dest = Uri.parse(target);
        return home.getScheme() != null && home.getScheme().equalsIgnoreCase(dest.getScheme())
                && home.getHost() != null && home.getHost().equalsIgnoreCase(dest.getHost())
                && home.getPort() == dest.getPort();
    }

    private void injectOldUrl() {
        // Posted to the WebView's queue so it runs after the fallback page has finished; it
        // defines the page global referPageUrl holding the start URL.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                //注意调用的JS方法名要对应上
                mWebView.evaluateJavascript("javascript:var referPageUrl = '" + url + '\'', new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                    }
                });
            }
        });
    }

    private void injectScriptFile() {
        try
        {
            InputStream input = getResources().getAssets().open("app.d3b45417.js");
            InputStreamReader reader = new InputStreamReader(input, "UTF-8");
            BufferedReader buffer = new BufferedReader(reader);
            StringBuffer sb = new StringBuffer();
            while(true) {
                String line = buffer.readLine();
                if (line == null) {
                    break;
                }
                sb.append(line);
            }
            String s = URLEncoder.encode(sb.toString(), "UTF-8");
            final JSONArray array = new JSONArray();
            array.put(s);
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    //注意调用的JS方法名要对应上
                    mWebView.evaluateJavascript("javascript:appendScript(" + array + ")", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // The WebView is detached from the root before it is destroyed, and the field is cleared
        // so code that checks for null, such as onResume, skips it.
        if (mLayoutRoot != null && mWebView != null) {
            mLayoutRoot.removeView(mWebView);
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        int isNeedLogined = getIntent().getIntExtra(INTENT_KEY_IS_NEED_LOGINED, INTENT_VALUE_NEED_LOGINED);
        // When login is required but missing, the login check starts and isLogined is cleared; on
        // a later resume with the user logged in, the page is reloaded once so it picks up the new
        // session.
        if (isNeedLogined > INTENT_VALUE_NOT_NEED_LOGINED) {
            if (!LoginStatusHelper.isLogin()) {
                isLogined = false;
                LoginStatusHelper.checkLoginStatus(this);
            } else if (!isLogined) {
                isLogined = true;
                if (mWebView != null) {
                    mWebView.reload();
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public int getLayoutId() {
        return R.layout.base_webview_activity;
    }
}
