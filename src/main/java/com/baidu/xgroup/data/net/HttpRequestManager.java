package com.baidu.xgroup.data.net;

import c.h.a.i_2;

import f.d0;

import i.h0;
import i.i0.a.g_2;
import i.j0.a.a_2;

import java.util.concurrent.TimeUnit;

/**
 * http请求缓冲池
 *
 */
public class HttpRequestManager {
    /**
     * All three timeouts are counted in TimeUnit.SECONDS, so 30 means 30 seconds each.
     */
    public static final int CONNECT_TIMEOUT = 30;
    public static final int READ_TIMEOUT = 30;
    public static final int WRITE_TIMEOUT = 30;

    public static final String ONLINE_URL = "https://app-host.example/xgroupappinterface/";
    public static final String QA_URL = "http://qa-host.example:8081/xgroupappinterface/";
    public static final String BASE_DEBUG_URL = "http://dev-host.example:8080/xgroupappinterfacemock/";
    public static final String BASE_RELEASE_URL =  "http://dev-host.example:8080/xgroupappinterface/";
    public static ApiService mApiService;
    public static HttpRequestManager mHttpRequestManager;

    /**
     * Read only when the constructor runs. A change made after the first getApiService call
     * doesn't reach the service already built unless another instance is constructed, and that
     * replaces mApiService.
     */
    public static String mBaseUrl = ONLINE_URL;

    public HttpRequestManager(){

        /**
         * 初始化连接池
         */
        d0.b_2 okhttpBuilder = new d0.b_2();
        okhttpBuilder.a( CONNECT_TIMEOUT, TimeUnit.SECONDS);
        okhttpBuilder.b( READ_TIMEOUT, TimeUnit.SECONDS);
        okhttpBuilder.c( WRITE_TIMEOUT, TimeUnit.SECONDS);

        /**
         * 创建Retrofit构建器，并配置
         */
        i.d0.b_2 builder = new i.d0.b_2();
        d0 okhttpClient = new d0(okhttpBuilder);
        h0.a(okhttpClient, "client == null");
        h0.a(okhttpClient, "factory == null");
        builder.b = okhttpClient;
        a_2 converterFactory = new a_2(new i_2());
        h0.a(converterFactory, "factory == null");
        builder.d.add(converterFactory);
        g_2 callAdapterFactory = new g_2(null, false);
        h0.a(callAdapterFactory, "factory == null");
        builder.e.add(callAdapterFactory);
        builder.a(mBaseUrl);
        // The static mApiService is set here, so every new instance overwrites the one earlier
        // callers received.
        mApiService = builder.a().a(ApiService.class);
    }

    public static ApiService getApiService(){
        if(mHttpRequestManager == null){
            // Checked again inside the lock, so two threads racing on the first call build only
            // one instance.
            synchronized(HttpRequestManager.class){
                if(mHttpRequestManager == null ){
                    mHttpRequestManager = new HttpRequestManager();
                }
            }
        }
        return mApiService;
    }

}
