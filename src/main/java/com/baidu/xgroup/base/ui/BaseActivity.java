/*
 * Base for the app's screens. onCreate installs a shared layout with a top bar and status bar
 * placeholder, then asks the subclass for its presenter, inflates the subclass layout into the
 * shared content area and calls initView. An activity recreated from saved state instead
 * relaunches LaunchActivity in a new task and skips all setup. Progress and error display are
 * posted to the UI thread, and the current video player is resumed, paused and released along with
 * the activity.
 */
package com.baidu.xgroup.base.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.xgroup.R;
import com.baidu.xgroup.module.launch.LaunchActivity;
import com.baidu.xgroup.util.ToastUtils;
import com.baidu.xgroup.widget.ProgressDialog;
import com.baidu.xgroup.widget.TopBar;
import com.dueeeke.videoplayer.player.BaseIjkVideoView;
import com.dueeeke.videoplayer.player.VideoViewManager;
import com.gyf.immersionbar.ImmersionBar;

/**
 * 说明：Activity的基类
 */
public abstract class BaseActivity<P extends IBasePresenter> extends AppCompatActivity implements IBaseView, View.OnClickListener {
    /**
     * Container from base_activity_layout into which the getLayoutId layout is inflated.
     */
    public RelativeLayout mContentView;
    /**
     * After a normal onCreate this is never null: it holds the intent extras, or an empty Bundle
     * when there are none.
     */
    public Bundle mBundle;
    public View mStatusBarFakeView;
    public TopBar mTopBar;

    /**
     * 获取持有自定义的ContentView，类似于fragmentactivity
     */
    public RelativeLayout getContentView() {
        return mContentView;
    }

    public P getPresenter() {
        return mPresenter;
    }

    public P mPresenter;
    public ProgressDialog mProgressDialog;

    @Override
    public void showProgressBar() {
        // Posting through runOnUiThread lets presenters call this from worker threads; the dialog
        // is built once and reused, and the isShowing check keeps repeated calls from showing it
        // twice.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mProgressDialog == null) {
                    mProgressDialog = new ProgressDialog(BaseActivity.this, R.style.dialog);
                }
                if (!mProgressDialog.isShowing()) {
                    mProgressDialog.show();
                }
            }
        });
    }

    @Override
    public void hideProgressBar() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            }
        });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null state means the activity was recreated; returning here leaves mBundle,
        // mTopBar and mPresenter null, so subclass code running after super.onCreate must not
        // assume them.
        if (savedInstanceState != null) {
            Intent intent = new Intent(this, LaunchActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            return;
        }
        if (getIntent() != null && getIntent().getExtras() != null) {
            mBundle = getIntent().getExtras();
        } else {
            mBundle = new Bundle();
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // requestWindowFeature has to come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.base_activity_layout);
        mContentView = (RelativeLayout) findViewById(R.id.base_content_layout);
        mStatusBarFakeView = findViewById(R.id.view_statusbar_fake);
        mTopBar = (TopBar) findViewById(R.id.base_activity_topbar);
        mTopBar.setLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .navigationBarColor(R.color.white)
                .navigationBarDarkIcon(true)
                .statusBarView(mStatusBarFakeView)
                .init();//沉浸式状态栏的设置
        // A zero layout id throws here, before the presenter is created or anything is inflated.
        if (getLayoutId() == 0) {
            throw new NullPointerException("布局文件不能为null，请实现getLayoutId方法来设置你的布局");
        }
        // The presenter is created before inflation and initView so that initView can use it.
        mPresenter = createPresenter();
        // attachToRoot true adds the inflated views straight into mContentView.
        getLayoutInflater().inflate(getLayoutId(), mContentView, true);//对自定义的contentview处理
        initView();
    }

    /**
     * 创建当前界面的Presenter
     */
    public abstract P createPresenter();

    /**
     * 得到当前界面的布局文件id(Activity还是Fragment做显示)
     */
    public abstract int getLayoutId();

    /**
     * 初始化控件调用(setContentView()之后被调用)
     */
    public abstract void initView();

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onBackPressed() {
        // When the video manager reports that it handled the back press, the activity neither goes
        // back nor finishes.
        if (VideoViewManager.instance().onBackPressed()) {
            return;
        }
        super.onBackPressed();
        finish();
    }

    @Override
    public void showError(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showText(BaseActivity.this, msg, Toast.LENGTH_LONG);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        BaseIjkVideoView videoPlayer = VideoViewManager.instance().getCurrentVideoPlayer();
        if (videoPlayer != null) {
            videoPlayer.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hiding the dialog on pause keeps it from outliving a screen that is leaving the
        // foreground.
        hideProgressBar();
        BaseIjkVideoView videoPlayer = VideoViewManager.instance().getCurrentVideoPlayer();
        if (videoPlayer != null) {
            videoPlayer.pause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroying the presenter disposes the subscriptions it collected through
        // addSubscription.
        if (null != mPresenter) {
            mPresenter.destroy();
        }
        hideProgressBar();
        BaseIjkVideoView videoPlayer = VideoViewManager.instance().getCurrentVideoPlayer();
        if (videoPlayer != null) {
            videoPlayer.release();
        }
    }


    public TopBar getTopBar() {
        return mTopBar;
    }

}
