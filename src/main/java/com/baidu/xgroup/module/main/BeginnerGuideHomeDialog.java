/*
 * Full-screen first-use guide dialog for the home screen. onCreate inflates the layout and
 * stretches the window to fill the screen from the top. On API 23 and later it also lets the
 * content draw under the status bar. setStatusBarHeight then pushes the author image down by the
 * status bar height so the image clears that bar. The close button logs an analytics event and
 * dismisses the dialog, and touching outside also cancels it. The context must be an Activity,
 * because setStatusBarHeight casts it.
 */
package com.baidu.xgroup.module.main;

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

/**
 * 首页新手引导对话框
 */
public class BeginnerGuideHomeDialog extends Dialog implements View.OnClickListener {

    public Context mContext;

    public View viewStatusBar;
    public View viewTop;

    public ImageButton mCloseButton;
    public ImageView mAuthorImageView;

    public BeginnerGuideHomeDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_close) {
            AnalyticManager.onEvent(mContext, "guid_tingtong_iknow");
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.beginner_guide_home_dialog);

        setCanceledOnTouchOutside(true);

        Window window = getWindow();

        // LAYOUT_FULLSCREEN is added to the current flags rather than replacing them, so the
        // content starts at the top edge under the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int flags = window.getDecorView().getSystemUiVisibility();
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            window.getDecorView().setSystemUiVisibility(flags);
        }

        // The system-bar-backgrounds flag is what lets the navigation bar colour set on the next
        // line take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setNavigationBarColor(mContext.getResources().getColor(R.color.white));

        window.setGravity(Gravity.TOP);
        // Clearing the decor padding and then sizing to MATCH_PARENT lets the dialog cover the
        // whole screen instead of the theme's inset window.
        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        viewStatusBar = findViewById(R.id.view_status_bar);
        viewTop = findViewById(R.id.view_top);
        mAuthorImageView = (ImageView) findViewById(R.id.img_author);

        mCloseButton = (ImageButton) findViewById(R.id.bt_close);
        mCloseButton.setOnClickListener(this);

    }

    /**
     * Must run after onCreate, which assigns mAuthorImageView. The margin is added to, not set, so
     * each call shifts the image again: starting from 0, two calls with 60 give 120.
     */
    public void setStatusBarHeight(int statusBarHeight) {
        // On vivo devices with both a notch and a navigation bar, the margin is left unchanged and
        // only a log line is written.
        if (DisplayUtils.isVivo() && ImmersionBar.hasNotchScreen((Activity) mContext)
                && ImmersionBar.hasNavigationBar((Activity) mContext)) {
            LogUtils.d("vivo刘海屏且带导航");
        } else {
            ViewGroup.MarginLayoutParams topViewLayoutParams = (ViewGroup.MarginLayoutParams) mAuthorImageView.getLayoutParams();
            topViewLayoutParams.topMargin += statusBarHeight;
        }
    }

}
