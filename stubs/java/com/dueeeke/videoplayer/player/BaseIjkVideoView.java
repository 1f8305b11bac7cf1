// Stand-in for DKPlayer's BaseIjkVideoView (com.dueeeke.videoplayer 2.x; not served by any registry). The library played
// through ijkplayer; this stand-in hands playback to Android's android.media.MediaPlayer.
// Own code written from the callers: the player half of the video view (url, start/pause/resume/replay/release, mute,
// play state and screen state passed on to the attached controller, back key).
package com.dueeeke.videoplayer.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Surface;
import android.widget.FrameLayout;

import com.dueeeke.videoplayer.controller.BaseVideoController;
import com.dueeeke.videoplayer.controller.MediaPlayerControl;

public abstract class BaseIjkVideoView extends FrameLayout implements MediaPlayerControl,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnVideoSizeChangedListener {

    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;
    public static final int STATE_BUFFERING = 6;
    public static final int STATE_BUFFERED = 7;

    public static final int PLAYER_NORMAL = 10;
    public static final int PLAYER_FULL_SCREEN = 11;

    protected MediaPlayer mMediaPlayer;
    protected BaseVideoController mVideoController;
    protected String mCurrentUrl;
    protected long mCurrentPosition;
    protected int mCurrentPlayState = STATE_IDLE;
    protected int mCurrentPlayerState = PLAYER_NORMAL;
    protected boolean mIsFullScreen;
    protected boolean mIsMute;
    protected boolean mIsLocked;
    protected int mBufferedPercentage;
    protected boolean mAddToVideoViewManager;
    /** Where the video is drawn; set by the view half once its surface exists. */
    protected Surface mSurface;

    public BaseIjkVideoView(Context context) {
        super(context);
    }

    public BaseIjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseIjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Prepares the view that shows the video before playback starts. */
    protected abstract void addDisplay();

    /** The video's size became known. */
    protected abstract void onVideoSizeKnown(int width, int height);

    public void setUrl(String url) {
        mCurrentUrl = url;
    }

    /** Registers this view with VideoViewManager when it starts, so only one video plays at a time. */
    public void addToVideoViewManager() {
        mAddToVideoViewManager = true;
    }

    @Override
    public void start() {
        if (mCurrentPlayState == STATE_IDLE) {
            if (mAddToVideoViewManager) {
                VideoViewManager manager = VideoViewManager.instance();
                if (manager.getCurrentVideoPlayer() != this) {
                    manager.releaseVideoPlayer();
                    manager.setCurrentVideoPlayer(this);
                }
            }
            startPrepare();
        } else if (isInPlaybackState()) {
            mMediaPlayer.start();
            setPlayState(STATE_PLAYING);
        }
        setKeepScreenOn(true);
    }

    protected void startPrepare() {
        if (TextUtils.isEmpty(mCurrentUrl)) {
            return;
        }
        addDisplay();
        releasePlayer();
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnErrorListener(this);
        mMediaPlayer.setOnInfoListener(this);
        mMediaPlayer.setOnBufferingUpdateListener(this);
        mMediaPlayer.setOnVideoSizeChangedListener(this);
        // MediaPlayer.setDataSource and prepareAsync can throw, for example on an unreadable URI
        // or a player in the wrong state; the catch frees the player and reports STATE_ERROR
        // instead of letting the exception reach the caller.
        try {
            mMediaPlayer.setDataSource(getContext(), Uri.parse(mCurrentUrl));
            if (mSurface != null) {
                mMediaPlayer.setSurface(mSurface);
            }
            mMediaPlayer.prepareAsync();
            setPlayState(STATE_PREPARING);
        } catch (Exception e) {
            releasePlayer();
            setPlayState(STATE_ERROR);
        }
    }

