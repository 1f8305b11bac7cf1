// Stand-in for the Baidu Pass SDK's PassHttpClient (not served by any registry): sends a PassHttpParamDTO with OkHttp
// (GET with the parameters in the query, POST as a form), with its User-Agent and cookies, and hands the outcome to
// the HttpResponseHandler.
package com.baidu.pass.http;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.net.HttpCookie;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class PassHttpClient {
    private static final OkHttpClient HTTP = new OkHttpClient();

    public void get(Context context, PassHttpParamDTO dto, HttpResponseHandler handler) {
        HttpUrl.Builder url = HttpUrl.get(dto.url).newBuilder();
        if (dto.paramsMap != null) {
            for (Map.Entry<String, String> e : dto.paramsMap.entrySet()) {
                url.addQueryParameter(e.getKey(), e.getValue());
            }
        }
        send(dto, request(dto).url(url.build()).get().build(), handler);
    }

    public void post(Context context, PassHttpParamDTO dto, HttpResponseHandler handler) {
        FormBody.Builder form = new FormBody.Builder();
        if (dto.paramsMap != null) {
            for (Map.Entry<String, String> e : dto.paramsMap.entrySet()) {
                form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
        }
        send(dto, request(dto).url(dto.url).post(form.build()).build(), handler);
    }

    private static Request.Builder request(PassHttpParamDTO dto) {
        Request.Builder builder = new Request.Builder();
        if (!TextUtils.isEmpty(dto.userAgent)) {
            builder.header("User-Agent", dto.userAgent);
        }
        if (dto.cookie != null && !dto.cookie.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (HttpCookie c : dto.cookie) {
                if (sb.length() > 0) {
                    sb.append("; ");
                }
                sb.append(c.getName()).append('=').append(c.getValue());
            }
            builder.header("Cookie", sb.toString());
        }
        return builder;
    }

    private static void send(PassHttpParamDTO dto, Request request, final HttpResponseHandler handler) {
        OkHttpClient client = dto.connectTimeout > 0
                ? HTTP.newBuilder().connectTimeout(dto.connectTimeout, TimeUnit.MILLISECONDS).build() : HTTP;
        handler.sendStart();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendFailure(e, null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String body = response.body() != null ? response.body().string() : "";
                    if (response.isSuccessful()) {
                        handler.sendSuccess(response.code(), body);
                    } else {
                        handler.sendFailure(new IOException("HTTP " + response.code()), body);
                    }
                } catch (IOException e) {
                    handler.sendFailure(e, null);
                } finally {
                    response.close();
                }
            }
        });
    }
}
