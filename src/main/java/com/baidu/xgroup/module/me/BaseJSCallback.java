/*
 * Defines the native methods a hosted page can call through the bridge: analytics events and page
 * timing, start-up data and the request host, closing the page, showing, hiding and querying the
 * top bar and its right button, and reporting profile changes. Each method is annotated so that
 * WebView exposes it to page scripts.
 */
package com.baidu.xgroup.module.me;

import android.webkit.JavascriptInterface;

public interface BaseJSCallback {
    @JavascriptInterface
    void notify(String msg);

    @JavascriptInterface
    void mtjOnEvent(String eventId);

    @JavascriptInterface
    void mtjOnEventEnd(String eventId);

    @JavascriptInterface
    void mtjOnEventStart(String eventId);

    @JavascriptInterface
    void mtjOnEventWithAttr(String str);

    @JavascriptInterface
    void mtjOnPageEnd(String pageName);

    @JavascriptInterface
    void mtjOnPageStart(String pageName);

    @JavascriptInterface
    String getInitData();

    @JavascriptInterface
    String getRequestHost();

    @JavascriptInterface
    void dismissCurrentPage();

    @JavascriptInterface
    void showNavigationBar();

    @JavascriptInterface
    void hideNavigationBar();

    @JavascriptInterface
    boolean isNavigationShowed();

    @JavascriptInterface
    void enableNavigationRightButton();

    @JavascriptInterface
    void disableNavigationRightButton();

    @JavascriptInterface
    boolean isNavigationRightButtonEnable();

    @JavascriptInterface
    void infoChanged(String info);
}
