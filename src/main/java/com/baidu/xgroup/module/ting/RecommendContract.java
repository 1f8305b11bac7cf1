/*
 * Pairs a presenter that requests the recommendation list, given a string of cached article ids
 * and a published article id, with a view that receives the resulting articles.
 */
package com.baidu.xgroup.module.ting;

import com.baidu.xgroup.base.ui.IBasePresenter;
import com.baidu.xgroup.base.ui.IBaseView;
import com.baidu.xgroup.data.net.response.ArticleEntity;

import java.util.List;

/**
 * 推荐\关注界面的相关业务功能方法的抽象
 */

public interface RecommendContract {

    interface Presenter extends IBasePresenter<View> {
        void getRecommendList(String localCache, String articleId);
    }

    interface View extends IBaseView {
        void onRecommendList(List<ArticleEntity> result);
    }
}
