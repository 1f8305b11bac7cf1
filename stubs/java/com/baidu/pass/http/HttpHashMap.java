// Stand-in for the Baidu Pass SDK's HttpHashMap (not served by any registry): the parameters of a request.
package com.baidu.pass.http;

import java.util.LinkedHashMap;

public class HttpHashMap extends LinkedHashMap<String, String> {
}
