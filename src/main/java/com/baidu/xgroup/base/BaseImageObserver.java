/*
 * Turns an RxJava stream of BaseUploadEntity responses into Callback calls. A code of ERROR_CODE_0
 * passes the unwrapped data to onSuccess, and any other code passes the server's code and message
 * to onError. A stream failure becomes ERROR_LOCAL_CODE_30001 with a fixed message, and a null
 * callback silently drops every result.
 */
package com.baidu.xgroup.base;

import com.baidu.xgroup.data.net.response.BaseUploadEntity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class BaseImageObserver<T> implements Observer<BaseUploadEntity<T>> {

    public Callback mCallback;

    public BaseImageObserver(Callback<T> callback) {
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

    /**
     * The Disposable is not kept here, so cancelling the request is left to the caller.
     */
    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(BaseUploadEntity<T> tBaseEntity) {
        if (tBaseEntity.getCode() == ResponseCode.ERROR_CODE_0) {
            sendSuccessEvent(tBaseEntity.getData());
        } else {
            sendErrorEvent(tBaseEntity.getCode(), tBaseEntity.getMsg());
        }
    }

    @Override
    public void onError(Throwable e) {
        sendErrorEvent(ResponseCode.ERROR_LOCAL_CODE_30001, "接口错误");
    }

    @Override
    public void onComplete() {
    }
}
