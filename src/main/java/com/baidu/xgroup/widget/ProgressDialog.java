/*
 * A loading dialog that shows a spinning circle drawable. The drawable is built in onCreate,
 * started in show() and stopped in dismiss(), so the animation only runs while the dialog is on
 * screen. The dialog ignores outside touches and the back key.
 */
package com.baidu.xgroup.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.baidu.xgroup.R;

/**
 * 公共的ProgressDialog对象
 */
public class ProgressDialog extends Dialog {

    /**
     * 进度对话框的显示
     */
    public CircleLoadingDrawable mCircleLoadingDrawable;

    public ProgressDialog(Context context, int themeResId) {
        super(context, themeResId);
        // Touches outside the window do not close the dialog. With the back-key listener below, it
        // closes only through code.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The drawable is only created in onCreate, so it is still null if dismiss() runs before
        // the dialog was ever shown.
        if (mCircleLoadingDrawable != null) {
            mCircleLoadingDrawable.stop();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading_dialog_layout);
        ImageView iv = (ImageView) findViewById(R.id.img_Loading_Dialog);
        mCircleLoadingDrawable = new CircleLoadingDrawable(getContext());
        iv.setImageDrawable(mCircleLoadingDrawable);
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // The back key is consumed, so it does not cancel the dialog. Presses with a
                // repeat count above zero and all other keys return false and get default
                // handling.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void show() {
        // On the first show, super.show() runs onCreate, so the drawable already exists when
        // start() is called.
        super.show();
        if (mCircleLoadingDrawable != null) {
            mCircleLoadingDrawable.start();
        }
    }

}
