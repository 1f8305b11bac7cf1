/*
 * Dialog anchored to the bottom of the screen, offering two configurable text actions and a cancel
 * option. The constructor sets the window's position, full width and animation. onCreate inflates
 * the content and routes all three text views to onClick, which reports the first or second choice
 * to the registered listener and then closes the dialog.
 */
package com.baidu.xgroup.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.baidu.xgroup.R;

public class CommonBottomDialog extends Dialog implements android.view.View.OnClickListener {
    public Context mContext;
    public TextView first;
    public TextView second;
    public OnCompleteListener mOnCompleteListener;

    /** 点击处理事件回调接口 */
    public interface OnCompleteListener {
        void firstButtonClick();
        void secondButtonClick();
    }

    public void setOnCompleteListener(OnCompleteListener listener) {
        mOnCompleteListener = listener;
    }

    public CommonBottomDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        this.setCanceledOnTouchOutside(true);
        //获得窗体对象
        Window w = getWindow();
        //设置弹出窗体的位置
        w.setGravity(Gravity.BOTTOM);
        // Zeroing the decor padding lets the MATCH_PARENT width reach the screen edges. The edited
        // layout parameters only take effect once they are passed back through setAttributes.
        w.getDecorView().setPadding(0, 0, 0, 0);
        //获得窗体布局参数
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        w.setWindowAnimations(R.style.main_menu_animStyle);
        w.setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.first_tv:
                // Without a listener, the first and second buttons simply dismiss the dialog; with
                // one, the listener runs before the dismissal.
                if (mOnCompleteListener != null) {
                    mOnCompleteListener.firstButtonClick();
                }
                this.dismiss();
                break;
            case R.id.second_tv:
                if (mOnCompleteListener != null) {
                    mOnCompleteListener.secondButtonClick();
                }
                this.dismiss();
                break;
            case R.id.cancel_tv:
                this.dismiss();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_bottom_layout);
        TextView cancelView = (TextView) this.findViewById(R.id.cancel_tv);
        first = (TextView) this.findViewById(R.id.first_tv);
        second = (TextView) this.findViewById(R.id.second_tv);
        cancelView.setOnClickListener(this);
        first.setOnClickListener(this);
        second.setOnClickListener(this);
    }

    /**
     * Call this only after the dialog has been shown, since first and second are assigned in
     * onCreate, which runs on the first show.
     */
    public void setTextContent(String first, String second) {
        this.first.setText(first);
        this.second.setText(second);
    }
}
