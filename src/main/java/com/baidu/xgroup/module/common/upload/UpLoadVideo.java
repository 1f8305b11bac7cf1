/*
 * Compresses a chosen video on a background thread and then uploads the compressed file to object
 * storage, reporting progress to one listener. Compression scales the frame so its shorter side
 * becomes MIN_VIDEO_PX and reports 0–100 through the shared handler. When compression reports
 * completion, an upload is scheduled one second later, but it runs only if isCanNext is true at
 * that moment. During upload the progress is mapped into 50–100. After the put, the compressed
 * file's first frame is saved and its size stored in width and height. The success callback gets a
 * presigned URL, and the compressed file is deleted on error or completion.
 */
package com.baidu.xgroup.module.common.upload;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.text.TextUtils;

import c.a.a.a.RxUtils;
import c.i.a.VideoCompressor;
import c.i.a.f.VideoCompressListener;

import com.baidu.xgroup.util.FileUtils;
import com.baidu.xgroup.util.LogUtils;
import com.baidu.xgroup.util.SharedPreferenceTools;
import com.baidubce.auth.DefaultBceCredentials;
import com.baidubce.services.bos.BosClient;
import com.baidubce.services.bos.BosClientConfiguration;
import com.baidubce.services.bos.callback.BosProgressCallback;
import com.baidubce.services.bos.model.ObjectMetadata;
import com.baidubce.services.bos.model.PutObjectRequest;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.text.NumberFormat;

public class UpLoadVideo {
    public static final String TAG = "UpLoadHelper------>";

    /**
     * Set only when compression reports a progress of exactly 1; upLoad does nothing until it is
     * true.
     */
    public boolean mCompressVideoFinish;
    /**
     * Guard so only one upload runs at a time; cleared by compressVideo and when the upload stream
     * errors or completes.
     */
    public boolean mStartUpLoad;
    public Context mContext;
    public String mSourceVideoOutputPath;
    public String mCompressVideoOutputPath;

    /**
     * Cached URL of the last successful upload; upLoad returns it directly when asked to upload
     * the source path again.
     */
    public String mVideoUrl;
    public int mCount;
    /**
     * Shared by all instances; progress, success callbacks and the delayed upload runnable are all
     * posted through it.
     */
    public static Handler mHandler = new Handler();
    public String mFirstFramePath;
    /**
     * Hold the target size from the compression thread, then the size of the compressed video's
     * first frame once an upload has run.
     */
    public double width, height;

    public void setCanNext(boolean canNext) {
        isCanNext = canNext;
    }

    /**
     * Must be true when the delayed runnable fires for compression to lead into an upload; reset
     * to false when an upload stream ends.
     */
    public boolean isCanNext;
    public Runnable runnable;

    public UpLoadVideo(Context context) {
        mContext = context;
        mCount = 0;
    }

    /**
     * Returns null when the retriever throws, since the exception is logged and swallowed. The
     * retriever is always released in the finally block.
     */
    private Bitmap getFirstFrameBitmap(String filePath) throws IOException {
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        try {
            media.setDataSource(filePath);
            return media.getFrameAtTime();
        } catch (Exception e) {
            LogUtils.e("获取视频第一帧bitmap失败，Exception：" + e.getMessage());
        } finally {
            media.release();
        }
        return null;
    }


