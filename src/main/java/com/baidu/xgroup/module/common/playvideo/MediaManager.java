package com.baidu.xgroup.module.common.playvideo;

import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * Plays chat voice messages through one shared MediaPlayer, so only one voice plays at a time.
 */
public class MediaManager {

    public static MediaPlayer mMediaPlayer;

    /**
     * Plays a voice from a local path or a URL, stopping the one playing. The player is prepared
     * asynchronously and starts when ready. onCompletionListener also hears of a failure, so the
     * caller can end its playing state.
     */
    public static void playSound(String path, MediaPlayer.OnCompletionListener onCompletionListener) {
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
        } else {
            mMediaPlayer.reset();
        }
        try {
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setOnCompletionListener(onCompletionListener);
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            mMediaPlayer.setDataSource(path);
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            mMediaPlayer.reset();
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(mMediaPlayer);
            }
        }
    }

    /**
     * Stops whatever is playing. The player is kept for the next playSound.
     */
    public static void reset() {
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
        }
    }

    /**
     * Frees the player, e.g. when the chat screen is destroyed.
     */
    public static void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }
}
