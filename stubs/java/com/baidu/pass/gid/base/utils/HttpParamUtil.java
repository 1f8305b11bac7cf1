// Stand-in for the Baidu Pass GID SDK's HttpParamUtil (not served by any registry): puts a GID request together for
// PassHttpClient (URL, parameters, cookies or null, User-Agent, connect timeout in ms with 0 = the default).
package com.baidu.pass.gid.base.utils;

import android.app.Application;

import com.baidu.pass.http.HttpHashMap;
import com.baidu.pass.http.PassHttpParamDTO;

import java.net.HttpCookie;
import java.util.List;

public class HttpParamUtil {
    public static PassHttpParamDTO build(Application application, String url, HttpHashMap params,
                                         List<HttpCookie> cookies, String userAgent, int connectTimeout) {
        PassHttpParamDTO dto = new PassHttpParamDTO();
        dto.url = url;
        dto.paramsMap = params;
        dto.cookie = cookies;
        dto.userAgent = userAgent;
        dto.connectTimeout = connectTimeout;
        return dto;
    }
}