    private int getRotationValue(String videoPath) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        mmr.setDataSource(videoPath);
        return Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
    }

    /**
     * Compression reports progress as a fraction, which is scaled to a whole percent. For example
     * 0.456 gives 45.6, which the formatter rounds to "46", and the listener gets 46.
     */
    private void postVideoProgress(float progress) {
        mHandler.post(() -> {
            if (mOnUpLoadListeners != null) {
                NumberFormat numberFormat = NumberFormat.getInstance();
                numberFormat.setMaximumFractionDigits(0);
                String result = numberFormat.format((float) progress / (float) 1 * 100);
                mOnUpLoadListeners.onProgress(Integer.parseInt(result));
            }
            // Any runnable still pending is removed before a new one is posted, so repeated
            // completion reports leave only one delayed upload queued.
            if (progress == 1d) {
                mCompressVideoFinish = true;
                if (runnable != null) {
                    mHandler.removeCallbacks(runnable);
                }
                runnable = () -> {
                    if (isCanNext) {
                        upLoad(mCompressVideoOutputPath);
                    }
                };
                mHandler.postDelayed(runnable, 1000);
            }
        });
    }

    public ComPressThread mComPressThread;
    public double realWidth = 0;
    public double realHeight = 0;
    public double MIN_VIDEO_PX = 480;
    public String mWidthHeight;

    /**
     * The argument, when not empty, is parsed as "width&height" and skips frame decoding. A thread
     * still running from an earlier call is interrupted before a new one starts. Each call gets a
     * fresh output path.
     */
    public void compressVideo(String mSourceVideoOutputPath, String widthHeight) {
        mWidthHeight  = widthHeight;
        mStartUpLoad = false;
        this.mSourceVideoOutputPath = mSourceVideoOutputPath;
        mCompressVideoOutputPath = FileUtils.getVideoOutPutPath(mContext);
        if (mComPressThread != null) {
            if (mComPressThread.isAlive()) {
                mComPressThread.interrupt();
            }
        }
        mComPressThread = new ComPressThread();
        mComPressThread.start();
    }


    public int getRealWidth() {
        return (int) width;
    }

    public int getRealHeight() {
        return (int) height;
    }

    public String getVideoFrameAtTime() {
        return mFirstFramePath;
    }

    /**
     * Fixes the source size, derives the target size from the rotation, and starts the compressor.
     * Any exception, including a null first frame or bad "w&h" text, is only printed, so no
     * progress or error reaches the listener.
     */
    public class ComPressThread extends Thread {
        public void run() {
            try {
                //第一步 计算压缩之后的视频高度 宽度
                if (TextUtils.isEmpty(mWidthHeight)) {
                    //需要计算
                    Bitmap bitmap = getFirstFrameBitmap(mSourceVideoOutputPath);
                    realWidth = bitmap.getWidth();
                    realHeight = bitmap.getHeight();
                    LogUtils.e("ComPressThread1 h:" +realHeight +",w:"+realWidth);
                } else {
                    //不需要计算
                    String[] wh = mWidthHeight.split("&");
                    realWidth = Integer.parseInt(wh[0]);
                    realHeight = Integer.parseInt(wh[1]);
                    LogUtils.e("ComPressThread2 h:" +realHeight +",w:"+realWidth);
                }

                int rotationValue = getRotationValue(mSourceVideoOutputPath);
                //视频未旋转
                if (rotationValue == 0 || rotationValue == 180) {
                    // If both sides are already at or under MIN_VIDEO_PX, the size is kept as is.
                    if (realWidth > MIN_VIDEO_PX || realHeight > MIN_VIDEO_PX) {
                        //较短的一边缩放为MIN_VIDEO_PX
                        if (realHeight > realWidth) {
                            width = MIN_VIDEO_PX;
                            height = (MIN_VIDEO_PX * realHeight) / realWidth;
                        } else {
                            width = (realWidth * MIN_VIDEO_PX) / realHeight;
                            height = MIN_VIDEO_PX;
                        }
                    } else {
                        width = realWidth;
                        height = realHeight;
                    }
                } else {
                    //视频旋转了90或270度,宽高互换
                    if (realWidth > MIN_VIDEO_PX || realHeight > MIN_VIDEO_PX) {
                        if (realHeight > realWidth) {
                            width = (MIN_VIDEO_PX * realHeight) / realWidth;
                            height = MIN_VIDEO_PX;//视频高度为480
                        } else {
                            width = MIN_VIDEO_PX;
                            height = (realWidth * MIN_VIDEO_PX) / realHeight;
                        }
                    } else {
                        width = realHeight;
                        height = realWidth;

                    }
                }

                VideoCompressor compressor = new VideoCompressor(mContext);
                compressor.inputPath = mSourceVideoOutputPath;
                compressor.outputPath = mCompressVideoOutputPath;
                compressor.bitrate = 1500000;
                // The double targets are truncated, so 853.3 becomes 853.
                compressor.width = (int) width;
                compressor.height = (int) (height);
                compressor.progressListener = new VideoCompressListener() {
                    @Override
                    public void onProgress(float percent) {
                        postVideoProgress(percent);
                    }
                };
                compressor.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public interface OnUpLoadVideoListeners {
        void onSuccess(String url);

        void onProgress(int progress);

        void onError();
    }

    public OnUpLoadVideoListeners mOnUpLoadListeners;

    public void setOnOnUpLoadListeners(OnUpLoadVideoListeners onUpLoadListeners) {
        mOnUpLoadListeners = onUpLoadListeners;
    }

    /**
     * Returns at once until compression has finished. Concurrent calls are dropped through
     * mStartUpLoad.
     */
    public void upLoad(final String path) {
        if (!mCompressVideoFinish) {
            return;
        }
        //已经上传过源视频时,直接返回之前得到的视频地址
        if (path.equals(mSourceVideoOutputPath)) {
            if (!TextUtils.isEmpty(mVideoUrl) && mOnUpLoadListeners != null) {
                mOnUpLoadListeners.onSuccess(mVideoUrl);
                return;
            }
        }

        //上传服务器是个耗时操作,不再多次上传
        if (mStartUpLoad) {
            return;
        }
        // Set before the stream is created, so a second call made while this upload runs returns
        // early.
        mStartUpLoad = true;
        RxUtils.applySchedulers(Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> objectObservableEmitter) {
                try {
                    BosClientConfiguration config = new BosClientConfiguration();
                    config.setCredentials(new DefaultBceCredentials("YOUR_ACCESS_KEY_ID", "YOUR_SECRET_ACCESS_KEY"));
                    config.setEndpoint("https://bj.bcebos.com");
                    BosClient client = new BosClient(config);
                    File file = new File(mCompressVideoOutputPath);
                    // Key combines the device id from preferences with the current time in
                    // milliseconds, so repeated uploads from one device get distinct names.
                    String objectKey = SharedPreferenceTools.getInstance().getCuid() + "_" + System.currentTimeMillis() + ".mp4";
                    PutObjectRequest request = new PutObjectRequest("xgroup-android", objectKey, file);
                    ObjectMetadata metadata = new ObjectMetadata();
                    metadata.setContentType("text/plain");
                    request.setObjectMetadata(metadata);
                    request.setProgressCallback(new BosProgressCallback<PutObjectRequest>() {
                        // Upload progress fills the second half of the bar. For 30 of 60 bytes the
                        // result is "50", and the listener gets 50 + 50/2 = 75.
                        public void onProgress(PutObjectRequest o, long progress, long total) {
                            NumberFormat numberFormat = NumberFormat.getInstance();
                            numberFormat.setMaximumFractionDigits(0);
                            String result = numberFormat.format((float) progress / (float) total * 100);
                            mHandler.post(new Runnable() {
                                public void run() {
                                    int progressPos = 50 + Integer.parseInt(result) / 2;
                                    if (mOnUpLoadListeners != null) {
                                        mOnUpLoadListeners.onProgress(progressPos);
                                    }
                                }
                            });
                        }
                    });
                    URL url = null;
                    // Failures of the put, the URL generation or the frame capture are only logged
                    // here. The URL then stays null, an empty string is emitted, and the stream
                    // completes without onSuccess or onError.
                    try {
                        client.putObject(request);
                        url = client.generatePresignedUrl("xgroup-android", objectKey, -1);
                        // The frame is taken from the compressed file, so width and height now
                        // reflect the encoded output rather than the computed target.
                        Bitmap bitmap = getFirstFrameBitmap(mCompressVideoOutputPath);
                        if (bitmap != null) {
                            mFirstFramePath = FileUtils.saveBitmap(bitmap);
                            width = bitmap.getWidth();
                            height = bitmap.getHeight();
                        }
                        LogUtils.e("缩略图 h:" +height +",w" + width);
                    } catch (Exception e) {
                        LogUtils.d("Error Message: " + e.getMessage());
                        e.printStackTrace();
                    }

                    objectObservableEmitter.onNext(url != null ? url.toString() : "");
                    objectObservableEmitter.onComplete();
                } catch (Exception e) {
                    objectObservableEmitter.onError(e);
                }
            }
        })).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(String url) {
                // An empty URL is ignored, and mVideoUrl is cached only on the handler, just
                // before onSuccess.
                if (!TextUtils.isEmpty(url) && mOnUpLoadListeners != null) {
                    mHandler.post(new Runnable() {
                        public void run() {
                            mVideoUrl = url;
                            if (mOnUpLoadListeners != null) {
                                mOnUpLoadListeners.onSuccess(url);
                                LogUtils.d(TAG + "upLoadVideo" + "onSuccess");
                            }
                        }
                    });
                }
            }

            @Override
            public void onError(Throwable e) {
                // Reached only when the outer try fails, for example while building the client or
                // request. The temporary file is removed and flags reset so a later compression
                // can upload again.
                FileUtils.deleteFile(mCompressVideoOutputPath);
                mStartUpLoad = false;
                isCanNext = false;
                if (mOnUpLoadListeners != null) {
                    mOnUpLoadListeners.onError();
                }
            }

            @Override
            public void onComplete() {
                // Both completion paths delete the compressed file, so a later upload needs a new
                // compressVideo run.
                FileUtils.deleteFile(mCompressVideoOutputPath);
                mStartUpLoad = false;
                isCanNext = false;
            }
        });
    }

}
