/*
 * Adapts a Callback<T> into a Callback<BaseUploadEntity<T>>, unwrapping the data when the entity's
 * code is ERROR_CODE_0 and otherwise forwarding its code and message as an error.
 */
package com.baidu.xgroup.base;

import com.baidu.xgroup.data.net.response.BaseUploadEntity;

public class BaseUploadCall<T> implements Callback<BaseUploadEntity<T>> {
    public Callback mCallback;

    public BaseUploadCall(Callback<T> callback) {
        mCallback = callback;
    }

    private void sendErrorEvent(int errorCode, String errorMsg) {
        if (mCallback != null) {
            mCallback.onError(errorCode, errorMsg);
        }
    }

    private void sendSuccessEvent(T t) {
        if (mCallback != null) {
            mCallback.onSuccess(t);
        }
    }


    @Override
    public void onSuccess(BaseUploadEntity<T> tBaseEntity) {
        if (tBaseEntity.getCode() == ResponseCode.ERROR_CODE_0) {
            sendSuccessEvent(tBaseEntity.getData());
        } else {
            sendErrorEvent(tBaseEntity.getCode(), tBaseEntity.getMsg());
        }
    }

    @Override
    public void onError(int code, String errorMsg) {
        sendErrorEvent(code, errorMsg);
    }
}
