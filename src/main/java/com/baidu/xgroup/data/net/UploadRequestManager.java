package com.baidu.xgroup.data.net;

import c.h.a.i_2;

import f.d0;

import i.h0;
import i.i0.a.g_2;
import i.j0.a.a_2;

import java.util.concurrent.TimeUnit;

/**
 * Builds its own ApiService with its own client and base URL. Its static mApiService is separate
 * from the one in HttpRequestManager.
 */
public class UploadRequestManager {


    public static final int CONNECT_TIMEOUT = 30;
    public static final int READ_TIMEOUT = 30;
    public static final int WRITE_TIMEOUT = 30;

    public static final String BASE_RELEASE_URL = "https://app-host.example/";
    public static final String BASE_DEBUG_URL = "http://10.153.238.18:8887/";

    public static ApiService mApiService;
    public static UploadRequestManager mUploadRequestManager;
    public String mBaseUrl;

    public UploadRequestManager() {
        // Must be assigned before builder.a reads it below. As an instance field it stays null
        // until this line.
        mBaseUrl = BASE_RELEASE_URL;
        /**
         * 初始化连接池
         */
        d0.b_2 okHttpBuilder = new d0.b_2();
        okHttpBuilder.a(CONNECT_TIMEOUT, TimeUnit.SECONDS);
        okHttpBuilder.b(READ_TIMEOUT, TimeUnit.SECONDS);
        okHttpBuilder.c(WRITE_TIMEOUT, TimeUnit.SECONDS);
        /**
         * 创建Retrofit构建器，并配置
         */
        i.d0.b_2 builder = new i.d0.b_2();
        d0 okHttpClient = new d0(okHttpBuilder);
        h0.a(okHttpClient, "client == null");
        h0.a(okHttpClient, "factory == null");
        builder.b = okHttpClient;
        a_2 converterFactory = new a_2(new i_2());
        h0.a(converterFactory, "factory == null");
        builder.d.add(converterFactory);
        g_2 callAdapterFactory = new g_2(null, false);
        h0.a(callAdapterFactory, "factory == null");
        builder.e.add(callAdapterFactory);
        builder.a(mBaseUrl);
        // Each new instance replaces the static mApiService that earlier callers received.
        mApiService = builder.a().a(ApiService.class);
    }

    public static ApiService getApiService() {
        if (mUploadRequestManager == null) {
            // Double-checked, so concurrent first calls construct only one UploadRequestManager.
            synchronized (HttpRequestManager.class) {
                if (mUploadRequestManager == null) {
                    mUploadRequestManager = new UploadRequestManager();
                }
            }
        }
        return mApiService;
    }

}
