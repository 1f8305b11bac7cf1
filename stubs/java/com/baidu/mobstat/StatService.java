// Stand-in for the Baidu Mobile Statistics SDK's StatService (not served by any registry): it sends nothing, it
// records each call as one line ("method arg1 arg2 ...") in CALLS and in the log (tag "StatService").
package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class StatService {
    public static final List<String> CALLS = Collections.synchronizedList(new ArrayList<String>());

    private static void record(String method, Object... args) {
        StringBuilder sb = new StringBuilder(method);
        for (Object arg : args) {
            sb.append(' ').append(arg);
        }
        CALLS.add(sb.toString());
        Log.d("StatService", sb.toString());
    }

    private static String name(View view) {
        return view.getClass().getSimpleName() + "@" + Integer.toHexString(System.identityHashCode(view));
    }

    public static void setAppChannel(Context context, String channel, boolean withShare) {
        record("setAppChannel", channel, withShare);
    }

    public static void setFeedTrack(MtjConfig.FeedTrackStrategy strategy) {
        record("setFeedTrack", strategy);
    }

    public static void setDebugOn(boolean debugOn) {
        record("setDebugOn", debugOn);
    }

    /**
     * Only the call is recorded; unlike the real SDK, no page or click events are collected
     * afterwards.
     */
    public static void autoTrace(Context context) {
        record("autoTrace");
    }

    public static void onEvent(Context context, String id, String label) {
        record("onEvent", id, label);
    }

    public static void onEvent(Context context, String id, String label, int acc, Map<String, String> attributes) {
        record("onEvent", id, label, acc, attributes);
    }

    public static void onEventDuration(Context context, String id, String label, long milliseconds) {
        record("onEventDuration", id, label, milliseconds);
    }

    public static void onPageStart(Context context, String pageName) {
        record("onPageStart", pageName);
    }

    public static void onPageEnd(Context context, String pageName) {
        record("onPageEnd", pageName);
    }

    public static void onEventStart(Context context, String id, String label) {
        record("onEventStart", id, label);
    }

    public static void onEventEnd(Context context, String id, String label) {
        record("onEventEnd", id, label);
    }

    public static void enableListTrack(View list) {
        record("enableListTrack", name(list));
    }

    public static void setListName(View list, String name) {
        record("setListName", name(list), name);
    }

    public static void setContentTitle(View view, String title) {
        record("setContentTitle", name(view), title);
    }

    public static void setContentId(View view, String id) {
        record("setContentId", name(view), id);
    }
}
