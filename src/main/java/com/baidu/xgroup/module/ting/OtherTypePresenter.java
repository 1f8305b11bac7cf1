/*
 * Fetches one page of articles from the ting repository and passes the outcome to the view. On
 * success, the page's article list goes to onListResult. On failure, the error message goes to
 * showError.
 */
package com.baidu.xgroup.module.ting;

import com.baidu.xgroup.base.BaseObserver;
import com.baidu.xgroup.base.Callback;
import com.baidu.xgroup.base.ui.BasePresenter;
import com.baidu.xgroup.data.RepositoryProvider;
import com.baidu.xgroup.data.net.response.ArticleListEntity;
import com.baidu.xgroup.data.source.TingRepository;

public class OtherTypePresenter extends BasePresenter<OtherTypeContract.View> implements OtherTypeContract.Presenter {


    public TingRepository mTingRepository;

    public OtherTypePresenter(OtherTypeContract.View baseView) {
        super(baseView);
        mTingRepository = RepositoryProvider.generateTingRepository();

    }

    @Override
    public void getOtherTypeList(final int loadType, long time,int type) {
        // loadType, time and type are forwarded to the repository unchanged.
        mTingRepository.getTingOtherList(loadType, time,type).subscribe(new BaseObserver<>(new Callback<ArticleListEntity>() {
            @Override
            public void onSuccess(ArticleListEntity result) {
                // A null article list is treated by the view the same as an empty one.
                getView().onListResult(result.getArticles());
            }

            @Override
            public void onError(int code, String message) {
                getView().showError(message);
            }
        }));

    }
}
