/*
 * Drives the article detail screen by calling the ting repository and turning each response into a
 * View callback. Every request subscribes a BaseObserver that wraps a Callback, and its onSuccess
 * or onError forwards to the view; only addComment shows and hides the progress bar. On a
 * successful add, the new comment is built locally from the caller's inputs and user info rather
 * than fetched, so the view can insert it at once.
 */
package com.baidu.xgroup.module.ting.detail;

import com.baidu.xgroup.base.BaseObserver;
import com.baidu.xgroup.base.Callback;
import com.baidu.xgroup.base.ui.BasePresenter;
import com.baidu.xgroup.data.RepositoryProvider;
import com.baidu.xgroup.data.net.response.AddCommentEntity;
import com.baidu.xgroup.data.net.response.AppUserInfoEntity;
import com.baidu.xgroup.data.net.response.ArticleEntity;
import com.baidu.xgroup.data.net.response.CommentMsgEntity;
import com.baidu.xgroup.data.net.response.EmptyEntity;
import com.baidu.xgroup.data.net.response.RepliedCommentMsgEntity;
import com.baidu.xgroup.data.source.TingRepository;

import java.util.ArrayList;

public class ContentDetailPresenter extends BasePresenter<ContentDetailContract.View> implements ContentDetailContract.Presenter {

    /**
     * Repository obtained once per presenter; all three requests go through it.
     */
    public TingRepository mTingRepository = RepositoryProvider.generateTingRepository();

    public ContentDetailPresenter(ContentDetailContract.View view) {
        super(view);
    }

    /**
     * Sends the comment under the user's own anonymous name from appUserInfoEntity, while
     * replyAnonymous is not sent and is only copied into the local replied-comment record;
     * replyCommentId identifies the comment being answered.
     */
    @Override
    public void addComment(String replyAnonymous, int contentSource, String articleId, final String commentContent, int attachType, final String replyCommentId, final AppUserInfoEntity appUserInfoEntity) {
        getView().showProgressBar();

        mTingRepository.addComment(appUserInfoEntity.getAnonymous(), contentSource, articleId, commentContent, attachType, replyCommentId)
                .subscribe(new BaseObserver<AddCommentEntity>(new Callback<AddCommentEntity>() {
                    @Override
                    public void onError(int code, String errorMessage) {
                        // Both paths hide the progress bar shown at the start; here it is hidden
                        // before the error callbacks, but on success only after the view has
                        // received the comment.
                        getView().hideProgressBar();
                        getView().showError(errorMessage);
                        getView().onAddCommentResultError();
                    }

                    @Override
                    public void onSuccess(AddCommentEntity response) {
                        // 生成评论对象
                        CommentMsgEntity commentMsg = new CommentMsgEntity();
                        commentMsg.setCommentId(response.getCommentId());
                        commentMsg.setCommentContent(commentContent);
                        // The local copy shows the author under the fixed label "我" instead of
                        // their anonymous name, is flagged as self, and is stamped with the device
                        // clock rather than a server time.
                        commentMsg.setAnonymous("我");
                        commentMsg.setSex(appUserInfoEntity.getSex());
                        commentMsg.setSchool(appUserInfoEntity.getSchool());
                        commentMsg.setVipFlag(appUserInfoEntity.getVipFlag());
                        commentMsg.setType(contentSource);
                        commentMsg.setReplyCommentmsg(new ArrayList<>());
                        commentMsg.setIsSelf(true);
                        commentMsg.setCreateTime(System.currentTimeMillis());

                        // 生成回复评论信息
                        RepliedCommentMsgEntity repliedCommentMsg = new RepliedCommentMsgEntity();
                        // Built on every success, whether or not the comment is a reply; it just
                        // carries the replyCommentId and replyAnonymous the caller passed in.
                        repliedCommentMsg.setCommentId(replyCommentId);
                        repliedCommentMsg.setAnonymous(replyAnonymous);
                        commentMsg.setRepliedCommentMsg(repliedCommentMsg);

                        getView().onAddCommentResult(commentMsg);
                        getView().hideProgressBar();
                    }
                }));
    }

    @Override
    public void getContentDetail(String articleId, int contentSource) {
        mTingRepository.getContentDetail(articleId, contentSource)
                .subscribe(new BaseObserver<ArticleEntity>(new Callback<ArticleEntity>() {
                    @Override
                    public void onError(int code, String errorMessage) {
                        getView().showError(errorMessage);
                        // The code is passed on after the message so the view can tell failure
                        // kinds apart.
                        getView().onContentDetailError(code);
                    }

                    @Override
                    public void onSuccess(ArticleEntity response) {
                        getView().onContentDetailResult(response);
                    }
                }));
    }

    /**
     * position plays no part in the request; it is only echoed back to onRemoveCommentResult on
     * success, and on failure only the message is shown, so the view keeps the row.
     */
    @Override
    public void removeComment(String commentId, final int position) {
        mTingRepository.removeComment(commentId)
                .subscribe(new BaseObserver<EmptyEntity>(new Callback<EmptyEntity>() {
                    @Override
                    public void onError(int code, String errorMessage) {
                        getView().showError(errorMessage);
                    }

                    @Override
                    public void onSuccess(EmptyEntity response) {
                        getView().onRemoveCommentResult(position);
                    }
                }));
    }
}
