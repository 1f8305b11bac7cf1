/*
 * MVP contract for the chat conversation screen, pairing the Presenter requests with the View
 * callbacks that report their results.
 */
package com.baidu.xgroup.module.message.im;

import android.content.Context;

import com.baidu.xgroup.base.ui.IBasePresenter;
import com.baidu.xgroup.base.ui.IBaseView;
import com.baidu.xgroup.data.db.ChatMessage;
import com.baidu.xgroup.data.net.response.AppUserInfoEntity;
import com.baidu.xgroup.data.net.response.BuildChatInfo;
import com.baidu.xgroup.module.common.socket.SendMessage;

public interface ConversationContract {

    /**
     * The make methods return a ChatMessage to the caller directly. Every other request returns
     * void, so any outcome has to come back through a View callback.
     */
    interface Presenter extends IBasePresenter<View> {

        ChatMessage makeMatchBellMessage(BuildChatInfo.MatchBellInfo data, int matchType);

        ChatMessage makeNoReplyMessage();

        ChatMessage makeCardMessage(boolean isGray);

        void buildChatRoom(int type);

        void sendMessage(Context mContext, SendMessage data);

        void deleteBlackList(String toUserId, String fromUserId);

        void addBlackList(String toUserId, String fromUserId);

        void recallMessage(SendMessage trashMsg);

        void addFirend(String UserId, String toUserId, String toUserVipCard);

        ChatMessage makeAddBlackListMessage(boolean isOther, boolean isAdd);

        ChatMessage makeForbiddenMessage(boolean hideLastMsg);

        void getOtherUserInfo(String otherUserId);
    }

    /**
     * Only onAddFirendError carries an error code; the other callbacks signal success or deliver
     * data.
     */
    interface View extends IBaseView {

        void onChatRoomResult(BuildChatInfo data);

        void onAddBlackSuccess();

        void onDeleteBackListSuccess();

        void onAddFirendSendSuccess();

        void onAddFirendError(int errorCode);

        void onGetOtherUserInfoSucess(AppUserInfoEntity data);
    }
}
