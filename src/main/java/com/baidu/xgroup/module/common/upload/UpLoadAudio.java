/*
 * Builds a fresh BOS client for each upload and puts the local file under a key made from the
 * device cuid, the current time and the file's suffix. It then emits a presigned URL for that key
 * from inside an Observable, which RxUtils.applySchedulers wraps. The Observer passes that one
 * URL, or the failure, to the listener. No state is kept between calls, so concurrent uploads do
 * not share a client.
 */
package com.baidu.xgroup.module.common.upload;

import c.a.a.a.RxUtils;

import com.baidu.xgroup.util.LogUtils;
import com.baidu.xgroup.util.SharedPreferenceTools;
import com.baidubce.auth.DefaultBceCredentials;
import com.baidubce.services.bos.BosClient;
import com.baidubce.services.bos.BosClientConfiguration;
import com.baidubce.services.bos.model.ObjectMetadata;
import com.baidubce.services.bos.model.PutObjectRequest;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.net.URL;

/**
 * Uploads a recorded chat voice to BOS, the store the chat videos go to (see UpLoadVideo), and
 * hands back its URL, which the chat sends as voice_id and plays. Listener callbacks run on the
 * main thread. The local file is left to the caller.
 */
public class UpLoadAudio {
    public static final String TAG = "UpLoadAudio------>";

    public interface OnUpLoadAudioListeners {
        void onSuccess(String id);

        void onError();
    }

    /**
     * localPath must name a readable file. An unreadable path makes putObject throw, and the error
     * reaches listener.onError rather than the caller.
     */
    public void upLoad(final String localPath, final OnUpLoadAudioListeners listener) {
        RxUtils.applySchedulers(Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) {
                // Declared outside the try so the finally block can shut the client down whether
                // the put succeeded or threw.
                BosClient client = null;
                try {
                    BosClientConfiguration config = new BosClientConfiguration();
                    config.setCredentials(new DefaultBceCredentials("YOUR_ACCESS_KEY_ID", "YOUR_SECRET_ACCESS_KEY"));
                    config.setEndpoint("https://bj.bcebos.com");
                    client = new BosClient(config);
                    File file = new File(localPath);
                    String name = file.getName();
                    // lastIndexOf keeps only the last extension, dot included: "a.voice.m4a" gives
                    // ".m4a", and a name with no dot gives "".
                    String suffix = name.lastIndexOf('.') >= 0 ? name.substring(name.lastIndexOf('.')) : "";
                    // With cuid "abc" and a clock of 1234 ms, "v.m4a" is stored as "abc_1234.m4a".
                    String objectKey = SharedPreferenceTools.getInstance().getCuid() + "_" + System.currentTimeMillis() + suffix;
                    PutObjectRequest request = new PutObjectRequest("xgroup-android", objectKey, file);
                    ObjectMetadata metadata = new ObjectMetadata();
                    // The content type is fixed and does not follow the suffix found above.
                    metadata.setContentType("audio/mp4");
                    request.setObjectMetadata(metadata);
                    client.putObject(request);
                    URL url = client.generatePresignedUrl("xgroup-android", objectKey, -1);
                    // Only reached after putObject returns, so a URL is emitted only for an object
                    // that was stored.
                    emitter.onNext(url.toString());
                    emitter.onComplete();
                } catch (Exception e) {
                    // Any failure in configuration, upload or URL signing ends here, and the
                    // Observer below logs it and calls listener.onError.
                    emitter.onError(e);
                } finally {
                    if (client != null) {
                        client.shutdown();
                    }
                }
            }
        })).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(String url) {
                // Called at most once per upload, with the presigned URL string.
                listener.onSuccess(url);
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
}
