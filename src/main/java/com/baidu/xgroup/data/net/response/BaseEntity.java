/*
 * Generic response envelope holding an error code and message, a request id and a payload of type
 * T. As a Serializable, it can be serialized in full only when the runtime type of data is
 * serializable too.
 */
package com.baidu.xgroup.data.net.response;

import java.io.Serializable;

public class BaseEntity<T> implements Serializable{

    public int error_code;
    public String error_message;
    public String request_id;
    public T data;

    public int getErrorCode() {
        return error_code;
    }

    public void setErrorCode(int error_code) {
        this.error_code = error_code;
    }

    public String getErrorMessage() {
        return error_message;
    }

    public void setErrorMessage(String error_message) {
        this.error_message = error_message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public String getRequestId() {
        return request_id;
    }

    public void setRequestId(String request_id) {
        this.request_id = request_id;
    }
}
