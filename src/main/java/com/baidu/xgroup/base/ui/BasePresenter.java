/*
 * Holds the view it was built with and gathers subscriptions into one CompositeDisposable that
 * destroy disposes together.
 */
package com.baidu.xgroup.base.ui;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class BasePresenter<V extends IBaseView> implements IBasePresenter<V> {
    public V mView;
    public CompositeDisposable mCompositeDisposable;

    public BasePresenter(V view) {
        mView = view;
        mCompositeDisposable = new CompositeDisposable();
    }

    @Override
    public void addSubscription(Disposable disposable) {
        mCompositeDisposable.add(disposable);
    }
    @Override
    public V getView() {
        return mView;
    }

    @Override
    public void destroy() {
        if (null != mCompositeDisposable) {
            // After this, the composite disposes any later added Disposable at once, so a
            // presenter is not reusable after destroy.
            mCompositeDisposable.dispose();
        }
    }
}
