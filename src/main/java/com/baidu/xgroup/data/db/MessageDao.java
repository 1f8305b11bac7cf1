package com.baidu.xgroup.data.db;

import android.text.TextUtils;

import com.baidu.xgroup.data.net.response.MsgListItemEntity;
import com.baidu.xgroup.util.SharedPreferenceTools;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Static chat helpers over ChatMessageDao and ConversationListDao. A conversation is keyed by
 * soleKey = own uid + the other party's uid, so it is scoped to the account from
 * SharedPreferenceTools.
 */
public class MessageDao {

    /** Uid of the official assistant; its conversation is shown as CHAT_ITEM_TYPE_OFFICIAL_ASSITANT. */
    public static final String OFFICIAL_ASSISTANT_UID = "mag-6666";

    /** A match-bell chat ends this long after it started. */
    public static final long BELL_CHAT_TIME = 24 * 60 * 60 * 1000L;

    public static ChatMessageDao getChatMessageDao() {
        return XDaoManager.getInstance().getSession().getChatMessageDao();
    }

    /**
     * Inserts the message, or updates it when it was read from here before (same id). Sets its
     * soleKey from suid/ruid and registers the conversation.
     */
    public static void insert(ChatMessage chatMessage) {
        if (chatMessage == null) {
            return;
        }
        String uid = SharedPreferenceTools.getInstance().getUid();
        String otherUid = uid.equals(chatMessage.getSuid()) ? chatMessage.getRuid() : chatMessage.getSuid();
        chatMessage.setSoleKey(uid + otherUid);
        getChatMessageDao().insertOrReplace(chatMessage);
        ConversationListDao.insert(chatMessage.getSoleKey());
    }

    /**
     * null when no message of this conversation has this msgId.
     */
    public static ChatMessage getChatMessageForMsgId(String soleKey, long msgId) {
        QueryBuilder<ChatMessage> queryBuilder = getChatMessageDao().queryBuilder();
        queryBuilder.where(ChatMessageDao.Properties.SoleKey.eq(soleKey),
                ChatMessageDao.Properties.MsgId.eq(msgId));
        queryBuilder.limit(1);
        return queryBuilder.build().unique();
    }

    /**
     * The first message of this conversation with this content type, or null.
     */
    public static ChatMessage getChatMessageForType(String soleKey, String contentType) {
        QueryBuilder<ChatMessage> queryBuilder = getChatMessageDao().queryBuilder();
        queryBuilder.where(ChatMessageDao.Properties.SoleKey.eq(soleKey),
                ChatMessageDao.Properties.ContentType.eq(contentType));
        queryBuilder.limit(1);
        return queryBuilder.build().unique();
    }

    /**
     * The message the client sent with this unique code, or null.
     */
    public static ChatMessage getChatMessageForUniqueCode(String uniqueCode) {
        if (TextUtils.isEmpty(uniqueCode)) {
            return null;
        }
        QueryBuilder<ChatMessage> queryBuilder = getChatMessageDao().queryBuilder();
        queryBuilder.where(ChatMessageDao.Properties.UniqueCode.eq(uniqueCode));
        queryBuilder.limit(1);
        return queryBuilder.build().unique();
    }

    /**
     * Deletes every message of the conversation and the conversation itself.
     */
    public static void deleteConversation(String soleKey) {
        QueryBuilder<ChatMessage> queryBuilder = getChatMessageDao().queryBuilder();
        queryBuilder.where(ChatMessageDao.Properties.SoleKey.eq(soleKey));
        getChatMessageDao().deleteInTx(queryBuilder.list());
        ConversationListDao.deleteConversation(soleKey);
    }

    /**
     * Every message of the conversation, oldest first.
     */
    public static List<ChatMessage> getChatMessageList(String soleKey) {
        QueryBuilder<ChatMessage> queryBuilder = getChatMessageDao().queryBuilder();
        queryBuilder.where(ChatMessageDao.Properties.SoleKey.eq(soleKey));
        queryBuilder.orderAsc(ChatMessageDao.Properties.TimeStamp, ChatMessageDao.Properties.Id);
        return queryBuilder.list();
    }

    /**
     * Marks every unread message of the conversation as read.
     */
    public static void setAllRead(String soleKey) {
        QueryBuilder<ChatMessage> queryBuilder = getChatMessageDao().queryBuilder();
        queryBuilder.where(ChatMessageDao.Properties.SoleKey.eq(soleKey),
                ChatMessageDao.Properties.Read.eq(false));
        List<ChatMessage> messages = queryBuilder.list();
        if (messages != null && messages.size() > 0) {
            for (ChatMessage message : messages) {
                message.setRead(true);
            }
            getChatMessageDao().insertOrReplaceInTx(messages);
        }
    }