    /** Gives the player the surface to draw on (also when it arrives after the player was made). */
    protected void setSurface(Surface surface) {
        mSurface = surface;
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void pause() {
        if (isPlaying()) {
            mMediaPlayer.pause();
            setPlayState(STATE_PAUSED);
            setKeepScreenOn(false);
        }
    }

    public void resume() {
        if (isInPlaybackState() && !mMediaPlayer.isPlaying()) {
            mMediaPlayer.start();
            setPlayState(STATE_PLAYING);
            setKeepScreenOn(true);
        }
    }

    /** Stops and frees the player; start() begins again. */
    public void stopPlayback() {
        releasePlayer();
        setPlayState(STATE_IDLE);
        setKeepScreenOn(false);
    }

    /** Frees the player and forgets the position. */
    public void release() {
        releasePlayer();
        mCurrentPosition = 0;
        setPlayState(STATE_IDLE);
        setKeepScreenOn(false);
    }

    private void releasePlayer() {
        if (mMediaPlayer != null) {
            MediaPlayer player = mMediaPlayer;
            mMediaPlayer = null;
            try {
                player.release();
            } catch (RuntimeException ignored) {
            }
        }
    }

    @Override
    public void replay(boolean resetPosition) {
        if (resetPosition) {
            mCurrentPosition = 0;
        }
        startPrepare();
        setKeepScreenOn(true);
    }

    public void setMute(boolean isMute) {
        mIsMute = isMute;
        if (mMediaPlayer != null) {
            float volume = isMute ? 0f : 1f;
            mMediaPlayer.setVolume(volume, volume);
        }
    }

    @Override
    public void setLock(boolean isLocked) {
        mIsLocked = isLocked;
    }

    public void setVideoController(BaseVideoController videoController) {
        mVideoController = videoController;
        if (videoController != null) {
            videoController.setMediaPlayer(this);
            videoController.setPlayState(mCurrentPlayState);
            videoController.setPlayerState(mCurrentPlayerState);
        }
    }

    protected boolean isInPlaybackState() {
        return mMediaPlayer != null && mCurrentPlayState != STATE_ERROR && mCurrentPlayState != STATE_IDLE
                && mCurrentPlayState != STATE_PREPARING && mCurrentPlayState != STATE_PLAYBACK_COMPLETED;
    }

    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && mMediaPlayer.isPlaying();
    }

    @Override
    public long getDuration() {
        return isInPlaybackState() ? mMediaPlayer.getDuration() : 0;
    }

    @Override
    public long getCurrentPosition() {
        return isInPlaybackState() ? mMediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public void seekTo(long position) {
        if (isInPlaybackState()) {
            // MediaPlayer.seekTo takes milliseconds as an int, so the long position is narrowed
            // here.
            mMediaPlayer.seekTo((int) position);
        }
    }

    @Override
    public int getBufferPercentage() {
        return mMediaPlayer != null ? mBufferedPercentage : 0;
    }

    @Override
    public boolean isFullScreen() {
        return mIsFullScreen;
    }

    protected void setPlayState(int playState) {
        mCurrentPlayState = playState;
        if (mVideoController != null) {
            mVideoController.setPlayState(playState);
        }
    }

    protected void setPlayerState(int playerState) {
        mCurrentPlayerState = playerState;
        if (mVideoController != null) {
            mVideoController.setPlayerState(playerState);
        }
    }

    /** Back key; true when the controller handled it. */
    public boolean onBackPressed() {
        return mVideoController != null && mVideoController.onBackPressed();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        setPlayState(STATE_PREPARED);
        setMute(mIsMute);
        if (mCurrentPosition > 0) {
            mp.seekTo((int) mCurrentPosition);
        }
        mp.start();
        setPlayState(STATE_PLAYING);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mCurrentPosition = 0;
        setPlayState(STATE_PLAYBACK_COMPLETED);
        setKeepScreenOn(false);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        setPlayState(STATE_ERROR);
        setKeepScreenOn(false);
        // Returning true tells MediaPlayer the error is handled, so it does not go on to call
        // onCompletion.
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // MediaPlayer reports stalls through these two info codes; when buffering ends, the state
        // goes back to STATE_PLAYING if playback runs on, else to STATE_BUFFERED.
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            setPlayState(STATE_BUFFERING);
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            setPlayState(mp.isPlaying() ? STATE_PLAYING : STATE_BUFFERED);
        }
        return true;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        mBufferedPercentage = percent;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        onVideoSizeKnown(width, height);
    }
}
