/*
 * Sends the picture in two requests: a synchronous Retrofit upload, then a lookup of the image URL
 * by the returned img id. The file's RequestBody is wrapped in ProgressRequestBody, which counts
 * bytes as OkHttp writes them and posts percentages through a main-looper Handler. The upload
 * response goes to BaseUploadCall, and only its success path starts queryImageUrl. Progress calls
 * therefore come during the first request, and the outcome comes once from one of four exits: HTTP
 * failure, upload error, query error or query result.
 */
package com.baidu.xgroup.module.common.upload;

import android.os.Handler;
import android.os.Looper;

import c.a.a.a.RxUtils;

import com.baidu.xgroup.base.BaseImageObserver;
import com.baidu.xgroup.base.BaseUploadCall;
import com.baidu.xgroup.base.Callback;
import com.baidu.xgroup.data.RepositoryProvider;
import com.baidu.xgroup.data.net.response.BaseUploadEntity;
import com.baidu.xgroup.data.net.response.ImageListUrlResult;
import com.baidu.xgroup.data.net.response.UpLoadResult;
import com.baidu.xgroup.data.source.ImageLoadRepository;
import com.baidu.xgroup.data.source.TingRepository;
import com.baidu.xgroup.util.LogUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Uploads one local picture to the image server (xgroup/img/upload/), then asks the server for
 * its URL (xgroup/img/query). Listener callbacks run on the main thread: onProgress while the
 * bytes are sent (0–100), then onSuccess(imgId, imgUrl) followed by onComplete(), or onError().
 */
public class UpLoadPicture {
    public static final String TAG = "UpLoadPicture------>";

    /**
     * app_id query value of this app's uploads on the image server.
     */
    public static final int APP_ID = 1;

    public interface OnUpLoadPictureListeners {
        void onSuccess(String imgId, String imgUrl);

        void onError();

        void onProgress(int progress);

        void onComplete();
    }

    /**
     * height and width are the picture's original size in px (origin_height / origin_width); with
     * both 0 the picture is sent without them.
     */
    public void upLoad(String localPath, final OnUpLoadPictureListeners listener, int height, int width) {
        File file = new File(localPath);
        // Looks only at the extension, so "a.png" gives "image/png". An unknown extension gives
        // null, and the body is then sent as image/jpeg.
        String type = URLConnection.guessContentTypeFromName(file.getName());
        // The Handler is built here on the main looper because writeTo runs on the thread
        // executing the request, and progress must reach the UI thread.
        RequestBody body = new ProgressRequestBody(
                RequestBody.create(MediaType.parse(type != null ? type : "image/jpeg"), file), listener,
                new Handler(Looper.getMainLooper()));
        TingRepository repository = RepositoryProvider.generateTingRepository();
        // The short overload is used only when both sizes are 0. Height 0 with width 800 still
        // sends both values.
        final Call<BaseUploadEntity<UpLoadResult>> call = (height == 0 && width == 0)
                ? repository.upLoadPicture(body, APP_ID)
                : repository.upLoadPicture(body, APP_ID, height, width);
        // execute() blocks, so it is wrapped in fromCallable to run on the scheduler chosen by
        // applySchedulers. A network IOException arrives in onError below.
        RxUtils.applySchedulers(Observable.fromCallable(new Callable<Response<BaseUploadEntity<UpLoadResult>>>() {
            @Override
            public Response<BaseUploadEntity<UpLoadResult>> call() throws Exception {
                return call.execute();
            }
        })).subscribe(new Observer<Response<BaseUploadEntity<UpLoadResult>>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Response<BaseUploadEntity<UpLoadResult>> response) {
                // Retrofit leaves body() null for non-2xx responses, so an HTTP failure is logged
                // with its status code and ends the upload here.
                if (response.body() == null) {
                    LogUtils.e(TAG + "upLoad http " + response.code());
                    listener.onError();
                    return;
                }
                // The parsed body is handed straight to BaseUploadCall, which reports either the
                // UpLoadResult or a code and message to this Callback.
                new BaseUploadCall<UpLoadResult>(new Callback<UpLoadResult>() {
                    @Override
                    public void onSuccess(UpLoadResult data) {
                        queryImageUrl(data.getImg_id(), listener);
                    }

                    @Override
                    public void onError(int code, String errorMsg) {
                        LogUtils.e(TAG + "upLoad " + code + " " + errorMsg);
                        listener.onError();
                    }
                }).onSuccess(response.body());
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.e(TAG + "upLoad " + e.getMessage());
                listener.onError();
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private void queryImageUrl(final String imgId, final OnUpLoadPictureListeners listener) {
        ImageLoadRepository.getInstance().queryImageUrl(imgId)
                .subscribe(new BaseImageObserver<ImageListUrlResult>(new Callback<ImageListUrlResult>() {
                    @Override
                    public void onSuccess(ImageListUrlResult data) {
                        List<ImageListUrlResult.ImageInfo> infos = data == null ? null : data.getImgInfo();
                        // Only the first ImageInfo is used. A null result, an empty list or a
                        // status other than 0 all count as failure.
                        if (infos == null || infos.isEmpty() || infos.get(0).getStatus() != 0) {
                            listener.onError();
                            return;
                        }
                        // onComplete follows only a successful URL lookup, never an error.
                        listener.onSuccess(imgId, infos.get(0).getImgUrl());
                        listener.onComplete();
                    }

                    @Override
                    public void onError(int code, String errorMsg) {
                        LogUtils.e(TAG + "queryImageUrl " + code + " " + errorMsg);
                        listener.onError();
                    }
                }));
    }

    /**
     * Passes the picture's bytes through and reports the share sent so far to onProgress.
     */
    private static class ProgressRequestBody extends RequestBody {
        private final RequestBody mDelegate;
        private final OnUpLoadPictureListeners mListener;
        private final Handler mHandler;

        ProgressRequestBody(RequestBody delegate, OnUpLoadPictureListeners listener, Handler handler) {
            mDelegate = delegate;
            mListener = listener;
            mHandler = handler;
        }

        @Override
        public MediaType contentType() {
            return mDelegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return mDelegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // For a file body this is the file length. If the delegate reports 0 or a negative
            // length, every write reports 100 (see below).
            final long total = contentLength();
            // The ForwardingSink sees every chunk on its way to the real sink. Wrapping it in
            // Okio.buffer gives the delegate the BufferedSink it needs, and each writeTo call
            // starts its own counters at 0.
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                long written;
                int last = -1;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    // The multiplication is done in long to avoid overflow. For example, total
                    // 2000 written in 512-byte chunks gives 25, 51, 76 and then 100.
                    final int progress = total > 0 ? (int) (written * 100 / total) : 100;
                    // last starts at -1, so the first chunk always posts. After that, a post is
                    // made only when the whole percent changes, which keeps small chunks from
                    // flooding the main thread.
                    if (progress != last) {
                        last = progress;
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // progress is a final local, so each Runnable reports the value
                                // from its own write, even if it runs later.
                                mListener.onProgress(progress);
                            }
                        });
                    }
                }
            });
            mDelegate.writeTo(counting);
            // Without this flush, bytes still held in the buffer might not reach the network sink,
            // and the last percentage would not be posted before writeTo returns.
            counting.flush();
        }
    }
}
