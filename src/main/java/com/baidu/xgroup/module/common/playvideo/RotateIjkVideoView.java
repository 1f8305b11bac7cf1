/*
 * IjkVideoView variant for list playback that remembers a chosen screen scale, rotates only its
 * rendering view, and ties mute to full screen. setLocalScreenScale stores the scale, and release
 * and stopFullScreen apply it again. startFullScreen forces scale 0 through setScreenScale, which
 * leaves the stored value alone. Full screen moves mPlayerContainer from this view into the
 * activity's content view and back.
 */
package com.baidu.xgroup.module.common.playvideo;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.dueeeke.videoplayer.player.IjkVideoView;
import com.dueeeke.videoplayer.util.PlayerUtils;

public class RotateIjkVideoView extends IjkVideoView {
    /**
     * Last scale set through setLocalScreenScale; it starts at 0 and is restored after release and
     * on leaving full screen.
     */
    public int mCurrentScreenScale = 0;

    public RotateIjkVideoView(@NonNull Context context) {
        super(context);
    }

    public RotateIjkVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RotateIjkVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void release() {
        super.release();
        // Runs after the base release, so the remembered scale is set again once that has
        // finished.
        setLocalScreenScale(mCurrentScreenScale);
    }

    public void setLocalScreenScale(int screenScale) {
        mCurrentScreenScale = screenScale;
        super.setScreenScale(mCurrentScreenScale);
    }

    /**
     * 允许旋转
     *
     * @param degree 旋转角度
     */
    @Override
    public void setRotation(float degree) {
        // super.setRotation is never called, so this view and its controls keep their orientation;
        // only the texture or surface drawing the video turns.
        if (mTextureView != null) {
            mTextureView.setRotation(degree);
            mTextureView.requestLayout();
            mTextureView.invalidate();
        }
        if (mSurfaceView != null) {
            mSurfaceView.setRotation(degree);
            mSurfaceView.requestLayout();
            mSurfaceView.invalidate();
        }
    }

    /**
     * 进入全屏
     */
    @Override
    public void startFullScreen() {
        Activity activity = PlayerUtils.scanForActivity(getContext());
        if (activity == null) {
            return;
        }
        // A second call while already full screen returns here, so the container is never added to
        // the content view twice.
        if (mIsFullScreen) {
            return;
        }
        // Calls the base setScreenScale directly, so mCurrentScreenScale keeps the list scale for
        // stopFullScreen to restore.
        setScreenScale(0);
        PlayerUtils.hideActionBar(getContext());
        this.removeView(mPlayerContainer);
        this.addView(mHideNavBarView);
        activity.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ViewGroup contentView = activity.findViewById(android.R.id.content);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        contentView.addView(mPlayerContainer, params);
        mIsFullScreen = true;
        setPlayerState(PLAYER_FULL_SCREEN);
        // Full screen plays with sound; stopFullScreen mutes again to match the muted list
        // autoplay.
        setMute(false);
    }

    /**
     * 退出全屏
     */
    @Override
    public void stopFullScreen() {
        Activity activity = PlayerUtils.scanForActivity(getContext());
        if (activity == null) {
            return;
        }
        if (!mIsFullScreen) {
            return;
        }
        if (mVideoController != null) {
            mVideoController.hide();
        }
        setLocalScreenScale(mCurrentScreenScale);
        PlayerUtils.showActionBar(getContext());
        ViewGroup contentView = activity.findViewById(android.R.id.content);
        // The container has to leave the content view before it is added back here, since a view
        // can have only one parent.
        contentView.removeView(mPlayerContainer);
        this.removeView(mHideNavBarView);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        this.addView(mPlayerContainer, params);
        mIsFullScreen = false;
        setPlayerState(PLAYER_NORMAL);
        setMute(true);
    }

}
