// Stand-in for DKPlayer's VideoViewManager (com.dueeeke.videoplayer 2.x; not served by any registry).
// Own code written from the callers: remembers the one player view that is playing (players added with
// addToVideoViewManager() register here when they start, releasing the previous one) for back-key, pause/resume
// and release handling.
package com.dueeeke.videoplayer.player;

public class VideoViewManager {
    private static VideoViewManager sInstance;
    private BaseIjkVideoView mPlayer;

    private VideoViewManager() {
    }

    public static synchronized VideoViewManager instance() {
        if (sInstance == null) {
            sInstance = new VideoViewManager();
        }
        return sInstance;
    }

    void setCurrentVideoPlayer(BaseIjkVideoView player) {
        mPlayer = player;
    }

    public BaseIjkVideoView getCurrentVideoPlayer() {
        return mPlayer;
    }

    public void releaseVideoPlayer() {
        if (mPlayer != null) {
            BaseIjkVideoView player = mPlayer;
            mPlayer = null;
            player.release();
        }
    }

    /** Passes the back key to the current player; true when it handled it. */
    public boolean onBackPressed() {
        return mPlayer != null && mPlayer.onBackPressed();
    }
}
