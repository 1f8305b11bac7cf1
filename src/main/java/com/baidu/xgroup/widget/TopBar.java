/*
 * A top bar with a left back area, a center title and a right action, inflated by every
 * constructor and looked up in initView. Each section is made visible by its setter. The right
 * action has an enabled state held in isRightEnable. setRightOnclickListener, enableRight and
 * disableRight change that flag together with the right icon and text color. The flag only changes
 * the look; the right click listener stays attached. Callers that want to ignore clicks while
 * disabled must check isRightEnable() themselves.
 */
package com.baidu.xgroup.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.xgroup.R;

/**
 * 顶部控件
 */
public class TopBar extends RelativeLayout {

    public LinearLayout mLeftLayout;
    public LinearLayout mCenterLayout;
    public FrameLayout mRightLayout;
    public TextView mCenterText;
    public TextView mLeftText;
    public TextView mRightText;
    public ImageView mRightImageView;
    public boolean isRightEnable;

    public TopBar(Context context) {
        super(context);
        init(context);
    }

    public TopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TopBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.top_bar_layout, this);
        initView();
    }

    private void initView() {
        DisplayMetrics dm2 = getResources().getDisplayMetrics();
        // The minimum height is one fifteenth of the screen height, for example 1920 px gives 128
        // px.
        setMinimumHeight(dm2.heightPixels / 15);
        mLeftLayout = (LinearLayout) findViewById(R.id.app_top_banner_left_layout);
        mLeftText = (TextView) findViewById(R.id.tv_left_title);
        mRightLayout = (FrameLayout) findViewById(R.id.app_top_banner_right_layout);
        mCenterLayout = (LinearLayout) findViewById(R.id.app_top_banner_center_layout);
        mCenterText = (TextView) findViewById(R.id.app_top_banner_center_text);
        mRightText = (TextView) findViewById(R.id.app_top_banner_right_text);
        mRightImageView = (ImageView) findViewById(R.id.app_top_banner_right_img);
        // The right action starts disabled until setRightOnclickListener or enableRight is called.
        isRightEnable = false;
    }

    /**
     * A private helper, not an override of View.setOnClickListener. It skips a null view, for
     * example when an id is missing from the layout.
     */
    private void setOnClickListener(View view, OnClickListener onClickListener) {
        if (view != null) {
            view.setOnClickListener(onClickListener);
        }
    }

    public void setLeftText(String text) {
        // Only the text is made visible here. mLeftLayout's visibility is set separately by
        // setLeftOnclickListener or hideLeftBack.
        mLeftText.setVisibility(View.VISIBLE);
        mLeftText.setText(text);
    }

    public void setLeftOnclickListener(OnClickListener onClickListener) {
        mLeftLayout.setVisibility(View.VISIBLE);
        setOnClickListener(mLeftLayout, onClickListener);
    }

    public void setRightOnclickListener(String text, OnClickListener onClickListener) {
        mRightLayout.setVisibility(View.VISIBLE);
        setOnClickListener(mRightLayout, onClickListener);
        mRightText.setText(text);
        // Applies the same enabled icon, text color and flag as enableRight(), so a bar with a
        // right listener starts enabled.
        mRightText.setTextColor(getResources().getColor(R.color.app_button_select_text_gray_color));
        mRightImageView.setImageResource(R.drawable.topbar_right_enable);
        isRightEnable = true;
    }

    /**
     * 右侧按钮是否可用，true可用
     */
    public boolean isRightEnable() {
        return isRightEnable;
    }

    public void setCenterText(String text) {
        mCenterLayout.setVisibility(View.VISIBLE);
        mCenterText.setText(text);
    }

    /**
     * 隐藏返回按钮
     */
    public void hideLeftBack() {
        // GONE removes the back area's space from the layout.
        mLeftLayout.setVisibility(View.GONE);
    }

    /**
     * 设置右侧按钮可用
     */
    public void enableRight() {
        isRightEnable = true;
        mRightImageView.setImageResource(R.drawable.topbar_right_enable);
        mRightText.setTextColor(getResources().getColor(R.color.app_button_select_text_gray_color));
    }

    /**
     * 设置右侧按钮不可用
     */
    public void disableRight() {
        isRightEnable = false;
        mRightImageView.setImageResource(R.drawable.topbar_right_disable);
        // The disabled look uses plain white text instead of the enabled color resource.
        mRightText.setTextColor(Color.WHITE);
    }
}
