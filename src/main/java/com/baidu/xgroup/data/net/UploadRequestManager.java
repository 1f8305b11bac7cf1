/*
 * Mirrors HttpRequestManager with its own static ApiService proxy, built lazily on the first
 * getApiService call. The base URL defaults to the host root BASE_RELEASE_URL, so paths such as
 * xgroup/img/upload/ resolve directly under that host. Timeouts, Gson conversion and RxJava2
 * adapters match the other manager.
 */
package com.baidu.xgroup.data.net;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import java.util.concurrent.TimeUnit;

public class UploadRequestManager {


    public static final int CONNECT_TIMEOUT = 30;
    public static final int READ_TIMEOUT = 30;
    public static final int WRITE_TIMEOUT = 30;

    public static final String BASE_RELEASE_URL = "https://app-host.example/";
    public static final String BASE_DEBUG_URL = "http://10.153.238.18:8887/";

    public static ApiService mApiService;
    public static volatile UploadRequestManager mUploadRequestManager;
    public String mBaseUrl;

    public UploadRequestManager() {
        // Read from the xgroup.upload.url property in the constructor, not at class load, so the
        // property is looked up when getApiService first runs.
        mBaseUrl = System.getProperty("xgroup.upload.url", BASE_RELEASE_URL);
        /**
         * 初始化连接池
         */
        OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();
        okHttpBuilder.connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS);
        okHttpBuilder.readTimeout(READ_TIMEOUT, TimeUnit.SECONDS);
        okHttpBuilder.writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS);
        /**
         * 创建Retrofit构建器，并配置
         */
        Retrofit.Builder builder = new Retrofit.Builder();
        OkHttpClient okHttpClient = okHttpBuilder.build();
        builder.client(okHttpClient);
        GsonConverterFactory converterFactory = GsonConverterFactory.create(new Gson());
        builder.addConverterFactory(converterFactory);
        RxJava2CallAdapterFactory callAdapterFactory = RxJava2CallAdapterFactory.create();
        builder.addCallAdapterFactory(callAdapterFactory);
        builder.baseUrl(mBaseUrl);
        mApiService = builder.build().create(ApiService.class);
    }

    public static ApiService getApiService() {
        if (mUploadRequestManager == null) {
            // Locks on HttpRequestManager.class, the same monitor HttpRequestManager.getApiService
            // uses, so the first setup of either manager waits for the other's.
            synchronized (HttpRequestManager.class) {
                if (mUploadRequestManager == null) {
                    mUploadRequestManager = new UploadRequestManager();
                }
            }
        }
        // Returns the static proxy that the constructor set before the volatile
        // mUploadRequestManager was written.
        return mApiService;
    }

}
