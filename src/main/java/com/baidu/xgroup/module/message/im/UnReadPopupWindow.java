package com.baidu.xgroup.module.message.im;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.xgroup.R;

public class UnReadPopupWindow extends PopupWindow implements View.OnClickListener {

    public static final int TYPE_TOP = 1, TYPE_BOTTOM = 2;
    public OnClickListener mOnClickListener;
    public TextView unRead;
    public ImageView icon;
    public Context mContext;

    public UnReadPopupWindow(Context context) {
        super(context);
        mContext = context;
        View mPopView = LayoutInflater.from(context).inflate(R.layout.chat_unread_popup, null);
        mPopView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        mPopView.setPadding(0, 0, 20, 0);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(false);
        setTouchable(true);
        setOutsideTouchable(false);
        update();
        setBackgroundDrawable(new ColorDrawable());
        setContentView(mPopView);
        unRead = (TextView) mPopView.findViewById(R.id.unread_tv);
        icon = (ImageView) mPopView.findViewById(R.id.unread_icon);
        unRead.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.unread_tv:
                if (mOnClickListener != null) {
                    mOnClickListener.onItemClick();
                }
                break;
        }
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }

    public void setUnReadCount(int count, int type) {
        unRead.setText("" + (count > 99 ? "99+" : count) + "条新消息");
        if (type == TYPE_TOP) {
            icon.setBackground(mContext.getDrawable(R.drawable.chat_top_unread_icon));
        } else {
            icon.setBackground(mContext.getDrawable(R.drawable.chat_bottom_unread_icon));
        }
    }

    public interface OnClickListener {
        void onItemClick();
    }
}
