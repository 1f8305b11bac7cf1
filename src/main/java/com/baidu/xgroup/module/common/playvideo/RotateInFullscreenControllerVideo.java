/*
 * Video controller that ties full screen to a landscape orientation request on the hosting
 * activity. doStartStopFullScreen, onBackPressed and the back button each request portrait and
 * show the content again when mIsLandscape is set. That makes the flag the shared record of the
 * last requested orientation, and every exit path must clear it. Outside full screen, taps start
 * playback and enter full screen instead of toggling the control bar; inside full screen, a single
 * tap shows or hides the controls. Each time the player reports full screen, setPlayerState
 * deselects the full-screen button and hides the thumbnail.
 */
package com.baidu.xgroup.module.common.playvideo;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.baidu.xgroup.R;
import com.baidu.xgroup.util.ToastUtils;
import com.dueeeke.videoplayer.controller.GestureVideoController;
import com.dueeeke.videoplayer.player.IjkVideoView;
import com.dueeeke.videoplayer.util.PlayerUtils;

/**
 * 点击全屏后横屏，且全屏
 */
public class RotateInFullscreenControllerVideo extends XVideoPlayerController {

    /**
     * Tracks the orientation this controller last requested. doStartStopFullScreen flips it;
     * back handling reads it to decide whether to request portrait, then clears it.
     */
    public boolean mIsLandscape = false;

    public RotateInFullscreenControllerVideo(@NonNull Context context) {
        super(context);
    }

    public RotateInFullscreenControllerVideo(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RotateInFullscreenControllerVideo(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 切换横竖屏，并显示或隐藏与全屏/退出全屏相关的ui
     */
    @Override
    public void doStartStopFullScreen() {
        // The branch follows the orientation last requested here, not the player's full-screen
        // state; from the initial false it requests landscape, sets the flag true and hides the
        // content.
        if (this.mIsLandscape) {
            PlayerUtils.scanForActivity(getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            this.mIsLandscape = false;
            setContentVisibility(View.VISIBLE);
        } else {
            PlayerUtils.scanForActivity(getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            this.mIsLandscape = true;
            // 横屏隐藏icon
            setContentVisibility(View.GONE);
        }
        // The button mirrors the flag just written, so it is selected only while landscape is
        // requested.
        mFullScreenButton.setSelected(this.mIsLandscape);
    }

    @Override
    public void initView() {
        super.initView();

        // Assigned after super.initView(), so this listener replaces any detector the parent may
        // have put in mGestureDetector there.
        mGestureDetector = new GestureDetector(this.getContext(), new GestureVideoController.MyGestureListener() {
            /**
             * 单击时呼出控制栏或隐藏
             */
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Outside full screen a tap only enters full screen and leaves the controls alone;
                // the event is reported as handled either way.
                if (!mMediaPlayer.isFullScreen()) {
                    // 非全屏版点击界面时进入全屏播放
                    mMediaPlayer.startFullScreen();
                    return true;
                }

                if (mShowing) {
                    hide();
                } else {
                    show();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Returning false leaves double tap, scroll and down unhandled by this listener.
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }
        });

        // 点击控制器后直接进入全屏播放，播放完成时重新播放
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A completed video replays; any other state starts playback and enters full screen.
                if (mCurrentPlayState == IjkVideoView.STATE_PLAYBACK_COMPLETED) {
                    mMediaPlayer.replay(true);
                } else {
                    mMediaPlayer.start();
                    mMediaPlayer.startFullScreen();
                }
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        // While locked, back is consumed: the controls appear with a lock hint toast, and full
        // screen is not left.
        if (this.mIsLocked) {
            this.show();
            ToastUtils.showText(this.getContext(), R.string.lock_tip, Toast.LENGTH_SHORT);
            return true;
        }
        if (mMediaPlayer.isFullScreen()) {
            // Portrait is requested only if this controller requested landscape, and the flag is
            // cleared so the next toggle starts from portrait.
            if (this.mIsLandscape) {
                PlayerUtils.scanForActivity(this.getContext())
                        .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                this.mIsLandscape = false;
                setContentVisibility(View.VISIBLE);
            }
            // Full screen is left whether or not landscape was requested, and back counts as
            // handled; the parent decides only outside full screen.
            mMediaPlayer.stopFullScreen();
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Clicks do nothing until a media player is attached.
        if (this.mMediaPlayer == null) return;
        int i = v.getId();
        if (i == R.id.fullscreen) {
            this.doStartStopFullScreen();
        } else if (i == R.id.lock) {
            this.doLockUnlock();
        } else if (i == R.id.iv_play) {
            // A finished video replays from the play icon; any other state toggles pause and
            // resume.
            if (mCurrentPlayState == IjkVideoView.STATE_PLAYBACK_COMPLETED) {
                mMediaPlayer.replay(true);
            } else {
                this.doPauseResume();
            }
        } else if (i == R.id.back) {
            // Mirrors the full-screen branch of onBackPressed without its lock check, and here the
            // content is shown even when landscape was never requested.
            setContentVisibility(View.VISIBLE);
            if (mIsLandscape) {
                PlayerUtils.scanForActivity(getContext())
                        .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                mIsLandscape = false;
            }
            mMediaPlayer.stopFullScreen();
        } else if (i == R.id.thumb) {
            //点击中心大播放按钮
            if (mCurrentPlayState == IjkVideoView.STATE_PLAYBACK_COMPLETED) {
                // Same choice as the controller's own click listener: a finished video replays in
                // place, otherwise playback starts and full screen is entered.
                mMediaPlayer.replay(true);
            } else {
                mMediaPlayer.start();
                mMediaPlayer.startFullScreen();
            }
        } else if (i == R.id.iv_replay) {
            //重新播放
            mMediaPlayer.replay(true);
            // Unlike the completed-state branches above, a replay here is followed by entering
            // full screen.
            mMediaPlayer.startFullScreen();
        }
    }

    @Override
    public void setPlayerState(int playerState) {
        super.setPlayerState(playerState);
        // On entering full screen the full-screen button is deselected and the thumbnail is hidden.
        if (playerState == IjkVideoView.PLAYER_FULL_SCREEN) {
            // Only these two views change here; mIsLandscape keeps whatever value it had.
            mFullScreenButton.setSelected(false);
            getThumb().setVisibility(GONE);
        }
    }
}
