package com.baidu.xgroup.module.me;

import com.baidu.xgroup.base.ui.IBasePresenter;
import com.baidu.xgroup.base.ui.IBaseView;
import com.baidu.xgroup.data.net.response.ArticleEntity;

import java.util.List;

/**
 * 我的界面(我的发布、我的赞、我的足迹、设置)的相关业务功能方法的抽象
 */

public interface MeContract {

    interface Presenter extends IBasePresenter<View> {
        /**
         * behavior and queryTime are the paging pair: queryTime is the createTime of the last item
         * already shown, or the current time for the first page.
         */
        void getLikeList(int behavior, long queryTime);

        void getFootList(int behavior, long queryTime);

        void getTingList(int behavior, long queryTime);

        /**
         * position is handed back unchanged in onDeleteMyTingItemResult.
         */
        void deleteMyTingItem(String articleId, int position);

        void userLogOutApp();
    }

    interface View extends IBaseView {
        /**
         * Implementations must accept a null list.
         */
        void onGetListResult(List<ArticleEntity> list);

        void onDeleteMyTingItemResult(int position);
    }
}
