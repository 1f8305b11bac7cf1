package com.baidu.xgroup.util;

import android.content.Context;
import android.support.annotation.StringRes;
import android.view.Gravity;

import e.a.a.a.c_2;

public class ToastUtils {

    /**
     * Shown at screen centre with no offset. The text is applied after the toast is made with an
     * empty one.
     */
    public static void showText(Context context, CharSequence text, int duration) {
        c_2 toast = c_2.makeText(context, "", duration) ;
        toast.a.setText(text);
        toast.a.setGravity(Gravity.CENTER, 0, 0);
        toast.a.show();
    }

    public static void showText(Context context, @StringRes int resId, int duration) {
        showText(context, context.getResources().getText(resId), duration);
    }
}
