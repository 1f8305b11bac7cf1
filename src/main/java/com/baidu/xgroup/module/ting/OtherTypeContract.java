/*
 * Pairs a presenter that requests an article page by load type, timestamp and list type with a
 * view that receives the resulting articles.
 */
package com.baidu.xgroup.module.ting;

import com.baidu.xgroup.base.ui.IBasePresenter;
import com.baidu.xgroup.base.ui.IBaseView;
import com.baidu.xgroup.data.net.response.ArticleEntity;

import java.util.List;

public interface OtherTypeContract {
    interface Presenter extends IBasePresenter<View> {
        void getOtherTypeList(int loadType,long time,int type);
    }

    interface View extends IBaseView {
        void onListResult(List<ArticleEntity> result);
    }
}
