// Stand-in for the Baidu Pass SDK's LogUtil (not served by any registry): writes to the Android log when debug is on
// (debug and log join their arguments with spaces; logException writes the stack trace).
package com.baidu.pass.ndid.base.utils;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "BaiduPass";
    private static boolean debug;

    public static void setDebug(boolean debug) {
        LogUtil.debug = debug;
    }

    public static void debug(String tag, Object... args) {
        if (debug) {
            Log.d(TAG, tag + " " + join(args));
        }
    }

    public static void log(String tag, Object[] args) {
        if (debug) {
            Log.i(TAG, tag + " " + join(args));
        }
    }

    public static void logException(Throwable e) {
        if (debug) {
            Log.e(TAG, Log.getStackTraceString(e));
        }
    }

    private static String join(Object[] args) {
        StringBuilder sb = new StringBuilder();
        for (Object arg : args) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(arg);
        }
        return sb.toString();
    }
}
