/*
 * Contract for presenters: access to the view, subscription tracking and teardown.
 */
package com.baidu.xgroup.base.ui;

import io.reactivex.disposables.Disposable;

public interface IBasePresenter<V extends IBaseView> {
    V getView();

    void destroy();

    void addSubscription(Disposable disposable);
}
