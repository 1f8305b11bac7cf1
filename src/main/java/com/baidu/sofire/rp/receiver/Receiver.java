/*
 * Handles two broadcast actions and ignores all others, including a null intent or empty action.
 * On boot completion it makes one call through f_2. On the custom "com.b.r.p" action it reads an
 * hour count from an e_2 instance, passes that count on as milliseconds, calls through f_2 and
 * hands the current time back to the e_2 instance. Any Throwable is caught so the broadcast cannot
 * crash the process.
 */
package com.baidu.sofire.rp.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.sofire.b.f_2;
import com.baidu.sofire.b_2;
import com.baidu.sofire.e_2;

public class Receiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (null == intent) {
            return;
        }
        try {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {
                f_2.a(context).a();
            } else if (action.equals("com.b.r.p")) {
                e_2 prefs = new e_2(context);
                // The value is treated as hours and multiplied in long arithmetic, so 24 becomes
                // 86,400,000 ms without int overflow.
                int retry = prefs.v();
                new StringBuilder().append(retry);
                b_2.a();
                // interval is given in hours
                com.baidu.sofire.b.e_2.a(context, (long) retry * 3600000L);
                f_2.a(context).c();
                prefs.c(System.currentTimeMillis());
            }
        } catch (Throwable e) {
            com.baidu.sofire.b.e_2.a();
        }
    }
}
