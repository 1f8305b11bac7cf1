// Stand-in for the Baidu Pass SDK's CookieUtil (not served by any registry): builds a Set-Cookie style string
// (name=value;domain=..;path=/;expires=<GMT date>) and a java.net.HttpCookie.
package com.baidu.pass.ndid.base.utils;

import java.net.HttpCookie;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class CookieUtil {
    public static String buildCookieString(String name, String value, String domain, Date expires) {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return name + "=" + value + ";domain=" + domain + ";path=/;expires=" + format.format(expires);
    }

    public static HttpCookie buildHttpCookie(String name, String value, String domain, long maxAgeSeconds) {
        HttpCookie cookie = new HttpCookie(name, value);
        cookie.setDomain(domain);
        cookie.setPath("/");
        cookie.setMaxAge(maxAgeSeconds);
        return cookie;
    }
}
