/*
 * Turns an RxJava stream of BaseEntity responses into Callback calls, reading getErrorCode and
 * getErrorMessage. Code ERROR_CODE_0 sends the unwrapped data to onSuccess, and other codes go to
 * onError. Any stream failure becomes ERROR_LOCAL_CODE_30002, and a null callback drops all
 * results.
 */
package com.baidu.xgroup.base;

import com.baidu.xgroup.data.net.response.BaseEntity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class BaseObserver<T> implements Observer<BaseEntity<T>> {

    public Callback mCallback;

    public BaseObserver(Callback<T> callback) {
        mCallback = callback;
    }

    private void sendErrorEvent(int errorCode, String errorMsg) {
        if (mCallback != null) {
            // Four server codes get fixed local messages that replace whatever the server sent;
            // for example 20601 always shows the blacklist text, while every other code keeps the
            // server's message.
            if (errorCode == ResponseCode.ERROR_CODE_20700) {
                errorMsg = "禁言中";
            } else if (errorCode == ResponseCode.ERROR_CODE_20601) {
                errorMsg = "对方已把您加入黑名单";
            } else if (errorCode == ResponseCode.ERROR_CODE_20602) {
                errorMsg = "请先把对方移除黑名单";
            } else if (errorCode == ResponseCode.ERROR_CODE_20010) {
                errorMsg = "内容含有敏感词，请修改再发布哦～";
            }
            mCallback.onError(errorCode, errorMsg);
        }
    }

    private void sendSuccessEvent(T t) {
        if (mCallback != null) {
            mCallback.onSuccess(t);
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(BaseEntity<T> tBaseEntity) {
        if (tBaseEntity.getErrorCode() == ResponseCode.ERROR_CODE_0) {
            sendSuccessEvent(tBaseEntity.getData());
        } else {
            sendErrorEvent(tBaseEntity.getErrorCode(), tBaseEntity.getErrorMessage());
        }

    }

    @Override
    public void onError(Throwable e) {
        sendErrorEvent(ResponseCode.ERROR_LOCAL_CODE_30002, "网络不给力，刷新重试");
    }

    @Override
    public void onComplete() {
    }
}
