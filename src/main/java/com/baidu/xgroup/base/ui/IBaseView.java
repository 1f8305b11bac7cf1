/*
 * Contract a presenter uses to show progress and error messages on its screen.
 */
package com.baidu.xgroup.base.ui;

public interface IBaseView {
    void showProgressBar();

    void hideProgressBar();

    void showError(String msg);
}
