package com.baidu.xgroup.data.net.response;

/**
 * Response envelope of the image server: code 0 means success, msg is the error text, data the
 * payload typed per request.
 */
public class BaseUploadEntity<T> {

    public int code;
    public String msg;
    public T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
