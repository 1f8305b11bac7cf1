/*
 * Contract for an article detail screen: the presenter loads the article and adds or removes
 * comments, and reports each outcome back through the matching View callback.
 */
package com.baidu.xgroup.module.ting.detail;

import com.baidu.xgroup.base.ui.IBasePresenter;
import com.baidu.xgroup.base.ui.IBaseView;
import com.baidu.xgroup.data.net.response.AppUserInfoEntity;
import com.baidu.xgroup.data.net.response.ArticleEntity;
import com.baidu.xgroup.data.net.response.CommentMsgEntity;

public interface ContentDetailContract {

    interface View extends IBaseView {

        void onContentDetailResult(ArticleEntity articleEntity);

        void onContentDetailError(int code);

        void onAddCommentResult(CommentMsgEntity commentMsgEntity);

        void onAddCommentResultError();

        /**
         * Receives the list position the caller passed to removeComment, so the view can drop that
         * row once the server has deleted the comment.
         */
        void onRemoveCommentResult(int position);
    }

    interface Presenter extends IBasePresenter<View> {

        void getContentDetail(String articleId, int contentSource);

        void addComment(String replyAnonymous, int contentSource, String articleId, String commentContent, int attachType, String replyCommentId, AppUserInfoEntity appUserInfoEntity);

        void removeComment(String commentId, int position);
    }
}
