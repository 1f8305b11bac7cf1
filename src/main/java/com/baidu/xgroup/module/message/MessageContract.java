package com.baidu.xgroup.module.message;

import com.baidu.xgroup.base.ui.IBasePresenter;
import com.baidu.xgroup.base.ui.IBaseView;
import com.baidu.xgroup.data.net.response.FriendEntity;
import com.baidu.xgroup.data.net.response.MsgListItemEntity;

import java.util.List;

public interface MessageContract {

    interface Presenter extends IBasePresenter<View> {

        void getCommentLikeFriendCount();

        void getFriendList();

        void getMessageChatList();

        void removeChatHistory(int pos, String conversationId, String matchBellId);
    }

    interface View extends IBaseView {

        void onGetCommentLikeFriendCountResult(int commentUnreadCount, int likeUnreadCount, int addFriendCount);

        void onGetFriendListResult(List<FriendEntity> friendEntityList);

        void onMessageChatListResult(List<MsgListItemEntity> msgListItemEntityList);

        void onRemoveChatHistorySuccess(int pos);
    }
}
