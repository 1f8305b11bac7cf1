// Stand-in for DKPlayer's BaseVideoController (com.dueeeke.videoplayer 2.x; not served by any registry).
// Own code written from the callers (RotateInFullscreenControllerVideo and the app's XVideoPlayerController above it):
// a FrameLayout laid over the video that inflates the subclass's layout, follows the player's play state
// (mCurrentPlayState) and screen state (mCurrentPlayerState), hides itself after a timeout once shown, refreshes the
// progress every second while playing, and offers pause/resume, full screen and lock toggles.
package com.dueeeke.videoplayer.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.dueeeke.videoplayer.player.BaseIjkVideoView;

public abstract class BaseVideoController extends FrameLayout {
    protected View mControllerView;
    protected MediaPlayerControl mMediaPlayer;
    protected boolean mShowing;
    protected boolean mIsLocked;
    protected int mDefaultTimeout = 4000;
    protected int mCurrentPlayState;
    protected int mCurrentPlayerState;

    /** Hides the controls after mDefaultTimeout. */
    protected Runnable mFadeOut = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    /** Calls setProgress() once a second while playing. */
    protected Runnable mShowProgress = new Runnable() {
        @Override
        public void run() {
            long position = setProgress();
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                postDelayed(mShowProgress, 1000 - (position % 1000));
            }
        }
    };

    public BaseVideoController(Context context) {
        this(context, null);
    }

    public BaseVideoController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseVideoController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /** Layout of the controls, inflated into this view by initView(). */
    protected abstract int getLayoutId();

    protected void initView() {
        mControllerView = LayoutInflater.from(getContext()).inflate(getLayoutId(), this);
        setClickable(true);
        setFocusable(true);
    }

    public void setMediaPlayer(MediaPlayerControl mediaPlayer) {
        mMediaPlayer = mediaPlayer;
    }

    public void show() {
        mShowing = true;
        removeCallbacks(mFadeOut);
        postDelayed(mFadeOut, mDefaultTimeout);
    }

    public void hide() {
        mShowing = false;
        removeCallbacks(mFadeOut);
    }

    /** Updates the progress display; returns the current position in ms. The base shows none. */
    protected long setProgress() {
        return mMediaPlayer == null ? 0 : mMediaPlayer.getCurrentPosition();
    }

    /** A BaseIjkVideoView.STATE_* value from the player. */
    public void setPlayState(int playState) {
        mCurrentPlayState = playState;
        removeCallbacks(mShowProgress);
        if (playState == BaseIjkVideoView.STATE_PLAYING) {
            post(mShowProgress);
        }
    }

    /** BaseIjkVideoView.PLAYER_NORMAL (10) or PLAYER_FULL_SCREEN (11). */
    public void setPlayerState(int playerState) {
        mCurrentPlayerState = playerState;
    }

    protected void doPauseResume() {
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        } else {
            mMediaPlayer.start();
        }
    }

    protected void doStartStopFullScreen() {
        if (mMediaPlayer.isFullScreen()) {
            mMediaPlayer.stopFullScreen();
        } else {
            mMediaPlayer.startFullScreen();
        }
    }

    /** While locked the controls stay hidden from gestures and back does not leave full screen. */
    protected void doLockUnlock() {
        mIsLocked = !mIsLocked;
        mMediaPlayer.setLock(mIsLocked);
    }

    /** Back key; true when the controller handled it. */
    public boolean onBackPressed() {
        return false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(mFadeOut);
        removeCallbacks(mShowProgress);
    }
}
