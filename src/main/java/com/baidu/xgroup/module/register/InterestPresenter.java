/*
 * Connects the interest screen to the register repository. Each call subscribes to a repository
 * request and forwards the outcome to the view through a Callback wrapped in a BaseObserver.
 * Loading the list shows no progress bar. Saving shows one before the request and hides it on both
 * success and failure.
 */
package com.baidu.xgroup.module.register;

import com.baidu.xgroup.base.BaseObserver;
import com.baidu.xgroup.base.Callback;
import com.baidu.xgroup.base.ui.BasePresenter;
import com.baidu.xgroup.data.RepositoryProvider;
import com.baidu.xgroup.data.net.response.InterestListEntity;
import com.baidu.xgroup.data.net.response.ReportEntity;
import com.baidu.xgroup.data.source.RegisterRepository;

public class InterestPresenter extends BasePresenter<InterestContract.View>
        implements InterestContract.Presenter {
    public RegisterRepository mRegisterRepository;

    public InterestPresenter(InterestContract.View view) {
        super(view);

        // The repository is obtained once per presenter and shared by both requests.
        mRegisterRepository = RepositoryProvider.generateRegisterRepository();
    }

    @Override
    public void getInterestList() {
        // Failures are reported to the view as an error message.
        mRegisterRepository.getInterestList()
                .subscribe(new BaseObserver<>(new Callback<InterestListEntity>() {
                    @Override
                    public void onSuccess(InterestListEntity interestListEntity) {
                        getView().showInterestList(interestListEntity);
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        getView().showError(errorMsg);
                    }
                }));
    }

    @Override
    public void saveUserInfo(int year, int month, int dayOfMonth, int sex, String protocol, String city, String lat,
                             String lng,String schools) {

        // Shown before subscribing so the bar covers the whole request; each callback below hides
        // it before doing anything else.
        getView().showProgressBar();

        mRegisterRepository.saveUserInfo(year, month, dayOfMonth, sex, protocol, city, lat, lng,schools)
                .subscribe(new BaseObserver<>(new Callback<ReportEntity>() {
                    @Override
                    public void onSuccess(ReportEntity reportEntity) {
                        getView().hideProgressBar();
                        getView().onSaveResult(reportEntity);
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        getView().hideProgressBar();
                        getView().showError(errorMsg);
                        // The view gets onSaveResult on failure too, with null, so its handler
                        // must check for null before reading the report.
                        getView().onSaveResult(null);
                    }
                }));
    }
}
