// Stand-in for DKPlayer's PlayerUtils (com.dueeeke.videoplayer 2.x; not served by any registry).
// Own code written from the callers: find the activity behind a view's context and hide/show its action bar and
// status bar around full-screen playback.
package com.dueeeke.videoplayer.util;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

public final class PlayerUtils {
    private PlayerUtils() {
    }

    public static Activity scanForActivity(Context context) {
        while (context != null) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            if (!(context instanceof ContextWrapper)) {
                return null;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static void hideActionBar(Context context) {
        setBarsShown(scanForActivity(context), false);
    }

    public static void showActionBar(Context context) {
        setBarsShown(scanForActivity(context), true);
    }

    private static void setBarsShown(Activity activity, boolean shown) {
        if (activity == null) {
            return;
        }
        if (activity instanceof AppCompatActivity) {
            android.support.v7.app.ActionBar bar = ((AppCompatActivity) activity).getSupportActionBar();
            if (bar != null) {
                if (shown) {
                    bar.show();
                } else {
                    bar.hide();
                }
            }
        } else {
            ActionBar bar = activity.getActionBar();
            if (bar != null) {
                if (shown) {
                    bar.show();
                } else {
                    bar.hide();
                }
            }
        }
        if (shown) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
