/*
 * Hosts the "Me" tab as an H5 page inside a WebView and connects that page to native screens,
 * stored user data, analytics and image picking. initView finds the views and builds the
 * image-source dialog, then calls initWebView, which loads the home URL, installs a client that
 * keeps app pages in the view and hands other links to the system, and registers a JS bridge under
 * the name "xgroupMe". The page calls the bridge to open activities, toggle the tab-bar mask, read
 * or update the stored user info, log analytics events and start image picking. Picked or cropped
 * images come back through activityAddImageOrTakePictureResult and are pushed to the page as
 * base64 through onAddImageResult. JavaScript is switched on whenever the fragment becomes visible
 * and off in onStop, and every showing after the first asks the page to run reloadPageData.
 */
package com.baidu.xgroup.module.me;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;
import android.util.Base64;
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
import com.baidu.xgroup.base.ui.BaseFragment;
import com.baidu.xgroup.data.net.HttpRequestManager;
import com.baidu.xgroup.data.net.response.AppUserInfoEntity;
import com.baidu.xgroup.data.net.response.ArticleEntity;
import com.baidu.xgroup.data.net.response.PicturesEntity;
import com.baidu.xgroup.module.main.HomeActivity;
import com.baidu.xgroup.plugin.analytics.AnalyticManager;
import com.baidu.xgroup.util.BitmapUtil;
import com.baidu.xgroup.util.JumpPermissionManager;
import com.baidu.xgroup.util.SharedPreferenceTools;
import com.baidu.xgroup.view.CommonCenterDialog;
import com.gyf.immersionbar.ImmersionBar;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.yalantis.ucrop.UCrop;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MeFragment extends BaseFragment<MeContract.Presenter> implements MeContract.View {

    //WebView
    public WebView mWebView;
    /**
     * Settings of mWebView, kept as a field so the lifecycle methods can switch JavaScript on and
     * off without fetching them again.
     */
    public WebSettings mWebSettings;
    /**
     * Loading placeholder, hidden in onPageFinished when the WebView is made visible.
     */
    public LinearLayout mLoadingLayout;
    /**
     * Reloads the home URL if the bundled fallback page is showing; otherwise reloads the current
     * page.
     */
    public Button mRefeshButton;

    /**
     * Set true in initView; when true, a gallery pick is sent to UCrop before reaching the page,
     * and when false it goes to the page directly.
     */
    public boolean mNeedCrop;
    /**
     * True until the first visible check, so the first showing, right after the initial load, does
     * not also trigger reloadPageData.
     */
    public boolean isFirstIn;
    /**
     * Last value from onHiddenChanged; checkSomeThingWhenResume does nothing while it is true.
     */
    public boolean isFragmentHidden;
    public boolean isLogined;

    /**
     * Names the page passes to jumpToPageByName; intentToPageByName maps each one to an activity
     * and ignores any other name.
     */
    public static final String PAGE_NAME_INFO_CARD = "infoCard";
    public static final String PAGE_NAME_MY_TING = "myTing";
    public static final String PAGE_NAME_MY_LIKE = "myLike";
    public static final String PAGE_NAME_MY_FOOT = "myFoot";
    public static final String PAGE_NAME_SETTING = "setting";
    public static final String PAGE_NAME_SCHOOL_VERIFY = "schoolVerify";
    public static final String PAGE_NAME_SCHOOL_VERIFTY_BADGE = "schoolVerifyBadge";
    public static final String PAGE_NAME_INVITE_FRIEND = "inviteFriend";

    public static final String PERMISSION_CAMERA = Manifest.permission.CAMERA;
    public static final String PERMISSION_WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * Request codes that let onRequestPermissionsResult tell the storage request apart from the
     * camera request.
     */
    public static final int REQUEST_CODE_REQUEST_PERMISSION_WRITE_STORAGE = 200;
    public static final int REQUEST_CODE_REQUEST_PERMISSION_CAMERA = 300;

    /**
     * Dialog offering gallery or camera; its listener, set in initView, checks the needed
     * permission before starting either picker.
     */
    public ChooseImageOrTakePhotoDialog chooseImageOrTakePhotoDialog;
    /**
     * Created on the first denial and reused for later ones, with only the message text changing.
     */
    public CommonCenterDialog setPermissionDialog;
    public FrameLayout mLayoutRefresh;

    public interface MeJSCallback extends BaseJSCallback {
        @JavascriptInterface
        void addImageButtonClicked(int alreadyChoosedCount);

        @JavascriptInterface
        void addImageButtonClickedNeedCut(int alreadyChoosedCount);

        @JavascriptInterface
        void jumpToPageByName(String pageName);

        @JavascriptInterface
        void showMask();

        @JavascriptInterface
        void hideMask();
    }

    /**
     * 首页初始化数据的key——UserInfo对象
     */
    public static final String KEY_INIT_DATA_USER_INFO = "user_info";
    /**
     * Key names shared by getInitData's output and infoChanged's input; person_sign is only read
     * by infoChanged and is never written by getInitData.
     */
    public static final String KEY_INIT_DATA_USER_INFO_NICK_NAME = "nick_name";
    public static final String KEY_INIT_DATA_USER_INFO_ANONYMOUS = "anonymous";
    public static final String KEY_INIT_DATA_USER_INFO_PERSON_SIGN = "person_sign";
    public static final String KEY_INIT_DATA_USER_INFO_VIP_FLAG = "vip_flag";
    public static final String KEY_INIT_DATA_USER_INFO_HEADER_IMG = "header_img";

    /**
     * Keys inside the nested header_img object.
     */
    public static final String KEY_INIT_DATA_USER_INFO_HEADER_IMG_IMG_ID = "img_id";
    public static final String KEY_INIT_DATA_USER_INFO_HEADER_IMG_IMG_SMALL_TYPE_1 = "img_small_type_1";
    public static final String KEY_INIT_DATA_USER_INFO_HEADER_IMG_IMG_BIT_TYPE_0 = "img_big_type_0";

    /**
     * Top-level keys of the getInitData result, next to user_info.
     */
    public static final String KEY_INIT_DATA_CUID = "cuid";
    public static final String KEY_INIT_DATA_BDUSS = "bduss";


    /**
     * Sets up the WebView, loads the home page and attaches the page client, the chrome client and
     * the "xgroupMe" bridge.
     */
    private void initWebView() {
        mWebView = (WebView) findViewById(R.id.webview);
        mWebSettings = mWebView.getSettings();
        // Wide viewport together with overview mode fits the page to the screen width; pinch zoom
        // is allowed but the on-screen zoom buttons are hidden.
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setSupportZoom(true);
        mWebSettings.setBuiltInZoomControls(true);
        mWebSettings.setDisplayZoomControls(false);

        mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // File access, universal access from file URLs and automatic window opening are turned
        // off; DOM storage is on for the page's own storage.
        mWebSettings.setAllowFileAccess(false);
        mWebSettings.setAllowUniversalAccessFromFileURLs(false);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(false);
        mWebSettings.setLoadsImagesAutomatically(true);
        mWebSettings.setDefaultTextEncodingName("utf-8");
        mWebSettings.setDomStorageEnabled(true);


        mWebView.loadUrl(BaseWebViewActivity.h5Url("https://home.example/static/h5/#/my-homepage"));

        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                // The loading placeholder stays visible until the first page finishes, including
                // the fallback page.
                mLoadingLayout.setVisibility(View.GONE);
                mWebView.setVisibility(View.VISIBLE);
                if (webView.getUrl().indexOf("android_asset/index.html") > 0) {
                    injectOldUrl();
                }
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
            }

            /**
             * Falls back to the bundled local page when loading fails.
             */
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // This overload is called only from API 23, so the check matches when it runs. Any
                // error on the main frame switches the whole view to the bundled page.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && request.isForMainFrame()) {
                    // Any failure on the main frame replaces the whole view with the bundled page;
                    // failures on sub-resources such as images leave the page as it is.
                    view.loadUrl("file:///android_asset/index.html");
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, String url) {
                // Links whose host matches the home page, or that point to bundled assets, load in
                // this view; every other link is offered to the system as an ACTION_VIEW intent.
                if (isAppPageUrl(url)) {
                    view.loadUrl(url);
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        // Catches cases such as no app being able to handle the link, so a tap on
                        // it does nothing rather than crashing the fragment.
                        e.printStackTrace();
                    }
                }
                // Returning true in both branches stops the WebView from loading on its own, so
                // app pages are loaded only by the explicit loadUrl above.
                return true;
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

        // Everything in this object is reachable from the page as window.xgroupMe; the bridge
        // methods run on a WebView background thread, which is why UI work below is posted to the
        // main thread.
        mWebView.addJavascriptInterface(new MeJSCallback() {

            // The navigation-bar methods from BaseJSCallback do nothing in this fragment, and both
            // queries always answer false.
            @JavascriptInterface
            @Override
            public void showNavigationBar() {

            }

            @JavascriptInterface
            @Override
            public void hideNavigationBar() {

            }

            @JavascriptInterface
            @Override
            public boolean isNavigationShowed() {
                return false;
            }

            @JavascriptInterface
            @Override
            public void enableNavigationRightButton() {

            }

            @JavascriptInterface
            @Override
            public void disableNavigationRightButton() {

            }

            @JavascriptInterface
            @Override
            public boolean isNavigationRightButtonEnable() {
                return false;
            }

            @JavascriptInterface
            @Override
            public void dismissCurrentPage() {

            }

            @JavascriptInterface
            @Override
            public void addImageButtonClicked(int alreadyChoosedCount) {
                // The dialog is given 0 here whatever count the page sends, while the NeedCut
                // variant passes on the page's count.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        chooseImageOrTakePhotoDialog.show();
                        chooseImageOrTakePhotoDialog.setData(0);
                    }
                });
            }


            @JavascriptInterface
            @Override
            public void addImageButtonClickedNeedCut(final int alreadyChoosedCount) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        chooseImageOrTakePhotoDialog.show();
                        chooseImageOrTakePhotoDialog.setData(alreadyChoosedCount);
                    }
                });
            }


            @JavascriptInterface
            @Override
            public void jumpToPageByName(final String name) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the UI thread because it starts an activity; names that match no
                        // constant are ignored.
                        intentToPageByName(name);
                    }
                });
            }

            @JavascriptInterface
            @Override
            public void hideMask() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The cast requires this fragment to be hosted by HomeActivity, whose
                        // mTabBarMask and mStatusBarFakeView are changed directly.
                        HomeActivity activity = ((HomeActivity) getActivity());
                        activity.mTabBarMask.setVisibility(View.GONE);
                        // Restores a white status and navigation bar with dark icons once the mask
                        // is gone.
                        ImmersionBar.with(getActivity())
                                .statusBarColor(R.color.white)
                                .statusBarDarkFont(true)
                                .navigationBarColor(R.color.white)
                                .navigationBarDarkIcon(true)
                                .statusBarView(activity.mStatusBarFakeView)
                                .init();
                    }
                });
            }

            @JavascriptInterface
            @Override
            public void showMask() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        HomeActivity activity = ((HomeActivity) getActivity());
                        activity.mTabBarMask.setVisibility(View.VISIBLE);
                        // Colours the status bar with the mask's background colour so the bar and
                        // the tab-bar mask match while the page shows an overlay.
                        ImmersionBar.with(getActivity())
                                .statusBarColor(R.color.me_transparent_dialog_bkg_tabbar)
                                .statusBarDarkFont(true)
                                .navigationBarColor(R.color.white)
                                .navigationBarDarkIcon(true)
                                .statusBarView(activity.mStatusBarFakeView)
                                .init();
                    }
                });
            }

            /**
             * 获得初始化参数信息
             */
            @JavascriptInterface
            @Override
            public String getInitData() {
                // Returns JSON such as
                // {"cuid":…,"bduss":…,"user_info":{"nick_name":…,"anonymous":…,"vip_flag":…,"header_img":{…}}}.
                // With no stored user info, user_info is {}; with no header image, header_img is
                // {}; image fields that are null are left out. An exception part-way is printed
                // and whatever was already added is still returned.
                JSONObject jsonObject = new JSONObject();
                JSONObject userInfoJsonObject = new JSONObject();
                try {
                    jsonObject.put(KEY_INIT_DATA_CUID, SharedPreferenceTools.getInstance().getCuid());
                    jsonObject.put(KEY_INIT_DATA_BDUSS, SharedPreferenceTools.getInstance().getBduss());

                    if (SharedPreferenceTools.getInstance().getAppUserInfo() != null) {

                        AppUserInfoEntity info = SharedPreferenceTools.getInstance().getAppUserInfo();
                        userInfoJsonObject.put(KEY_INIT_DATA_USER_INFO_NICK_NAME, info.getName());
                        userInfoJsonObject.put(KEY_INIT_DATA_USER_INFO_ANONYMOUS, info.getAnonymous());
                        userInfoJsonObject.put(KEY_INIT_DATA_USER_INFO_VIP_FLAG, info.getVipFlag());
                        JSONObject imgJsonObject = new JSONObject();
                        if (info.getHeaderImg() != null) {
                            if (info.getHeaderImg().getImgId() != null) {
                                imgJsonObject.put(KEY_INIT_DATA_USER_INFO_HEADER_IMG_IMG_ID, info.getHeaderImg().getImgId());
                            }

                            if (info.getHeaderImg().getImgSmallType1() != null) {
                                imgJsonObject.put(KEY_INIT_DATA_USER_INFO_HEADER_IMG_IMG_SMALL_TYPE_1, info.getHeaderImg().getImgSmallType1());
                            }

                            if (info.getHeaderImg().getImgBigType0() != null) {
                                imgJsonObject.put(KEY_INIT_DATA_USER_INFO_HEADER_IMG_IMG_BIT_TYPE_0, info.getHeaderImg().getImgBigType0());
                            }
                        }
                        userInfoJsonObject.put(KEY_INIT_DATA_USER_INFO_HEADER_IMG, imgJsonObject);
                    }

                    jsonObject.put(KEY_INIT_DATA_USER_INFO, userInfoJsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return jsonObject.toString();
            }

            @JavascriptInterface
            @Override
            public String getRequestHost() {
                // Lets the page send its API requests to the same base URL as the native
                // HttpRequestManager.
                return HttpRequestManager.mBaseUrl;
            }

            @JavascriptInterface
            @Override
            public void infoChanged(String userInfoStr) {
                // Merges only the keys present in the page's JSON into the stored user info, then
                // saves the whole object. If the JSON fails to parse, a value has the wrong type,
                // or there is no stored info when a key is present, the exception is printed and
                // setAppUserInfo is not reached.
                try {
                    JSONObject jsonObject = new JSONObject(userInfoStr);
                    AppUserInfoEntity info = SharedPreferenceTools.getInstance().getAppUserInfo();
                    if (jsonObject.has(KEY_INIT_DATA_USER_INFO_NICK_NAME)) {
                        info.setName(jsonObject.getString(KEY_INIT_DATA_USER_INFO_NICK_NAME));
                    }
                    if (jsonObject.has(KEY_INIT_DATA_USER_INFO_ANONYMOUS)) {
                        info.setAnonymous(jsonObject.getString(KEY_INIT_DATA_USER_INFO_ANONYMOUS));
                    }

                    if (jsonObject.has(KEY_INIT_DATA_USER_INFO_PERSON_SIGN)) {
                        info.setPersonSign(jsonObject.getString(KEY_INIT_DATA_USER_INFO_PERSON_SIGN));
                    }

                    if (jsonObject.has(KEY_INIT_DATA_USER_INFO_VIP_FLAG)) {
                        int vipFlag = jsonObject.getInt(KEY_INIT_DATA_USER_INFO_VIP_FLAG);
                        // Only 0 and 1 are accepted; a vip_flag of 2, for example, is dropped
                        // while the other fields are still saved.
                        if (vipFlag == 0 || 1 == vipFlag) {
                            info.setVipFlag(vipFlag);
                        }
                    }

                    if (jsonObject.has(KEY_INIT_DATA_USER_INFO_HEADER_IMG)) {

                        JSONObject imgJsonObject = jsonObject.getJSONObject(KEY_INIT_DATA_USER_INFO_HEADER_IMG);

                        // A fresh entity replaces the stored header image, so any image field
                        // missing from the page's header_img ends up unset.
                        PicturesEntity imgEntity = new PicturesEntity();
                        if (imgJsonObject.has(KEY_INIT_DATA_USER_INFO_HEADER_IMG_IMG_ID)) {
                            imgEntity.setImgId(imgJsonObject.getString(KEY_INIT_DATA_USER_INFO_HEADER_IMG_IMG_ID));
                        }

                        if (imgJsonObject.has(KEY_INIT_DATA_USER_INFO_HEADER_IMG_IMG_SMALL_TYPE_1)) {
                            imgEntity.setImgSmallType1(imgJsonObject.getString(KEY_INIT_DATA_USER_INFO_HEADER_IMG_IMG_SMALL_TYPE_1));
                        }

                        if (imgJsonObject.has(KEY_INIT_DATA_USER_INFO_HEADER_IMG_IMG_BIT_TYPE_0)) {
                            imgEntity.setImgBigType0(imgJsonObject.getString(KEY_INIT_DATA_USER_INFO_HEADER_IMG_IMG_BIT_TYPE_0));
                        }

                        info.setHeaderImg(imgEntity);
                    }
                    SharedPreferenceTools.getInstance().setAppUserInfo(info);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @JavascriptInterface
            @Override
            public void notify(final String msg) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // showError touches views, so the message is shown from the UI thread.
                        showError(msg);
                    }
                });
            }

            @JavascriptInterface
            @Override
            public void mtjOnEventWithAttr(String param) {
                // Expects {"eventId":"…","attr":{"k":"v",…}}. Null or empty input is ignored, and
                // no event is logged unless both eventId and attr are present.
                if (param == null || param.length() <= 0) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(param);
                    if (jsonObject.has("eventId")) {
                        Map<String, String> paramMap = new HashMap<>();
                        String eventId = jsonObject.getString("eventId");
                        if (jsonObject.has("attr")) {
                            JSONObject attrJson = jsonObject.getJSONObject("attr");
                            Iterator<String> it = attrJson.keys();
                            while (it.hasNext()) {
                                // A failure on one attribute skips only that key; the remaining
                                // attributes are still collected and sent.
                                try {
                                    String key = it.next();
                                    paramMap.put(key, attrJson.getString(key));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            AnalyticManager.onEvent(getActivity(), eventId, paramMap);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @JavascriptInterface
            @Override
            public void mtjOnEvent(String eventId) {
                // The analytics pass-through methods below all ignore a null or empty id or page
                // name and otherwise forward it unchanged.
                if (eventId == null || eventId.length() <= 0) {
                    return;
                }
                AnalyticManager.onEvent(getActivity(), eventId);
            }

            @JavascriptInterface
            @Override
            public void mtjOnEventEnd(String eventId) {
                if (eventId == null || eventId.length() <= 0) {
                    return;
                }
                AnalyticManager.onEventEnd(getActivity(), eventId);
            }

            @JavascriptInterface
            @Override
            public void mtjOnEventStart(String eventId) {
                if (eventId == null || eventId.length() <= 0) {
                    return;
                }
                AnalyticManager.onEventStart(getActivity(), eventId);
            }

            @JavascriptInterface
            @Override
            public void mtjOnPageStart(String pageName) {
                if (pageName == null || pageName.length() <= 0) {
                    return;
                }
                AnalyticManager.onPageStart(getActivity(), pageName);
            }

            @JavascriptInterface
            @Override
            public void mtjOnPageEnd(String pageName) {
                if (pageName == null || pageName.length() <= 0) {
                    return;
                }
                AnalyticManager.onPageEnd(getActivity(), pageName);
            }
        }, "xgroupMe");
    }

    /**
     * Decides which URLs stay inside this WebView. Asset URLs qualify unless they contain "..".
     * Any other URL qualifies only when both its scheme and its host match the home URL, whatever
     * the path: for example, https on the home host passes, while http on the same host or https
     * on another host does not. A null URL never qualifies.
     */
    private boolean isAppPageUrl(String url) {
        if (url == null) {
            return false;
        }
        if (url.startsWith("file:///android_asset/")) {
            return !url.contains("..");
        }
        Uri home = Uri.parse(BaseWebViewActivity.h5Url("https://home.example/static/h5/#/my-homepage"));
        Uri target = Uri.parse(url);
        return home.getScheme().equalsIgnoreCase(target.getScheme())
                && home.getHost() != null
                && home.getHost().equalsIgnoreCase(target.getHost());
    }

    /**
     * Maps a page name to one of the personal activities and starts it; an unknown name leaves
     * intent null, so nothing starts.
     */
    public void intentToPageByName(String name) {
        Intent intent = null;
        switch (name) {
            case PAGE_NAME_INFO_CARD:
                intent = new Intent(getActivity(), MyPersonCardActivity.class);
                break;
            case PAGE_NAME_MY_TING:
                intent = new Intent(getActivity(), MyTingActivity.class);
                break;
            case PAGE_NAME_MY_LIKE:
                intent = new Intent(getActivity(), MyLikeActivity.class);
                break;
            case PAGE_NAME_MY_FOOT:
                intent = new Intent(getActivity(), MyFootActivity.class);
                break;
            case PAGE_NAME_SETTING:
                intent = new Intent(getActivity(), MySettingActivity.class);
                break;
            case PAGE_NAME_SCHOOL_VERIFY:
                intent = new Intent(getActivity(), SchoolVerifyActivity.class);
                break;
            case PAGE_NAME_SCHOOL_VERIFTY_BADGE:
                intent = new Intent(getActivity(), SchoolBadgeActivity.class);
                break;
            case PAGE_NAME_INVITE_FRIEND:
                intent = new Intent(getActivity(), InviteFriendAcitvity.class);
                break;
            default:
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }


    /**
     * Defines a global referPageUrl holding the remote home URL in the bundled fallback page. The
     * call is posted to the view's queue so the script runs after the current callback returns.
     */
    private void injectOldUrl() {
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                StringBuilder sb = new StringBuilder();
                sb.append("javascript:");

                sb.append("var referPageUrl = ");
                sb.append("'");
                sb.append(BaseWebViewActivity.h5Url("https://home.example/static/h5/#/my-homepage"));
                sb.append("'");
                mWebView.evaluateJavascript(sb.toString(), new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                    }
                });
            }
        });
    }

    /**
     * Reads the asset script, appends its lines with no separator between them, Base64-encodes the
     * result and passes it to the page's appendScript as a one-element JSON array.
     */
    private void injectScriptFile() {
        try {
            InputStream input = getResources().getAssets().open("app.d3b45417.js");
            InputStreamReader isr = new InputStreamReader(input, "UTF-8");
            BufferedReader br = new BufferedReader(isr);
            String line = null;

            StringBuffer sb = new StringBuffer();
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            String contentStr = sb.toString();
            // Base64.DEFAULT breaks the output into lines; JSONArray's string form escapes those
            // breaks as \n, so the value stays a single valid JS string literal.
            String encoded = Base64.encodeToString(contentStr.getBytes("UTF-8"), Base64.DEFAULT);

            final JSONArray arr = new JSONArray();
            arr.put(encoded);
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    StringBuilder sb = new StringBuilder();
                    sb.append("javascript:");
                    sb.append("appendScript(");
                    // A JSONArray's string form is its JSON text, so the call becomes
                    // appendScript(["…"]).
                    sb.append(arr);
                    sb.append(")");
                    mWebView.evaluateJavascript(sb.toString(), new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {
                        }
                    });
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The arguments bundle is empty; the fragment reads nothing from it.
     */
    public static Fragment newInstance() {
        Bundle bundle = new Bundle();
        Fragment fragment = new MeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.me_layout;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Reset to starting values on every view creation, before the WebView is built.
        mNeedCrop = true;
        isLogined = true;
        isFirstIn = true;
        isFragmentHidden = false;
        mRefeshButton = (Button) findViewById(R.id.bt_refresh);
        mLoadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
        mRefeshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mWebView.getUrl().indexOf("android_asset/index.html") > 0) {
                    mWebView.loadUrl(BaseWebViewActivity.h5Url("https://home.example/static/h5/#/my-homepage"));
                } else {
                    mWebView.reload();
                }
            }
        });
        // Fetched but not otherwise used in this class.
        mLayoutRefresh = (FrameLayout) findViewById(R.id.layout_refresh);
        // The listener below checks the needed permission for each picker and logs an analytics
        // event for each button.
        chooseImageOrTakePhotoDialog = new ChooseImageOrTakePhotoDialog(getActivity(), R.style.map_condition_filter_dialog);
        chooseImageOrTakePhotoDialog.setOnButtonClickedListener(new ChooseImageOrTakePhotoDialog.OnButtonClickedListener() {
            @Override
            public void onCancelButtonClicked() {
                AnalyticManager.onEvent(getActivity(), "change_cancel");
            }

            @Override
            public void onChooseImageButtonClicked(int alreadyChoosedCount) {
                // The gallery path needs write-storage permission. Without it, permission is
                // requested and onRequestPermissionsResult starts the picker if the user grants
                // it.
                if (hasWriteStoragePermission(getActivity())) {
                    chooseImage();
                    AnalyticManager.onEvent(getActivity(), "change_camera");
                } else {
                    requestWriteStoragePermisson();
                }
            }

            @Override
            public void onTakePhotoButtonClicked() {
                // The camera path needs camera permission, handled the same way through the camera
                // request code.
                if (hasCameraPermission(getActivity())) {
                    AnalyticManager.onEvent(getActivity(), "change_take_photo");
                    takePhoto();
                } else {
                    requestCameraPermisson();
                }
            }
        });
        // Runs last because onPageFinished uses mLoadingLayout and the bridge uses
        // chooseImageOrTakePhotoDialog, and both are set above.
        initWebView();
    }

    @Override
    public void onDeleteMyTingItemResult(int position) {

    }

    @Override
    public void onGetListResult(List<ArticleEntity> articleEntities) {

    }

    @Override
    public MeContract.Presenter createPresenter() {
        return new MePresenter(this);
    }

    @Override
    public void onDestroy() {
        // The WebView is destroyed and the field cleared before the base class finishes its own
        // teardown.
        mWebView.destroy();
        mWebView = null;
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The hidden flag changes when the fragment is hidden or shown as a tab, which does not go
        // through onResume, so showing it runs the same check as resuming.
        this.isFragmentHidden = hidden;
        if (this.isFragmentHidden) {
            return;
        }
        checkSomeThingWhenResume();
    }

    /**
     * Switches JavaScript back on whenever the fragment is visible. The first visible pass only
     * clears isFirstIn, because the page was just loaded; later passes post reloadPageData to
     * refresh the page's data.
     */
    private void checkSomeThingWhenResume() {
        if (isFragmentHidden) {
            return;
        }
        mWebSettings.setJavaScriptEnabled(true);
        if (isFirstIn) {
            isFirstIn = false;
        } else {
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    StringBuilder sb = new StringBuilder();
                    sb.append("javascript:");
                    sb.append("reloadPageData()");
                    mWebView.evaluateJavascript(sb.toString(), new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Uses the same literal page name as onResume so analytics can pair each start with its
        // end.
        AnalyticManager.onPageEnd(getActivity(), "我的");
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticManager.onPageStart(getActivity(), "我的");
        checkSomeThingWhenResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // JavaScript stays off while the fragment is stopped and is switched on again by
        // checkSomeThingWhenResume.
        mWebSettings.setJavaScriptEnabled(false);
    }

    /**
     * 选择图片
     */
    public void chooseImage() {
        // Opens the library's gallery for one compressed image with no in-picker crop. The result
        // is delivered to the activity with request code 188, and takePhoto's result with 909.
        PictureSelector.create(getActivity())
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .imageSpanCount(4)
                .selectionMode(1)
                .previewImage(true)
                .previewVideo(false)
                .enablePreviewAudio(false)
                .isCamera(false)
                .imageFormat(".JPEG")
                .isZoomAnim(true)
                .sizeMultiplier(0.5f)
                .enableCrop(false)
                .compress(true)
                .glideOverride(100, 100)
                .isGif(false)
                .selectionMedia(null)
                .previewEggs(true)
                .minimumCompressSize(100)
                .synOrAsy(true)
                .videoMaxSecond(360)
                .videoMinSecond(1)
                .forResult(188);
    }

    public void takePhoto() {
        PictureSelector.create(getActivity())
                .openCamera(PictureMimeType.ofImage())
                .enableCrop(false)
                .compress(true)
                .forResult(909);
    }


    /**
     * Runtime requests exist only from API 23; on older versions nothing is requested, since
     * permissions there are granted at install.
     */
    private void requestCameraPermisson() {
        String[] perms = {PERMISSION_CAMERA};
        if (Build.VERSION.SDK_INT >= 23) {
            requestPermissions(perms, REQUEST_CODE_REQUEST_PERMISSION_CAMERA);
        }
    }

    private void requestWriteStoragePermisson() {
        String[] perms = {PERMISSION_WRITE_EXTERNAL_STORAGE};
        if (Build.VERSION.SDK_INT >= 23) {
            requestPermissions(perms, REQUEST_CODE_REQUEST_PERMISSION_WRITE_STORAGE);
        }
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only one permission is requested at a time, so only the first result is checked. An
        // empty array, as when the request is interrupted, counts as a denial and shows the
        // settings dialog.
        if (REQUEST_CODE_REQUEST_PERMISSION_WRITE_STORAGE == requestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                chooseImage();
            } else {
                showGoSettingOpenPermissionDialog("「选择图片」需要读写手机存储权限，请前往设置进行开启");
            }
        } else if (REQUEST_CODE_REQUEST_PERMISSION_CAMERA == requestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                takePhoto();
            } else {
                showGoSettingOpenPermissionDialog("「拍照」需要相机权限，请前往设置进行开启");
            }
        }
    }

    private void showGoSettingOpenPermissionDialog(String text) {
        // The listener is attached once; the right button opens the app's settings page and the
        // left button only closes the dialog.
        if (setPermissionDialog == null) {
            setPermissionDialog = new CommonCenterDialog(getContext(), R.style.dialog);
            setPermissionDialog.setOnCompleteListener(new CommonCenterDialog.OnCompleteListener() {
                @Override
                public void rightButtonClick() {
                    JumpPermissionManager.goToSetting(getActivity());
                }

                @Override
                public void leftButtonClick() {

                }
            });
        }

        setPermissionDialog.show();
        setPermissionDialog.setButtonText("取消", "去设置");
        // Text is set after show each time, so a reused dialog shows the message of the latest
        // denial.
        setPermissionDialog.setContent(text);
    }


    /**
     * Both checks must grant: ContextCompat looks at the runtime grant only, while
     * PermissionChecker also takes the app-op state into account.
     */
    private boolean hasCameraPermission(Context context) {
        int checkSelfPermissionResult = ContextCompat.checkSelfPermission(context, PERMISSION_CAMERA);
        int checkPermissionResult = PermissionChecker.checkSelfPermission(context, PERMISSION_CAMERA);
        if (PackageManager.PERMISSION_GRANTED == checkSelfPermissionResult &&
                PermissionChecker.PERMISSION_GRANTED == checkPermissionResult) {
            return true;
        }
        return false;
    }

    private boolean hasWriteStoragePermission(Context context) {
        int checkSelfPermissionResult = ContextCompat.checkSelfPermission(context, PERMISSION_WRITE_EXTERNAL_STORAGE);
        int checkPermissionResult = PermissionChecker.checkSelfPermission(context, PERMISSION_WRITE_EXTERNAL_STORAGE);
        if (PackageManager.PERMISSION_GRANTED == checkSelfPermissionResult &&
                PermissionChecker.PERMISSION_GRANTED == checkPermissionResult) {
            return true;
        }
        return false;
    }

    /**
     * Returns true as soon as any network reported by the system is CONNECTED, and false when the
     * list is null, empty or has none connected.
     */
    private boolean isNetworkAvaliable() {
        // 得到网络连接信息
        ConnectivityManager manager = (ConnectivityManager) getActivity().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // 去进行判断网络是否连接
        NetworkInfo[] info = manager.getAllNetworkInfo();
        if (info != null && info.length > 0) {
            for (int i = 0; i < info.length; i++) {
                if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Camera results go to the page as they are. Gallery results go to UCrop when mNeedCrop is
     * set, and otherwise straight to the page. An empty or null gallery result starts nothing.
     */
    public void activityAddImageOrTakePictureResult(List<LocalMedia> result, boolean isTakePhoto) {
        if (isTakePhoto) {
            callJSReceiveImage(result);
        } else {
            if (mNeedCrop) {
                if (result != null && result.size() > 0) {
                    String inputPath = result.get(0).getPath();
                    File inputFile = new File(inputPath);
                    // The cropped file sits in the same folder as the source and is named from the
                    // current time in milliseconds; for example /a/b/img.jpg gives /a/b/12345.jpeg
                    // when the clock reads 12345.
                    String outputFileName = String.format(Locale.US, "%s.jpeg", System.currentTimeMillis());
                    String outputPathDirectory = inputFile.getParent();
                    String outputFullPath = outputPathDirectory + "/" + outputFileName;
                    File outputFile = new File(outputFullPath);
                    UCrop.Options options = new UCrop.Options();
                    options.setCircleDimmedLayer(true);
                    options.setShowCropFrame(false);
                    options.setShowCropGrid(false);
                    options.setHideBottomControls(true);
                    options.setFreeStyleCropEnabled(false);
                    options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
                    options.setCompressionQuality(80);
                    // Crops to a fixed 1:1 square shown with a circular mask, at most 900×900,
                    // saved as JPEG at quality 80. The result returns to the hosting activity.
                    UCrop uCop = UCrop.of(Uri.fromFile(inputFile), Uri.fromFile(outputFile))
                            .withAspectRatio(1, 1)
                            .withMaxResultSize(900, 900)
                            .withOptions(options);
                    uCop.start(getActivity());
                }
            } else {
                callJSReceiveImage(result);
            }

        }
    }

    /**
     * Sends only the first item. The cut path is used if the item was cropped, and the bitmap is
     * rotated to its EXIF orientation before encoding. An empty or null list throws at get(0), the
     * exception is printed, and nothing reaches the page.
     */
    private void callJSReceiveImage(List<LocalMedia> result) {
        try {
            final JSONArray arr = new JSONArray();
            LocalMedia media = result.get(0);
            if (media != null) {
                String base64Header = "data:image/jpeg;base64,";
                String imgPath = media.isCut() ? media.getCutPath() : media.getPath();
                Bitmap bitmap = BitmapUtil.rotateBitmapToCorrectOrientation(imgPath);
                String base64Str = BitmapUtil.bitmapToBase64String(bitmap);
                // The data-URI prefix lets the page use the string directly as an image source;
                // the call becomes onAddImageResult(["data:image/jpeg;base64,…"]).
                arr.put(base64Header + base64Str);
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        StringBuilder sb = new StringBuilder();
                        sb.append("javascript:");
                        sb.append("onAddImageResult(");
                        sb.append(arr);
                        sb.append(")");
                        mWebView.evaluateJavascript(sb.toString(), new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String s) {
                            }
                        });
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
