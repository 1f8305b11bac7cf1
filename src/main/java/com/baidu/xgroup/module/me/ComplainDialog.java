/*
 * A bottom-anchored, full-width dialog with a cancel action and a report action. The caller
 * registers a listener and an item position through setOnComplainListener. Tapping report hands
 * that position back to the listener, and either button closes the dialog.
 */
package com.baidu.xgroup.module.me;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.baidu.xgroup.R;

public class ComplainDialog extends Dialog implements View.OnClickListener {

    public OnComplainListener mOnComplainListener;
    public Context mContext;
    public int mPosition;

    /**
     * The window sits at the bottom, spans the full screen width and is as tall as its content.
     * Zeroing the decor view padding lets the content reach the screen edges. The theme goes
     * straight to Dialog.
     */
    public ComplainDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setWindowAnimations(R.style.main_menu_animStyle);
        window.setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        // Both buttons dismiss. Report first notifies the listener, if one is set, with the stored
        // position; if setOnComplainListener was never called, that position is 0.
        switch (v.getId()) {
            case R.id.cancel_tv:
                dismiss();
                break;
            case R.id.report_tv:
                if (null != mOnComplainListener) {
                    mOnComplainListener.report(mPosition);
                }
                dismiss();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.complain_dialog_layout);
        TextView cancelTextView = findViewById(R.id.cancel_tv);
        TextView reportTextView = findViewById(R.id.report_tv);
        reportTextView.setOnClickListener(this);
        cancelTextView.setOnClickListener(this);
    }

    /**
     * Each call replaces both the listener and the position, so a dialog reused for several items
     * needs a fresh call before each show.
     */
    public void setOnComplainListener(OnComplainListener listener, int position) {
        this.mOnComplainListener = listener;
        this.mPosition = position;
    }

    public interface OnComplainListener {
        void report(int position);
    }
}
