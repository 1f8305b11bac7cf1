package com.baidu.xgroup.data.net;

import android.text.TextUtils;

import com.baidu.xgroup.util.SharedPreferenceTools;

import java.util.Map;

/**
 * Header maps for the ApiService calls. The signed-in user is identified by the passport's BDUSS,
 * sent as a cookie; every map also carries the device id (cuid).
 */
public class HttpHeader {

    public static final String HEADER_COOKIE = "Cookie";
    public static final String HEADER_CUID = "cuid";
    public static final String COOKIE_BDUSS = "BDUSS";

    /**
     * Headers of the JSON API calls: the BDUSS cookie (left out when nobody is signed in) and the
     * cuid.
     */
    public static Map<String, String> getRequestHeaderMap() {
        return MapRequestBuilder.build()
                .putIfNotEmpty(HEADER_COOKIE, getBdussCookie())
                .putAnyWay(HEADER_CUID, SharedPreferenceTools.getInstance().getCuid())
                .toMap();
    }

    /**
     * Headers without the cookie: only the cuid.
     */
    public static Map<String, String> getNoCookieRequestHeaderMap() {
        return MapRequestBuilder.build()
                .putAnyWay(HEADER_CUID, SharedPreferenceTools.getInstance().getCuid())
                .toMap();
    }

    /**
     * Headers of the image server calls (upload and url query): the same as the JSON calls.
     */
    public static Map<String, String> upLoadPictureHeaderMap() {
        return getRequestHeaderMap();
    }

    public static String getBdussCookie() {
        String bduss = SharedPreferenceTools.getInstance().getBduss();
        return TextUtils.isEmpty(bduss) ? "" : COOKIE_BDUSS + "=" + bduss;
    }
}
