/*
 * Shows a full-screen beginner guide pinned to the top of the window that can be dismissed by
 * touching outside it or by the close button. onCreate sets up the window and binds the views. The
 * host then calls setStatusBarHeight to push the guide image below the status bar. A close click
 * logs an analytics event before dismissing.
 */
package com.baidu.xgroup.module.discover;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.baidu.xgroup.R;
import com.baidu.xgroup.plugin.analytics.AnalyticManager;
import com.baidu.xgroup.util.DisplayUtils;
import com.baidu.xgroup.util.LogUtils;
import com.gyf.immersionbar.ImmersionBar;

public class BeginnerGuideDiscoverDialog extends Dialog implements View.OnClickListener {

    public ImageView mSwitchImageView;
    public ImageButton mCloseButton;

    public Context mContext;

    public BeginnerGuideDiscoverDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.beginner_guide_discover_dialog);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setGravity(Gravity.TOP);
        window.getDecorView().setPadding(0, 0, 0, 0);

        // The OR keeps the decor view's existing UI flags while adding layout-fullscreen, so
        // content draws under the status bar; setStatusBarHeight adds a margin to make up for
        // this.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int systemUiVisibility = window.getDecorView().getSystemUiVisibility();
            window.getDecorView().setSystemUiVisibility(systemUiVisibility | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        // The window has to draw system bar backgrounds for the navigation bar colour set next to
        // take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setNavigationBarColor(mContext.getResources().getColor(R.color.white));

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        mSwitchImageView = findViewById(R.id.img_switch);

        mCloseButton = findViewById(R.id.bt_close);
        mCloseButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_close:
                AnalyticManager.onEvent(mContext, "guid_map_iknow");
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Must run after onCreate, where mSwitchImageView is bound, and mContext must be an Activity
     * or the casts fail. On a vivo device with both a notch and a navigation bar only a log line
     * is written. Otherwise the top margin equals the bar height, for example 24 px for a 24 px
     * bar.
     */
    public void setStatusBarHeight(int statusBarHeight) {
        if (DisplayUtils.isVivo() && ImmersionBar.hasNotchScreen(((Activity)mContext)) && ImmersionBar.hasNavigationBar(((Activity)mContext))) {
            LogUtils.d("vivo刘海屏且带导航");
        } else {
            ((ViewGroup.MarginLayoutParams) mSwitchImageView.getLayoutParams()).topMargin = statusBarHeight;
        }
    }
}
