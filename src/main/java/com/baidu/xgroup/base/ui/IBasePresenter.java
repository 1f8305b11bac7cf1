package com.baidu.xgroup.base.ui;

import d.a.t.b_2;

/**
 * Contract the base activity and fragment rely on. destroy() is called from their onDestroy.
 */
public interface IBasePresenter<V extends IBaseView> {
    V getView();

    void destroy();

    void addSubscription(b_2 disposable);
}
