// Stand-in for the sofire SDK's internal scheduler com.baidu.sofire.b.e_2 (obfuscated name kept; not served by any
// registry). a(Context, long) arms an AlarmManager alarm that sends the retry broadcast (action "com.b.r.p", to
// rp.receiver.Receiver) after the interval in milliseconds; a() is called when handling a broadcast failed and logs it.
package com.baidu.sofire.b;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;

import com.baidu.sofire.rp.receiver.Receiver;

public class e_2 {
    public static final String ACTION_RETRY = "com.b.r.p";

    public static void a(Context context, long intervalMs) {
        Intent intent = new Intent(ACTION_RETRY).setClass(context, Receiver.class);
        PendingIntent pending = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarm.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + intervalMs, pending);
    }

    public static void a() {
        Log.w("sofire", "handling the retry broadcast failed");
    }
}
