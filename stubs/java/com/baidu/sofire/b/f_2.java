// Stand-in for the sofire SDK's internal engine com.baidu.sofire.b.f_2 (obfuscated name kept; not served by any
// registry). a(Context) gives the one instance; a() (on boot) arms the retry alarm again, since alarms do not outlive
// a reboot, with the interval of the prefs (e_2.v() hours); c() is the retry round the broadcast triggers: nothing in
// the tree says what it does, so the stand-in counts and logs the rounds.
package com.baidu.sofire.b;

import android.content.Context;
import android.util.Log;

public class f_2 {
    private static f_2 instance;

    private final Context context;
    private int rounds;

    private f_2(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized f_2 a(Context context) {
        if (instance == null) {
            instance = new f_2(context);
        }
        return instance;
    }

    public void a() {
        e_2.a(context, new com.baidu.sofire.e_2(context).v() * 3600000L);
    }

    public synchronized void c() {
        rounds++;
        Log.d("sofire", "retry round " + rounds);
    }
}
