// Stand-in for DKPlayer's IjkVideoView (com.dueeeke.videoplayer 2.x; not served by any registry). Playback is Android's
// MediaPlayer (see BaseIjkVideoView), drawn on a ResizeTextureView.
// Own code written from the callers (RotateIjkVideoView subclasses it): the view half of the player. mPlayerContainer
// holds the video surface and the controller; full screen moves it into the activity's content view and puts
// mHideNavBarView (which hides the navigation bar) in its place.
package com.dueeeke.videoplayer.player;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dueeeke.videoplayer.controller.BaseVideoController;
import com.dueeeke.videoplayer.util.PlayerUtils;
import com.dueeeke.videoplayer.widget.ResizeTextureView;

public class IjkVideoView extends BaseIjkVideoView {
    public static final int SCREEN_SCALE_DEFAULT = ResizeTextureView.SCREEN_SCALE_DEFAULT;
    public static final int SCREEN_SCALE_MATCH_PARENT = ResizeTextureView.SCREEN_SCALE_MATCH_PARENT;
    public static final int SCREEN_SCALE_CENTER_CROP = ResizeTextureView.SCREEN_SCALE_CENTER_CROP;

    protected FrameLayout mPlayerContainer;
    protected View mHideNavBarView;
    protected ResizeTextureView mTextureView;
    /** The library could also draw on a SurfaceView; this stand-in always uses the TextureView, so it stays null. */
    protected SurfaceView mSurfaceView;
    protected SurfaceTexture mSurfaceTexture;
    protected int mCurrentScreenScale = SCREEN_SCALE_DEFAULT;
    private int mVideoWidth;
    private int mVideoHeight;

    public IjkVideoView(Context context) {
        super(context);
        initView();
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public IjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        mPlayerContainer = new FrameLayout(getContext());
        mPlayerContainer.setBackgroundColor(Color.BLACK);
        addView(mPlayerContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mHideNavBarView = new View(getContext());
        mHideNavBarView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    @Override
    protected void addDisplay() {
        if (mTextureView != null) {
            mPlayerContainer.removeView(mTextureView);
            if (mSurfaceTexture != null) {
                mSurfaceTexture.release();
                mSurfaceTexture = null;
            }
            setSurface(null);
        }
        mTextureView = new ResizeTextureView(getContext());
        mTextureView.setScreenScale(mCurrentScreenScale);
        mTextureView.setVideoSize(mVideoWidth, mVideoHeight);
        mTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
                if (mSurfaceTexture != null) {
                    // Re-attached (e.g. moved to or from full screen): keep drawing on the same texture.
                    mTextureView.setSurfaceTexture(mSurfaceTexture);
                } else {
                    mSurfaceTexture = surfaceTexture;
                    setSurface(new Surface(surfaceTexture));
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                // Kept while the view is only moved; released in addDisplay()/release().
                return mSurfaceTexture == null;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
            }
        });
        mPlayerContainer.addView(mTextureView, 0, new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Override
    protected void onVideoSizeKnown(int width, int height) {
        mVideoWidth = width;
        mVideoHeight = height;
        if (mTextureView != null) {
            mTextureView.setVideoSize(width, height);
        }
    }

    @Override
    public void setVideoController(BaseVideoController videoController) {
        if (mVideoController != null) {
            mPlayerContainer.removeView(mVideoController);
        }
        super.setVideoController(videoController);
        if (videoController != null) {
            mPlayerContainer.addView(videoController, new LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /** One of the SCREEN_SCALE_* values: 0 keeps the video's shape, 3 fills the view, 5 fills and crops. */
    public void setScreenScale(int screenScale) {
        mCurrentScreenScale = screenScale;
        if (mTextureView != null) {
            mTextureView.setScreenScale(screenScale);
        }
    }

    @Override
    public void release() {
        super.release();
        if (mTextureView != null) {
            mPlayerContainer.removeView(mTextureView);
            mTextureView = null;
        }
        if (mSurfaceTexture != null) {
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        }
        setSurface(null);
    }

    @Override
    public void startFullScreen() {
        Activity activity = PlayerUtils.scanForActivity(getContext());
        if (activity == null || mIsFullScreen) {
            return;
        }
        PlayerUtils.hideActionBar(getContext());
        removeView(mPlayerContainer);
        addView(mHideNavBarView);
        ViewGroup contentView = activity.findViewById(android.R.id.content);
        contentView.addView(mPlayerContainer, new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mIsFullScreen = true;
        setPlayerState(PLAYER_FULL_SCREEN);
    }

    @Override
    public void stopFullScreen() {
        Activity activity = PlayerUtils.scanForActivity(getContext());
        if (activity == null || !mIsFullScreen) {
            return;
        }
        PlayerUtils.showActionBar(getContext());
        ViewGroup contentView = activity.findViewById(android.R.id.content);
        contentView.removeView(mPlayerContainer);
        removeView(mHideNavBarView);
        addView(mPlayerContainer, new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mIsFullScreen = false;
        setPlayerState(PLAYER_NORMAL);
    }
}
