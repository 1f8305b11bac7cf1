// Stand-in for the BCE SDK's BosClient (the served bce-java-sdk does not fit the app). putObject PUTs the file over
// HTTP (OkHttp) to <endpoint>/<bucket>/<key> with the metadata's content type, telling the progress callback as the
// body is sent; generatePresignedUrl returns that object's URL. The endpoint is the system property
// xgroup.bos.endpoint when set, else the one the app configured. Uploads are not signed.
package com.baidubce.services.bos;

import com.baidubce.services.bos.callback.BosProgressCallback;
import com.baidubce.services.bos.model.PutObjectRequest;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;

public class BosClient {
    private static final OkHttpClient HTTP = new OkHttpClient();

    private final BosClientConfiguration config;

    public BosClient(BosClientConfiguration config) {
        this.config = config;
    }

    public void putObject(final PutObjectRequest request) {
        String contentType = request.getObjectMetadata() != null && request.getObjectMetadata().getContentType() != null
                ? request.getObjectMetadata().getContentType() : "application/octet-stream";
        final MediaType mediaType = MediaType.parse(contentType);
        final long total = request.getFile().length();
        RequestBody body = new RequestBody() {
            @Override
            public MediaType contentType() {
                return mediaType;
            }

            @Override
            public long contentLength() {
                return total;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                BosProgressCallback<PutObjectRequest> callback = request.getProgressCallback();
                byte[] buffer = new byte[16 * 1024];
                long sent = 0;
                long lastPercent = -1;
                try (InputStream in = new FileInputStream(request.getFile())) {
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        sink.write(buffer, 0, n);
                        sent += n;
                        long percent = sent * 100 / total;
                        if (callback != null && percent != lastPercent) {
                            lastPercent = percent;
                            callback.onProgress(request, sent, total);
                        }
                    }
                }
            }
        };
        Request http = new Request.Builder().url(objectUrl(request.getBucketName(), request.getKey())).put(body).build();
        try (Response response = HTTP.newCall(http).execute()) {
            if (!response.isSuccessful()) {
                throw new IllegalStateException("BOS PUT " + http.url() + " failed: HTTP " + response.code());
            }
        } catch (IOException e) {
            throw new IllegalStateException("BOS PUT " + http.url() + " failed", e);
        }
    }

    public URL generatePresignedUrl(String bucketName, String key, int expirationInSeconds) {
        return objectUrl(bucketName, key).url();
    }

    /** Nothing to release: every client here shares one OkHttpClient. */
    public void shutdown() {
    }

    private HttpUrl objectUrl(String bucketName, String key) {
        String endpoint = System.getProperty("xgroup.bos.endpoint", config.endpoint);
        return HttpUrl.get(endpoint).newBuilder().addPathSegment(bucketName).addPathSegments(key).build();
    }
}
