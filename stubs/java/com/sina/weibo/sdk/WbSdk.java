// Stand-in for the Weibo SDK's WbSdk (not served by any registry): install connects to nothing, it records the call
// (one line in CALLS and in the log, tag "WbSdk").
package com.sina.weibo.sdk;

import android.content.Context;
import android.util.Log;

import com.sina.weibo.sdk.auth.AuthInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WbSdk {
    public static final List<String> CALLS = Collections.synchronizedList(new ArrayList<String>());

    public static void install(Context context, AuthInfo authInfo) {
        String call = "install " + authInfo.appKey + " " + authInfo.redirectUrl + " " + authInfo.scope;
        CALLS.add(call);
        Log.d("WbSdk", call);
    }
}
