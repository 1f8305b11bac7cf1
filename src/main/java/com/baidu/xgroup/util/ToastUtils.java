/*
 * Shows centered toasts through ToastCompat; the resource overload resolves the text and delegates
 * to the CharSequence overload.
 */
package com.baidu.xgroup.util;

import android.content.Context;
import android.support.annotation.StringRes;
import android.view.Gravity;

import me.drakeet.support.toast.ToastCompat;

public class ToastUtils {

    public static void showText(Context context, CharSequence text, int duration) {
        // The toast is built with empty text; the real text and center gravity are then set on the
        // underlying Toast before it is shown.
        ToastCompat toast = ToastCompat.makeText(context, "", duration) ;
        toast.getBaseToast().setText(text);
        toast.getBaseToast().setGravity(Gravity.CENTER, 0, 0);
        toast.getBaseToast().show();
    }

    public static void showText(Context context, @StringRes int resId, int duration) {
        showText(context, context.getResources().getText(resId), duration);
    }
}
