// Stand-in for the Baidu Passport SDK's PassportSDK (not served by any registry). startLogin shows the stand-in's
// login screen (PassportLoginActivity), which signs the typed account name in and answers the listener;
// startAccountCenter shows the signed-in account (PassportAccountActivity).
package com.baidu.sapi2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.baidu.sapi2.dto.WebLoginDTO;
import com.baidu.sapi2.shell.listener.WebAuthListener;

public class PassportSDK {
    private static PassportSDK instance;

    private WebAuthListener pendingListener;

    public static synchronized PassportSDK getInstance() {
        if (instance == null) {
            instance = new PassportSDK();
        }
        return instance;
    }

    public void startLogin(Context context, WebAuthListener listener, WebLoginDTO dto) {
        synchronized (this) {
            pendingListener = listener;
        }
        start(context, PassportLoginActivity.class);
    }

    public void startAccountCenter(Context context) {
        start(context, PassportAccountActivity.class);
    }

    /** The listener of the login in progress; it is answered once. */
    synchronized WebAuthListener takeListener() {
        WebAuthListener listener = pendingListener;
        pendingListener = null;
        return listener;
    }

    private static void start(Context context, Class<? extends Activity> screen) {
        Intent intent = new Intent(context, screen);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
