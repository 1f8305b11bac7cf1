// Stand-in for the Baidu Pass SDK's PassHttpParamDTO (not served by any registry): what PassHttpClient sends: the URL,
// the parameters, cookies (may be null), the User-Agent and a connect timeout in milliseconds (0 = the default).
package com.baidu.pass.http;

import java.net.HttpCookie;
import java.util.List;

public class PassHttpParamDTO {
    public String url;
    public HttpHashMap paramsMap;
    public List<HttpCookie> cookie;
    public String userAgent;
    public int connectTimeout;
}
