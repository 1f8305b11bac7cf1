/*
 * Bottom-anchored, full-width menu dialog offering cancel, report and "no interest" actions for
 * one list item. The caller stores a listener and the item position with setOnCompleteListener.
 * onCreate inflates the layout and routes all three buttons to onClick, which forwards the stored
 * position to the listener. onClick then logs an analytics event and dismisses the dialog.
 */
package com.baidu.xgroup.module.ting;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.baidu.xgroup.R;
import com.baidu.xgroup.plugin.analytics.AnalyticManager;

/**
 * 三点删除dialog
 */
public class DeleteDialog extends Dialog implements  View.OnClickListener{

    /**
     * Used as the analytics context for the click events.
     */
    public Context mContext;
    public OnCompleteListener mOnCompleteListener;
    /**
     * Item position handed back unchanged to the listener callbacks.
     */
    public int mPosition;

    /**
     * Window settings are applied here, before onCreate inflates the content.
     */
    public DeleteDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;

        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Clearing the decor padding lets the MATCH_PARENT width reach the screen edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        // 设置宽度充满屏幕
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        //使用自定义动画,没有就为系统默认动画
        window.setWindowAnimations(R.style.main_menu_animStyle);
        // The edited LayoutParams take effect only once they are written back to the window.
        window.setAttributes(lp);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_tv:
                dismiss();
                break;
            case R.id.report_tv:
                // Without a listener, the analytics event is still logged and the dialog still
                // closes.
                if (mOnCompleteListener != null) {
                    mOnCompleteListener.report(mPosition);
                }
                AnalyticManager.onEvent(mContext,"tingtong_report");
                dismiss();
                break;
            case R.id.delete_tv:
                if (mOnCompleteListener != null) {
                    mOnCompleteListener.delete(mPosition);
                }
                // The delete action is recorded under the "no interest" event name.
                AnalyticManager.onEvent(mContext, "tingtong_no_interest");
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Receives the position given to setOnCompleteListener.
     */
    public interface OnCompleteListener {
        void report(int position);
        void delete(int position);
    }

    /**
     * A later call replaces both the listener and the stored position.
     */
    public void setOnCompleteListener(OnCompleteListener onBackClickListener, int position) {
        mOnCompleteListener = onBackClickListener;
        mPosition = position;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.delete_dialog_layout);
        TextView cancel_tv = (TextView) findViewById(R.id.cancel_tv);
        TextView report_tv = (TextView) findViewById(R.id.report_tv);
        TextView delete_tv = (TextView) findViewById(R.id.delete_tv);
        // All three buttons share this dialog's onClick, which switches on the view id.
        cancel_tv.setOnClickListener(this);
        report_tv.setOnClickListener(this);
        delete_tv.setOnClickListener(this);
    }
}
