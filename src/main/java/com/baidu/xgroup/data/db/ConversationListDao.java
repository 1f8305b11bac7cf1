/*
 * Static helpers that keep one conversation row per sole key for the current account. Every query
 * adds AccountId equal to the uid from SharedPreferenceTools, so each account sees only its own
 * rows. Each call fetches the DAO from the XDaoManager singleton's session.
 */
package com.baidu.xgroup.data.db;

import com.baidu.xgroup.util.SharedPreferenceTools;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

public class ConversationListDao {

    public static ConversationDao getConversationDao() {
        return XDaoManager.getInstance().getSession().getConversationDao();
    }

    /**
     * The existence check makes a repeated insert of the same soleKey for the same account a
     * no-op. The new row has a null id, so insertOrReplace adds a fresh row.
     */
    public static void insert(String soleKey) {
        if (getConversation(soleKey) != null) {
            return;
        }
        Conversation conversation = new Conversation();
        conversation.setSoleKey(soleKey);
        conversation.setAccountId(SharedPreferenceTools.getInstance().getUid());
        getConversationDao().insertOrReplace(conversation);
    }

    public static void deleteConversation(String soleKey) {
        Conversation conversation = getConversation(soleKey);
        if (conversation != null) {
            getConversationDao().delete(conversation);
        }
    }

    public static Conversation getConversation(String soleKey) {
        QueryBuilder<Conversation> query = getConversationDao().queryBuilder();
        query.where(ConversationDao.Properties.SoleKey.eq(soleKey),
                ConversationDao.Properties.AccountId.eq(SharedPreferenceTools.getInstance().getUid()));
        // greenDAO's unique() returns null when nothing matches and throws when more than one row
        // matches.
        return query.build().unique();
    }

    public static List<Conversation> getConversationList() {
        QueryBuilder<Conversation> query = getConversationDao().queryBuilder();
        query.where(ConversationDao.Properties.AccountId.eq(SharedPreferenceTools.getInstance().getUid()));
        return query.build().list();
    }
}
