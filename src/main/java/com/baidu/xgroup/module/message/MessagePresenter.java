/*
 * Presenter for the message screen that answers each request synchronously from DAO static methods
 * on the calling thread. The constructor obtains a MessageRepository from RepositoryProvider. Each
 * request method reads or deletes local data and then calls exactly one View callback with the
 * result.
 */
package com.baidu.xgroup.module.message;

import com.baidu.xgroup.base.ui.BasePresenter;
import com.baidu.xgroup.data.RepositoryProvider;
import com.baidu.xgroup.data.db.AddFriendListDao;
import com.baidu.xgroup.data.db.CommentDao;
import com.baidu.xgroup.data.db.Friend;
import com.baidu.xgroup.data.db.LikeDao;
import com.baidu.xgroup.data.db.MatchBellDao;
import com.baidu.xgroup.data.db.MessageDao;
import com.baidu.xgroup.data.db.MyFriendDao;
import com.baidu.xgroup.data.net.response.FriendEntity;
import com.baidu.xgroup.data.net.response.PicturesEntity;
import com.baidu.xgroup.data.source.MessageRepository;

import java.util.ArrayList;
import java.util.List;

public class MessagePresenter extends BasePresenter<MessageContract.View> implements MessageContract.Presenter {

    public MessageRepository mMessageRepository;

    public MessagePresenter(MessageContract.View view) {
        super(view);
        mMessageRepository = RepositoryProvider.generateMessageRepository();
    }

    @Override
    public void getCommentLikeFriendCount() {
        // The three counts are read independently and reported together in one callback, in
        // comment, like and add-friend order.
        int commentUnreadCount = CommentDao.getUnReadCount();
        int likeUnreadCount = LikeDao.getUnReadCount();
        int addFriendCount = AddFriendListDao.getAddFriendCount();
        getView().onGetCommentLikeFriendCountResult(commentUnreadCount, likeUnreadCount, addFriendCount);
    }

    @Override
    public void getFriendList() {
        // Converts each stored Friend row into a FriendEntity for the view. A null list from the
        // DAO yields an empty list, so the view always receives a non-null list.
        List<Friend> friendList = MyFriendDao.getFriendListAll();
        List<FriendEntity> rstList = new ArrayList<>();
        if (friendList != null) {
            for (int i = 0; i < friendList.size(); i++) {
                Friend entity = friendList.get(i);
                FriendEntity friendEntity = new FriendEntity();
                friendEntity.setUserid(entity.getUserid());
                friendEntity.setNickName(entity.getNick_name());
                friendEntity.setSchool(entity.getSchool());
                friendEntity.setSchoolId(entity.getSchool_id());
                friendEntity.setVip(entity.getVip());
                friendEntity.setSex(entity.getSex());
                friendEntity.setVip(entity.getVip());
                // Every converted entry gets status 0.
                friendEntity.setStatus(0);
                PicturesEntity picturesEntity = new PicturesEntity();
                // Picture fields start as empty strings and are overwritten only by non-null
                // column values. A row with no image data therefore gives a PicturesEntity of
                // three empty strings rather than nulls.
                picturesEntity.setImgSmallType1("");
                picturesEntity.setImgId("");
                picturesEntity.setImgBigType0("");
                if (entity.getImg_small_type_1() != null) {
                    picturesEntity.setImgSmallType1(entity.getImg_small_type_1());
                }
                if (entity.getImg_big_type_0() != null) {
                    picturesEntity.setImgBigType0(entity.getImg_big_type_0());
                }
                if (entity.getImg_id() != null) {
                    picturesEntity.setImgId(entity.getImg_id());
                }
                friendEntity.setHeaderImg(picturesEntity);
                rstList.add(friendEntity);
            }
        }
        getView().onGetFriendListResult(rstList);
    }

    @Override
    public void getMessageChatList() {
        getView().onMessageChatListResult(MessageDao.getConversationList());
    }

    @Override
    public void removeChatHistory(int pos, String conversationId, String matchBellId) {
        // The conversation is deleted before the view is told, and the match-bell record for
        // matchBellId is deleted after the callback. pos is passed through unchanged so the view
        // can remove that row.
        MessageDao.deleteConversation(conversationId);
        getView().onRemoveChatHistorySuccess(pos);
        MatchBellDao.deleteMatchBell(matchBellId);
    }
}