    /**
     * One item per conversation of this account that has messages, newest conversation first.
     */
    public static List<MsgListItemEntity> getConversationList() {
        String uid = SharedPreferenceTools.getInstance().getUid();
        List<MsgListItemEntity> items = new ArrayList<>();
        List<Conversation> conversations = ConversationListDao.getConversationList();
        if (conversations == null) {
            return items;
        }
        for (Conversation conversation : conversations) {
            String soleKey = conversation.getSoleKey();
            QueryBuilder<ChatMessage> queryBuilder = getChatMessageDao().queryBuilder();
            queryBuilder.where(ChatMessageDao.Properties.SoleKey.eq(soleKey));
            queryBuilder.orderDesc(ChatMessageDao.Properties.TimeStamp, ChatMessageDao.Properties.Id);
            List<ChatMessage> messages = queryBuilder.list();
            if (messages == null || messages.size() == 0) {
                continue;
            }
            ChatMessage last = messages.get(0);
            String otherUid = uid.equals(last.getSuid()) ? last.getRuid() : last.getSuid();

            MsgListItemEntity item = new MsgListItemEntity();
            item.setSoleKey(soleKey);
            item.setUid(otherUid);
            item.setCreateTime(last.getTimeStamp());
            item.setLastChatMsg(getDisplayText(last));
            item.setSex(last.getSex());
            item.setSchoolName(last.getSchool());
            item.setVipFlag(last.getVipFlag());

            // The other party's names, from the newest message that carries them.
            int unreadCount = 0;
            for (ChatMessage message : messages) {
                boolean fromOther = otherUid != null && otherUid.equals(message.getSuid());
                if (fromOther && !message.getRead()) {
                    unreadCount++;
                }
                String anonymous = fromOther ? message.getSuidAnonymous() : message.getRuidAnonymous();
                if (item.getAnonymous() == null && !TextUtils.isEmpty(anonymous)) {
                    item.setAnonymous(anonymous);
                }
                if (fromOther && item.getNickName() == null && !TextUtils.isEmpty(message.getNickName())) {
                    item.setNickName(message.getNickName());
                }
                if (fromOther && item.getPortrailUrl() == null && !TextUtils.isEmpty(message.getHeadImg())) {
                    item.setPortrailUrl(message.getHeadImg());
                }
            }
            item.setUnreadCount(unreadCount);

            Friend friend = MyFriendDao.getFriendByUid(otherUid);
            if (OFFICIAL_ASSISTANT_UID.equals(otherUid)) {
                item.setItemType(MsgListItemEntity.CHAT_ITEM_TYPE_OFFICIAL_ASSITANT);
                if (item.getNickName() == null) {
                    item.setNickName(item.getAnonymous());
                }
            } else if (friend != null) {
                item.setFriend(true);
                item.setItemType(MsgListItemEntity.CHAT_ITEM_TYPE_FRIEND_CHAT);
                item.setNickName(friend.getNick_name());
                item.setSex(friend.getSex());
                item.setSchoolName(friend.getSchool());
                item.setVipFlag(friend.getVip());
                if (!TextUtils.isEmpty(friend.getImg_small_type_1())) {
                    item.setPortrailUrl(friend.getImg_small_type_1());
                }
            } else {
                item.setItemType(MsgListItemEntity.CHAT_ITEM_TYPE_NOT_FRIEND_CHAT);
                // A match-bell chat with a non-friend shows the time left until it ends.
                long bellStartTime = MatchBellDao.getMatchBellTime(otherUid);
                if (bellStartTime == 0) {
                    bellStartTime = last.getStartTimeStamp();
                }
                if (bellStartTime > 0) {
                    long leastTime = bellStartTime + BELL_CHAT_TIME - System.currentTimeMillis();
                    item.setBellStartTime(bellStartTime);
                    item.setBellLeastTime(leastTime);
                    item.setNeedShowBellLeastTime(leastTime > 0);
                }
            }
            items.add(item);
        }
        Collections.sort(items, new Comparator<MsgListItemEntity>() {
            @Override
            public int compare(MsgListItemEntity o1, MsgListItemEntity o2) {
                return Long.compare(o2.getCreateTime(), o1.getCreateTime());
            }
        });
        return items;
    }

    /**
     * The line the message list shows for a conversation's newest message.
     */
    public static String getDisplayText(ChatMessage message) {
        String contentType = message.getContentType();
        if ("picture".equals(contentType)) {
            return "[图片]";
        } else if ("voice".equals(contentType)) {
            return "[语音]";
        } else if ("video".equals(contentType)) {
            return "[视频]";
        } else if ("card".equals(contentType)) {
            return "[名片]";
        }
        return message.getUserText() != null ? message.getUserText() : "";
    }
}
