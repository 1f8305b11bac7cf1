/*
 * Connects the "me" screens to the repository. Each request method subscribes to a repository call
 * through a BaseObserver and passes the outcome to the view from getView(). List queries pass the
 * behavior code and query timestamp straight through and deliver the article list from the
 * response. Failures go to showError with the server message. The presenter keeps no paging state
 * of its own, so the calling view owns the cursor and decides when to ask again.
 */
package com.baidu.xgroup.module.me;

import com.baidu.xgroup.base.BaseObserver;
import com.baidu.xgroup.base.Callback;
import com.baidu.xgroup.base.ui.BasePresenter;
import com.baidu.xgroup.data.RepositoryProvider;
import com.baidu.xgroup.data.net.response.ArticleListEntity;
import com.baidu.xgroup.data.net.response.EmptyEntity;
import com.baidu.xgroup.data.source.MeRepository;

public class MePresenter extends BasePresenter<MeContract.View> implements MeContract.Presenter {

    /**
     * Built once per presenter from RepositoryProvider and shared by every request below.
     */
    public MeRepository mMeRepository;
    public MePresenter(MeContract.View view) {
        super(view);
        mMeRepository = RepositoryProvider.generateMeRepository();
    }

    @Override
    public void getLikeList(int behavior, long queryTime) {
        mMeRepository.getLikeList(behavior,queryTime).subscribe(new BaseObserver<>(new Callback<ArticleListEntity>() {
            @Override
            public void onError(int code, String msg) {
                getView().showError(msg);
            }

            @Override
            public void onSuccess(ArticleListEntity entity) {
                getView().onGetListResult(entity.getArticles());
            }
        }));
    }

    @Override
    public void getFootList(int behavior, long queryTime) {
        mMeRepository.getFootList(behavior,queryTime).subscribe(new BaseObserver<>(new Callback<ArticleListEntity>() {
            @Override
            public void onError(int code, String msg) {
                // Unlike the like and ting lists, a failure here also reports a null list. This
                // lets the view end its load-more spinner without adding rows, and MyFootActivity
                // relies on it to reach loadMoreComplete.
                getView().showError(msg);
                getView().onGetListResult(null);
            }

            @Override
            public void onSuccess(ArticleListEntity entity) {
                getView().onGetListResult(entity.getArticles());
            }
        }));
    }

    @Override
    public void getTingList(int behavior, long queryTime) {
        mMeRepository.getTingList(behavior,queryTime).subscribe(new BaseObserver<>(new Callback<ArticleListEntity>() {
            @Override
            public void onError(int code, String msg) {
                getView().showError(msg);
            }

            @Override
            public void onSuccess(ArticleListEntity entity) {
                getView().onGetListResult(entity.getArticles());
            }
        }));
    }

    @Override
    public void deleteMyTingItem(String articleId, final int position) {
        // position is captured as final so the success callback can tell the view which row to
        // drop once the server confirms the deletion.
        mMeRepository.deleteMyTing(articleId).subscribe(new BaseObserver<>(new Callback<EmptyEntity>() {
            @Override
            public void onError(int code, String msg) {
                getView().showError(msg);
            }

            @Override
            public void onSuccess(EmptyEntity entity) {
                getView().onDeleteMyTingItemResult(position);
            }
        }));
    }

    @Override
    public void userLogOutApp() {
        mMeRepository.signOut().subscribe(new BaseObserver<>(new Callback<EmptyEntity>() {
            @Override
            public void onError(int code, String msg) {

            }

            @Override
            public void onSuccess(EmptyEntity entity) {

            }
        }));
    }
}
