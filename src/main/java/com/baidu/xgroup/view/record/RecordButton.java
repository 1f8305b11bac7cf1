/*
 * Touch events drive a MediaRecorder: DOWN starts it, MOVE toggles the cancel flag and label, and
 * UP or CANCEL end it through finishRecord or cancelRecord, both of which go through stopRecord. A
 * delayed runnable posted at start calls finishRecord at the time limit. The recorder, file path,
 * start time and two flags are shared across these steps, and mRecording gates every step after
 * DOWN.
 */
package com.baidu.xgroup.view.record;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.Toast;

import com.baidu.xgroup.R;
import com.baidu.xgroup.util.DisplayUtils;
import com.baidu.xgroup.util.FileUtils;
import com.baidu.xgroup.util.ToastUtils;

import java.io.File;

/**
 * Hold-to-talk button of the chat: recording runs while it is held (at most MAX_SECONDS) into the
 * app's cache folder. Releasing it hands the file and its whole seconds to the listener; sliding
 * up and releasing cancels, and a press under one second is dropped.
 */
public class RecordButton extends Button {
    public static final int MAX_SECONDS = 60;

    public MediaRecorder mRecorder;
    public String mFilePath;
    public long mStartTime;
    public boolean mRecording;
    public boolean mWantCancel;
    public OnFinishedRecordListener mOnFinishedRecordListener;

    public interface OnFinishedRecordListener {
        /**
         * @param audioPath the recorded file
         * @param time      its length in whole seconds (1 to MAX_SECONDS)
         */
        void onFinishedRecord(String audioPath, int time);
    }

    /**
     * Once it has run, mRecording is false, so the later ACTION_UP is ignored.
     */
    public Runnable mTimeUp = new Runnable() {
        @Override
        public void run() {
            finishRecord();
        }
    };

    public RecordButton(Context context) {
        super(context);
        setText(R.string.record_button_normal);
    }

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText(R.string.record_button_normal);
    }

    public RecordButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setText(R.string.record_button_normal);
    }

    public void setOnFinishedRecordListener(OnFinishedRecordListener listener) {
        mOnFinishedRecordListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The super call keeps the pressed state; returning true claims the gesture so MOVE and UP
        // keep arriving here.
        super.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startRecord();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mRecording) {
                    // Sliding more than 50 dp above the button means cancel.
                    boolean wantCancel = event.getY() < -DisplayUtils.dip2px(getContext(), 50);
                    // The label changes only when the state flips, not on every move.
                    if (wantCancel != mWantCancel) {
                        mWantCancel = wantCancel;
                        setText(wantCancel ? R.string.record_button_cancel : R.string.record_button_recording);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mRecording) {
                    if (mWantCancel) {
                        cancelRecord();
                    } else {
                        finishRecord();
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mRecording) {
                    cancelRecord();
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void startRecord() {
        File dir = new File(getContext().getCacheDir(), "audio");
        dir.mkdirs();
        mFilePath = new File(dir, "voice_" + System.currentTimeMillis() + ".m4a").getAbsolutePath();
        mRecorder = new MediaRecorder();
        try {
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mRecorder.setOutputFile(mFilePath);
            mRecorder.prepare();
            mRecorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            mRecorder.release();
            mRecorder = null;
            FileUtils.deleteFile(mFilePath);
            ToastUtils.showText(getContext(), R.string.record_fail, Toast.LENGTH_SHORT);
            return;
        }
        mRecording = true;
        mWantCancel = false;
        mStartTime = SystemClock.elapsedRealtime();
        setText(R.string.record_button_recording);
        postDelayed(mTimeUp, MAX_SECONDS * 1000L);
    }

    /**
     * Stops the recorder; false when it recorded nothing usable.
     */
    private boolean stopRecord() {
        // Removing the time-up callback first keeps it from finishing a recording that already
        // ended.
        removeCallbacks(mTimeUp);
        mRecording = false;
        setText(R.string.record_button_normal);
        boolean ok = true;
        try {
            // MediaRecorder.stop throws a RuntimeException when no valid data was captured, e.g. a
            // stop right after start.
            mRecorder.stop();
        } catch (RuntimeException e) {
            ok = false;
        }
        mRecorder.release();
        mRecorder = null;
        return ok;
    }

    private void finishRecord() {
        long duration = SystemClock.elapsedRealtime() - mStartTime;
        boolean ok = stopRecord();
        // This check comes before the stop result, so a sub-second press shows the too-short
        // message even when stop also failed.
        if (duration < 1000) {
            FileUtils.deleteFile(mFilePath);
            ToastUtils.showText(getContext(), R.string.record_too_short, Toast.LENGTH_SHORT);
            return;
        }
        if (!ok) {
            FileUtils.deleteFile(mFilePath);
            ToastUtils.showText(getContext(), R.string.record_fail, Toast.LENGTH_SHORT);
            return;
        }
        // Rounds to the nearest second, capped at MAX_SECONDS: 1.4 s gives 1, 2.5 s gives 3;
        // duration is at least 1000 ms here, so the result is at least 1.
        int seconds = (int) Math.min(MAX_SECONDS, Math.round(duration / 1000.0));
        if (mOnFinishedRecordListener != null) {
            mOnFinishedRecordListener.onFinishedRecord(mFilePath, seconds);
        }
    }

    private void cancelRecord() {
        // The stop result is ignored; the file is deleted either way.
        stopRecord();
        FileUtils.deleteFile(mFilePath);
    }
}
