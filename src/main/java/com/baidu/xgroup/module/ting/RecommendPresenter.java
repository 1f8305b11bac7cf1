/*
 * Fetches the recommendation list from a repository obtained once in the constructor and hands the
 * outcome to the view: the article list on success, or the error message through showError, which
 * in RecommendFragment also ends the refresh.
 */
package com.baidu.xgroup.module.ting;

import com.baidu.xgroup.base.BaseObserver;
import com.baidu.xgroup.base.Callback;
import com.baidu.xgroup.base.ui.BasePresenter;
import com.baidu.xgroup.data.RepositoryProvider;
import com.baidu.xgroup.data.net.response.ArticleListEntity;
import com.baidu.xgroup.data.source.TingRepository;

/**
 * 推荐\关注界面的业务的功能实现类
 */

public class RecommendPresenter extends BasePresenter<RecommendContract.View> implements RecommendContract.Presenter {

    public TingRepository mTingRepository;

    public RecommendPresenter(RecommendContract.View view) {
        super(view);
        mTingRepository = RepositoryProvider.generateTingRepository();
    }


    @Override
    public void getRecommendList(String localCache, String articleId) {
        // Both arguments go to the repository unchanged; the fragment clears its own copies right
        // after this call.
        mTingRepository.getTingRecommendList(localCache, articleId).subscribe(new BaseObserver<ArticleListEntity>(
                new Callback<ArticleListEntity>() {

                    @Override
                    public void onSuccess(ArticleListEntity entity) {
                        getView().onRecommendList(entity.getArticles());
                    }

                    @Override
                    public void onError(int code, String message) {
                        getView().showError(message);
                    }
                }
        ));
    }
}
