/*
 * Builds one shared Retrofit proxy of ApiService lazily. The first getApiService call constructs
 * the manager. Its constructor sets up an OkHttp client with timeouts, Gson conversion and RxJava2
 * call adapters, then stores the proxy in the static mApiService.
 */
package com.baidu.xgroup.data.net;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import java.util.concurrent.TimeUnit;

/**
 * http请求缓冲池
 *
 */
public class HttpRequestManager {
    /**
     * Values are in seconds; the constructor applies them through TimeUnit.SECONDS.
     */
    public static final int CONNECT_TIMEOUT = 30;
    public static final int READ_TIMEOUT = 30;
    public static final int WRITE_TIMEOUT = 30;

    public static final String ONLINE_URL = "https://app-host.example/xgroupappinterface/";
    public static final String QA_URL = "http://qa-host.example:8081/xgroupappinterface/";
    public static final String BASE_DEBUG_URL = "http://dev-host.example:8080/xgroupappinterfacemock/";
    public static final String BASE_RELEASE_URL =  "http://dev-host.example:8080/xgroupappinterface/";
    public static ApiService mApiService;
    public static volatile HttpRequestManager mHttpRequestManager;

    /**
     * Read once when the class loads, from the xgroup.server.url system property, with ONLINE_URL
     * as the default. Changing it afterwards does not affect a proxy already built. Retrofit
     * rejects a base URL whose path does not end with a slash.
     */
    public static String mBaseUrl = System.getProperty("xgroup.server.url", ONLINE_URL);

    /**
     * The constructor is public, so each direct call builds a new client and replaces the static
     * mApiService.
     */
    public HttpRequestManager(){

        /**
         * 初始化连接池
         */
        OkHttpClient.Builder okhttpBuilder = new OkHttpClient.Builder();
        okhttpBuilder.connectTimeout( CONNECT_TIMEOUT, TimeUnit.SECONDS);
        okhttpBuilder.readTimeout( READ_TIMEOUT, TimeUnit.SECONDS);
        okhttpBuilder.writeTimeout( WRITE_TIMEOUT, TimeUnit.SECONDS);

        /**
         * 创建Retrofit构建器，并配置
         */
        Retrofit.Builder builder = new Retrofit.Builder();
        OkHttpClient okhttpClient = okhttpBuilder.build();
        builder.client(okhttpClient);
        GsonConverterFactory converterFactory = GsonConverterFactory.create(new Gson());
        builder.addConverterFactory(converterFactory);
        RxJava2CallAdapterFactory callAdapterFactory = RxJava2CallAdapterFactory.create();
        builder.addCallAdapterFactory(callAdapterFactory);
        builder.baseUrl(mBaseUrl);
        mApiService = builder.build().create(ApiService.class);
    }

    public static ApiService getApiService(){
        // Double-checked locking: the unlocked check skips the monitor once setup is done, and the
        // second check stops two threads that both saw null from building two clients.
        if(mHttpRequestManager == null){
            synchronized(HttpRequestManager.class){
                if(mHttpRequestManager == null ){
                    mHttpRequestManager = new HttpRequestManager();
                }
            }
        }
        // mApiService is written in the constructor before the volatile mHttpRequestManager is
        // set, so a caller that sees the manager also sees the proxy.
        return mApiService;
    }

}
