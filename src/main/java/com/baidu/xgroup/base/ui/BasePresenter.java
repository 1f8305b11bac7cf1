package com.baidu.xgroup.base.ui;

import d.a.t.a_2;
import d.a.t.b_2;

/**
 * Holds the view it was built with for its whole life. Subscriptions go into mCompositeDisposable.
 */
public class BasePresenter<V extends IBaseView> implements IBasePresenter<V> {
    public V mView;
    public a_2 mCompositeDisposable;

    public BasePresenter(V view) {
        mView = view;
        mCompositeDisposable = new a_2();
    }

    @Override
    public void addSubscription(b_2 disposable) {
        mCompositeDisposable.c(disposable);
    }
    @Override
    public V getView() {
        return mView;
    }

    /**
     * BaseActivity and BaseFragment call this from their onDestroy.
     */
    @Override
    public void destroy() {
        if (null != mCompositeDisposable) {
            mCompositeDisposable.a();
        }
    }
}
