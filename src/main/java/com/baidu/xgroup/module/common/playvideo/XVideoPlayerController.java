package com.baidu.xgroup.module.common.playvideo;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.xgroup.R;
import com.dueeeke.videoplayer.controller.GestureVideoController;
import com.dueeeke.videoplayer.player.BaseIjkVideoView;

/**
 * The controls laid over a feed video: the cover (thumb) with a centre play icon, a replay button
 * once playback completes, a top bar with back and a bottom bar with play/pause and full screen
 * (shown on tap), a lock button in full screen, and the article text shown in full screen.
 * Clicks on those views go to onClick, which subclasses implement.
 * <p>
 * The base class calls initView() from its constructor, before this class's field initializers
 * would run, so the view fields here have none.
 */
public abstract class XVideoPlayerController extends GestureVideoController implements View.OnClickListener {

    protected ImageView mThumb;
    protected ImageView mStartPlayButton;
    protected ImageView mReplayButton;
    protected View mTopContainer;
    protected ImageView mBackButton;
    protected View mBottomContainer;
    protected ImageView mPlayButton;
    protected ImageView mFullScreenButton;
    protected ImageView mLockButton;
    protected TextView mContentText;

    public XVideoPlayerController(@NonNull Context context) {
        super(context);
    }

    public XVideoPlayerController(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public XVideoPlayerController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.x_video_player_controller;
    }

    @Override
    protected void initView() {
        super.initView();
        mThumb = mControllerView.findViewById(R.id.thumb);
        mStartPlayButton = mControllerView.findViewById(R.id.start_play);
        mReplayButton = mControllerView.findViewById(R.id.iv_replay);
        mTopContainer = mControllerView.findViewById(R.id.top_container);
        mBackButton = mControllerView.findViewById(R.id.back);
        mBottomContainer = mControllerView.findViewById(R.id.bottom_container);
        mPlayButton = mControllerView.findViewById(R.id.iv_play);
        mFullScreenButton = mControllerView.findViewById(R.id.fullscreen);
        mLockButton = mControllerView.findViewById(R.id.lock);
        mContentText = mControllerView.findViewById(R.id.content_text);

        mThumb.setOnClickListener(this);
        mReplayButton.setOnClickListener(this);
        mBackButton.setOnClickListener(this);
        mPlayButton.setOnClickListener(this);
        mFullScreenButton.setOnClickListener(this);
        mLockButton.setOnClickListener(this);
    }

    public ImageView getThumb() {
        return mThumb;
    }

    /**
     * The article text shown over the video in full screen.
     */
    public void setContentText(String text) {
        mContentText.setText(text);
    }

    public void setContentVisibility(int visibility) {
        mContentText.setVisibility(visibility);
    }

    @Override
    public void setPlayState(int playState) {
        super.setPlayState(playState);
        switch (playState) {
            case BaseIjkVideoView.STATE_IDLE:
            case BaseIjkVideoView.STATE_ERROR:
                hide();
                mThumb.setVisibility(VISIBLE);
                mStartPlayButton.setVisibility(VISIBLE);
                mReplayButton.setVisibility(GONE);
                mPlayButton.setSelected(false);
                break;
            case BaseIjkVideoView.STATE_PREPARING:
                mStartPlayButton.setVisibility(GONE);
                mReplayButton.setVisibility(GONE);
                break;
            case BaseIjkVideoView.STATE_PLAYING:
                mThumb.setVisibility(GONE);
                mStartPlayButton.setVisibility(GONE);
                mReplayButton.setVisibility(GONE);
                mPlayButton.setSelected(true);
                break;
            case BaseIjkVideoView.STATE_PAUSED:
                mPlayButton.setSelected(false);
                break;
            case BaseIjkVideoView.STATE_PLAYBACK_COMPLETED:
                hide();
                mThumb.setVisibility(VISIBLE);
                mStartPlayButton.setVisibility(GONE);
                mReplayButton.setVisibility(VISIBLE);
                mPlayButton.setSelected(false);
                break;
            default:
                break;
        }
    }

    /**
     * In full screen the article text shows; in the list it is hidden with the bars.
     */
    @Override
    public void setPlayerState(int playerState) {
        super.setPlayerState(playerState);
        if (playerState == BaseIjkVideoView.PLAYER_FULL_SCREEN) {
            mFullScreenButton.setSelected(true);
            setContentVisibility(VISIBLE);
        } else {
            mFullScreenButton.setSelected(false);
            setContentVisibility(GONE);
            hide();
        }
    }

    /**
     * Shows the bars (only the lock button while locked); back and lock only in full screen.
     */
    @Override
    public void show() {
        boolean fullScreen = mCurrentPlayerState == BaseIjkVideoView.PLAYER_FULL_SCREEN;
        mLockButton.setVisibility(fullScreen ? VISIBLE : GONE);
        mTopContainer.setVisibility(fullScreen && !mIsLocked ? VISIBLE : GONE);
        mBottomContainer.setVisibility(mIsLocked ? GONE : VISIBLE);
        super.show();
    }

    @Override
    public void hide() {
        mLockButton.setVisibility(GONE);
        mTopContainer.setVisibility(GONE);
        mBottomContainer.setVisibility(GONE);
        super.hide();
    }

    @Override
    protected void doLockUnlock() {
        super.doLockUnlock();
        mLockButton.setSelected(mIsLocked);
        show();
    }
}
