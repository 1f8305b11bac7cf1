/*
 * Modal dialog that shows one of three panels: publishing with a progress bar, success, or error.
 * Touches outside it and back-key presses do not close it. showDialog and dismissDialog only act
 * while the Activity is not finishing. A latch freezes the bar once 100 has been shown, until the
 * next status change or show.
 */
package com.baidu.xgroup.module.common.upload;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.baidu.xgroup.R;

public class UploadProgressDialog extends Dialog {
    public static final int STATUS_PUBLISHING = 1;
    public static final int STATUS_SUCCESS = 2;
    public static final int STATUS_ERROR = 3;

    public Context mContext;
    public LinearLayout mPublishingLayout;
    public LinearLayout mSuccessLayout;
    public LinearLayout mErrorLayout;
    public ProgressBar mProgressBar;
    public boolean isMax;

    /**
     * Fills the screen with 200 px side padding on the decor view and centres the content. The
     * context must be an Activity, because showDialog and dismissDialog cast it.
     */
    public UploadProgressDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(200, 0, 200, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);

        setCanceledOnTouchOutside(false);//点击外部dialog不dismiss
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upload_progress_dialog);
        mPublishingLayout = findViewById(R.id.publishing);
        mSuccessLayout = findViewById(R.id.publish_success);
        mErrorLayout = findViewById(R.id.publish_error);
        mProgressBar = findViewById(R.id.progressBar);
        setOnKeyListener(new DialogInterface.OnKeyListener() {//点击返回键dialog不dismiss
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consuming the first back-key event keeps the default handler from dismissing the
                // dialog.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Views exist only after onCreate, so call this after showDialog. Once 100 arrives, later
     * values are ignored; for example 100 then 60 leaves the bar at 100.
     */
    public void setProgress(int progress) {
        if (!isMax) {
            mProgressBar.setProgress(progress);
        }
        if (progress == 100) {
            isMax = true;
        }
    }

    /**
     * Unknown status values change nothing. Each known status clears the latch so the bar can move
     * again.
     */
    public void setStatus(int status) {
        switch (status) {
            case STATUS_PUBLISHING:
                mPublishingLayout.setVisibility(View.VISIBLE);
                mSuccessLayout.setVisibility(View.GONE);
                mErrorLayout.setVisibility(View.GONE);
                isMax = false;
                break;
            case STATUS_SUCCESS:
                mPublishingLayout.setVisibility(View.GONE);
                mSuccessLayout.setVisibility(View.VISIBLE);
                mErrorLayout.setVisibility(View.GONE);
                isMax = false;
                break;
            case STATUS_ERROR:
                mPublishingLayout.setVisibility(View.GONE);
                mSuccessLayout.setVisibility(View.GONE);
                mErrorLayout.setVisibility(View.VISIBLE);
                isMax = false;
                break;
        }
    }

    /**
     * show() triggers onCreate, which binds mProgressBar, so resetting the bar must come after it.
     */
    public void showDialog() {
        if (!((Activity) mContext).isFinishing() && !isShowing()) {
            isMax = false;
            show();
            mProgressBar.setProgress(0);
        }
    }


    public void dismissDialog() {
        if (!((Activity) mContext).isFinishing() && isShowing()) {
            dismiss();
        }
    }


}
