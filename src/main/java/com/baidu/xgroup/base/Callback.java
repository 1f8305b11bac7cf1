/*
 * Receives either a request's result data or an error code with its message.
 */
package com.baidu.xgroup.base;

/**
 * @description: 统一的网络请求的callback
 */
public interface Callback<T> {

    void onSuccess(T data);

    void onError(int code, String errorMsg);
}
