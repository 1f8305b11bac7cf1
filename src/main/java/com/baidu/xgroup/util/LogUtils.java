/*
 * Debug and error messages go to one shared tag, only while the static isDebug flag is set.
 */
package com.baidu.xgroup.util;

import android.util.Log;

/**
 * App log switch. Messages are written only after setDebug(true).
 */
public class LogUtils {

    public static final String TAG = "xgroup";
    public static boolean isDebug = false;

    public static void setDebug(boolean debug) {
        isDebug = debug;
    }

    public static void d(String msg) {
        if (isDebug) {
            // String.valueOf writes a null message as the text "null".
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        if (isDebug) {
            Log.e(TAG, String.valueOf(msg));
        }
    }
}
