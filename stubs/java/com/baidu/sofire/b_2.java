// Stand-in for the sofire SDK's internal com.baidu.sofire.b_2 (obfuscated name kept; not served by any registry).
// Its only caller (rp.receiver.Receiver) calls a() when a retry broadcast starts; nothing in the tree says more, so
// the stand-in logs that a retry round started.
package com.baidu.sofire;

import android.util.Log;

public class b_2 {
    public static void a() {
        Log.d("sofire", "retry round started");
    }
}
