// Stand-in for DKPlayer's MediaPlayerControl (com.dueeeke.videoplayer 2.x; not served by any registry).
// Own code written from the callers: what a controller may ask of the player view it is attached to.
package com.dueeeke.videoplayer.controller;

public interface MediaPlayerControl {
    void start();

    void pause();

    boolean isPlaying();

    long getDuration();

    long getCurrentPosition();

    void seekTo(long position);

    int getBufferPercentage();

    boolean isFullScreen();

    void startFullScreen();

    void stopFullScreen();

    /** Plays again from the start (resetPosition) or from the last position. */
    void replay(boolean resetPosition);

    void setLock(boolean isLocked);
}
