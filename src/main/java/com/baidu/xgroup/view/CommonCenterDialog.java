package com.baidu.xgroup.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.xgroup.R;

/**
 * Centered confirm dialog with a message and a left and a right button.
 */
public class CommonCenterDialog extends Dialog implements View.OnClickListener {
    public Context mContext;
    public TextView mContentView;
    public TextView mLeftButton;
    public TextView mRightButton;
    public OnCompleteListener mOnCompleteListener;

    /** 点击处理事件回调接口 */
    public interface OnCompleteListener {
        void leftButtonClick();
        void rightButtonClick();
    }

    public void setOnCompleteListener(OnCompleteListener listener) {
        mOnCompleteListener = listener;
    }

    public CommonCenterDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_center_dialog);
        mContentView = (TextView) findViewById(R.id.center_dialog_content);
        mLeftButton = (TextView) findViewById(R.id.center_dialog_left_btn);
        mRightButton = (TextView) findViewById(R.id.center_dialog_right_btn);
        mLeftButton.setOnClickListener(this);
        mRightButton.setOnClickListener(this);
    }

    /**
     * Both buttons call the listener and then dismiss.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.center_dialog_left_btn:
                if (mOnCompleteListener != null) {
                    mOnCompleteListener.leftButtonClick();
                }
                dismiss();
                break;
            case R.id.center_dialog_right_btn:
                if (mOnCompleteListener != null) {
                    mOnCompleteListener.rightButtonClick();
                }
                dismiss();
                break;
        }
    }

    /**
     * The views exist only after onCreate, so this must run after show().
     */
    public void setContent(String content) {
        mContentView.setText(content);
    }

    /**
     * The views exist only after onCreate, so this must run after show().
     */
    public void setButtonText(String left, String right) {
        mLeftButton.setText(left);
        mRightButton.setText(right);
    }
}
