// Stand-in for the sofire SDK's internal prefs wrapper com.baidu.sofire.e_2 (obfuscated name kept; not served by any
// registry): real SharedPreferences ("sofire_prefs"). v() is the retry interval in hours (24 unless stored);
// c(long) stores the time the retry broadcast was last handled.
package com.baidu.sofire;

import android.content.Context;
import android.content.SharedPreferences;

public class e_2 {
    private static final String KEY_RETRY_HOURS = "retry_interval_hours";
    private static final String KEY_LAST_RETRY_TIME = "last_retry_time";
    private static final int DEFAULT_RETRY_HOURS = 24;

    private final SharedPreferences prefs;

    public e_2(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("sofire_prefs", Context.MODE_PRIVATE);
    }

    public int v() {
        return prefs.getInt(KEY_RETRY_HOURS, DEFAULT_RETRY_HOURS);
    }

    public void c(long time) {
        prefs.edit().putLong(KEY_LAST_RETRY_TIME, time).apply();
    }
}
