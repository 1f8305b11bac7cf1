/*
 * Carries the basic-info screen's two network requests through RegisterRepository. Each call shows
 * the progress bar and subscribes with a BaseObserver. The bar is hidden in both onSuccess and
 * onError before anything is reported to the view.
 */
package com.baidu.xgroup.module.register;

import com.baidu.xgroup.base.BaseObserver;
import com.baidu.xgroup.base.Callback;
import com.baidu.xgroup.base.ui.BasePresenter;
import com.baidu.xgroup.data.RepositoryProvider;
import com.baidu.xgroup.data.net.response.AnonymousList;
import com.baidu.xgroup.data.net.response.VerificationName;
import com.baidu.xgroup.data.source.RegisterRepository;

public class BasicInfoPresenter extends BasePresenter<BasicInfoContract.View> implements BasicInfoContract.Presenter {

    public RegisterRepository mRegisterRepository;
    public BasicInfoPresenter(BasicInfoContract.View view) {
        super(view);
        // The repository is obtained from RepositoryProvider once per presenter.
        mRegisterRepository = RepositoryProvider.generateRegisterRepository();
    }

    @Override
    public void doVerificationName(final String username) {
        getView().showProgressBar();
        mRegisterRepository.verificationName(username)
                .subscribe(new BaseObserver(new Callback<VerificationName>() {
                    @Override
                    public void onSuccess(VerificationName verificationName) {
                        getView().hideProgressBar();
                        getView().onVerificationResult(verificationName.isLegalFlag());
                    }

                    // Only success reaches the view; on error the bar is hidden and the flow
                    // started by nextCheck simply stops, so the user can press next again.
                    @Override
                    public void onError(int errorCode, String error) {
                        getView().hideProgressBar();
                    }
                }));
    }

    @Override
    public void getAnonymous() {
        getView().showProgressBar();
        mRegisterRepository.getAnonymous()
                .subscribe(new BaseObserver(new Callback<AnonymousList>() {
                    @Override
                    public void onSuccess(AnonymousList anonymousList) {
                        getView().hideProgressBar();
                        // A null or empty list is dropped without a message, so the view keeps its
                        // current name; only a failed request shows the retry hint.
                        if (anonymousList.getAnonymous() != null && anonymousList.getAnonymous().size() > 0) {
                            getView().onAnonymousSuccess(anonymousList.getAnonymous());
                        }
                    }

                    @Override
                    public void onError(int errorCode, String error) {
                        getView().hideProgressBar();
                        getView().showError("获取匿名失败，请点击按钮重试");
                    }
                }));
    }
}
