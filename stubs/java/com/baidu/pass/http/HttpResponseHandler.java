// Stand-in for the Baidu Pass SDK's HttpResponseHandler (not served by any registry): receives the outcome of a
// PassHttpClient request on the Looper given to its constructor: onStart, then onSuccess (2xx, with the status code and
// body) or onFailure (the error and the body, if any), then onFinish.
package com.baidu.pass.http;

import android.os.Handler;
import android.os.Looper;

public class HttpResponseHandler {
    private final Handler handler;

    public HttpResponseHandler(Looper looper) {
        handler = new Handler(looper);
    }

    public void onStart() {
    }

    public void onSuccess(int statusCode, String content) {
    }

    public void onFailure(Throwable error, String content) {
    }

    public void onFinish() {
    }

    void sendStart() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                onStart();
            }
        });
    }

    void sendSuccess(final int statusCode, final String content) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                onSuccess(statusCode, content);
                onFinish();
            }
        });
    }

    void sendFailure(final Throwable error, final String content) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                onFailure(error, content);
                onFinish();
            }
        });
    }
}
