/*
 * Drives a camera preview and a MediaRecorder from one SurfaceView. The camera opens when the
 * surface is created and is released when it is destroyed; startRecord unlocks it and hands it to
 * a new recorder, and stopRecord stops the recorder and locks the camera back for preview.
 * mRecording decides what a button tap does, and finishRecord turns a stopped recording into the
 * activity result, or deletes the file when it is under a second or failed.
 */
package com.baidu.xgroup.module.ting.publish;

import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.baidu.xgroup.R;
import com.baidu.xgroup.util.FileUtils;
import com.baidu.xgroup.util.ToastUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Records a short video with the back camera into the app's cache folder: tap to start, tap again
 * (or reach MAX_SECONDS) to stop. The result Intent carries the video as a one-item LocalMedia list
 * (read with PictureSelector.obtainMultipleResult) and its size as "w&h" under RECORD_WIDHT_HEIGHT.
 */
public class WXRecordActivity extends AppCompatActivity implements SurfaceHolder.Callback, View.OnClickListener {
    /**
     * The value under this key is the recorded frame size, for example "640&480".
     */
    public static final String RECORD_WIDHT_HEIGHT = "RECORD_WIDHT_HEIGHT";
    /**
     * Passed to setMaxDuration in milliseconds: 60 * 1000 = 60000; reaching it stops the recording
     * through the info listener.
     */
    public static final int MAX_SECONDS = 60;
    /**
     * Encoded frame size; the orientation hint only adds rotation for playback, so these stored
     * dimensions stay 640 by 480.
     */
    public static final int VIDEO_WIDTH = 640;
    public static final int VIDEO_HEIGHT = 480;
    /**
     * The screen is portrait and the back camera's sensor lies landscape.
     */
    public static final int ORIENTATION_DEGREES = 90;

    public SurfaceView mSurfaceView;
    public SurfaceHolder mSurfaceHolder;
    public Button mRecordButton;
    public Camera mCamera;
    public MediaRecorder mRecorder;
    public String mVideoPath;
    /**
     * Taken from elapsedRealtime, so the duration check is not affected by changes to the wall
     * clock.
     */
    public long mStartTime;
    /**
     * Set only after the recorder has started; cleared at the top of stopRecord.
     */
    public boolean mRecording;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wx_record_activity_layout);
        mSurfaceView = findViewById(R.id.record_surface_view);
        mRecordButton = findViewById(R.id.record_button);
        mRecordButton.setOnClickListener(this);
        mSurfaceHolder = mSurfaceView.getHolder();
        mSurfaceHolder.addCallback(this);
    }

    @Override
    public void onClick(View v) {
        if (mRecording) {
            finishRecord();
        } else {
            startRecord();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Camera.open() returns the first back-facing camera, or null when there is none; the
            // null then fails the next call and lands in the catch.
            mCamera = Camera.open();
            mCamera.setDisplayOrientation(ORIENTATION_DEGREES);
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
            releaseCamera();
            ToastUtils.showText(this, R.string.wx_record_fail, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The surface goes away when the screen is left, so the camera is freed here and reopened
        // in surfaceCreated.
        releaseCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen drops a recording in progress.
        if (mRecording) {
            stopRecord();
            FileUtils.deleteFile(mVideoPath);
        }
    }

    private void startRecord() {
        File dir = new File(getCacheDir(), "video");
        dir.mkdirs();
        // A timestamped name keeps each recording distinct in the cache folder.
        mVideoPath = new File(dir, "record_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
        mRecorder = new MediaRecorder();
        try {
            // MediaRecorder can only use the camera once it is unlocked; it is locked again after
            // stop or on failure.
            mCamera.unlock();
            mRecorder.setCamera(mCamera);
            // MediaRecorder needs this order: sources, then output format, then encoders and
            // sizes, then prepare and start; calls out of order throw IllegalStateException.
            mRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            mRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mRecorder.setVideoSize(VIDEO_WIDTH, VIDEO_HEIGHT);
            // 1,500,000 bits per second gives roughly 11 MB of video for a full 60-second clip.
            mRecorder.setVideoEncodingBitRate(1500000);
            mRecorder.setOrientationHint(ORIENTATION_DEGREES);
            mRecorder.setMaxDuration(MAX_SECONDS * 1000);
            mRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
                @Override
                public void onInfo(MediaRecorder mr, int what, int extra) {
                    // The mRecording check keeps a tap that already stopped the recording from
                    // running finishRecord a second time.
                    if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED && mRecording) {
                        finishRecord();
                    }
                }
            });
            mRecorder.setOutputFile(mVideoPath);
            mRecorder.setPreviewDisplay(mSurfaceHolder.getSurface());
            mRecorder.prepare();
            mRecorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            // Releasing the half-set recorder and relocking the camera returns to plain preview,
            // so another tap can retry.
            mRecorder.release();
            mRecorder = null;
            if (mCamera != null) {
                mCamera.lock();
            }
            FileUtils.deleteFile(mVideoPath);
            ToastUtils.showText(this, R.string.wx_record_fail, Toast.LENGTH_SHORT);
            return;
        }
        mRecording = true;
        mStartTime = SystemClock.elapsedRealtime();
        mRecordButton.setText(R.string.wx_record_stop);
    }

    /**
     * Stops the recorder and gives the camera back to the preview; false when nothing usable was
     * recorded.
     */
    private boolean stopRecord() {
        mRecording = false;
        mRecordButton.setText(R.string.wx_record_start);
        boolean ok = true;
        try {
            // stop throws a RuntimeException when no valid data was recorded, for example when
            // stopped right after starting.
            mRecorder.stop();
        } catch (RuntimeException e) {
            ok = false;
        }
        mRecorder.release();
        mRecorder = null;
        mCamera.lock();
        return ok;
    }

    private void finishRecord() {
        // A 700 ms clip, for example, gets the too-short toast and is deleted even when the stop
        // succeeded, since this check comes first.
        long duration = SystemClock.elapsedRealtime() - mStartTime;
        boolean ok = stopRecord();
        if (duration < 1000) {
            FileUtils.deleteFile(mVideoPath);
            ToastUtils.showText(this, R.string.wx_record_too_short, Toast.LENGTH_SHORT);
            return;
        }
        if (!ok) {
            FileUtils.deleteFile(mVideoPath);
            ToastUtils.showText(this, R.string.wx_record_fail, Toast.LENGTH_SHORT);
            return;
        }
        LocalMedia media = new LocalMedia();
        media.setPath(mVideoPath);
        // The video/ prefix marks the item as a video for checks such as the publish grid's
        // isVideo.
        media.setPictureType("video/mp4");
        List<LocalMedia> result = new ArrayList<>();
        result.add(media);
        // putIntentResult wraps the list so obtainMultipleResult can read it back in the caller.
        Intent data = PictureSelector.putIntentResult(result);
        data.putExtra(RECORD_WIDHT_HEIGHT, VIDEO_WIDTH + "&" + VIDEO_HEIGHT);
        setResult(RESULT_OK, data);
        finish();
    }

    private void releaseCamera() {
        if (mCamera != null) {
            // mCamera is set to null afterwards, so calling this again does nothing.
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }
}
