/*
 * Holds one greenDAO session over a single database and builds one DAO for each of the eight
 * entity types. For each type it clones the shared configuration from the map, gives the clone an
 * identity scope of the requested type, builds the DAO from that clone and this session, and
 * registers the DAO under its entity class. The constructor does these steps in order: each config
 * is cloned and scoped before a DAO is built from it, and a DAO must exist before it can be
 * registered. clear() empties all eight identity scopes together, and the getters return the DAOs
 * built here.
 */
package com.baidu.xgroup.data.db;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoSession extends AbstractDaoSession {

    /**
     * Session-owned copies of the configs from the map passed to the constructor; each carries
     * this session's identity scope.
     */
    public final DaoConfig addFriendDaoConfig;
    public final DaoConfig articleCacheListDaoConfig;
    public final DaoConfig chatMessageDaoConfig;
    public final DaoConfig commentPushDaoConfig;
    public final DaoConfig conversationDaoConfig;
    public final DaoConfig friendDaoConfig;
    public final DaoConfig likePushDaoConfig;
    public final DaoConfig matchBellUserDaoConfig;

    public final AddFriendDao addFriendDao;
    public final ArticleCacheListDao articleCacheListDao;
    public final ChatMessageDao chatMessageDao;
    public final CommentPushDao commentPushDao;
    public final ConversationDao conversationDao;
    public final FriendDao friendDao;
    public final LikePushDao likePushDao;
    public final MatchBellUserDao matchBellUserDao;

    /**
     * If the map has no entry for one of the eight DAO classes, get returns null and the clone
     * call on it throws NullPointerException.
     */
    public DaoSession(org.greenrobot.greendao.database.Database db, IdentityScopeType type, Map<Class<? extends org.greenrobot.greendao.AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The identity scope is set on this session's clone, not on the map's entry.
        addFriendDaoConfig = daoConfigMap.get(AddFriendDao.class).clone();
        addFriendDaoConfig.initIdentityScope(type);

        articleCacheListDaoConfig = daoConfigMap.get(ArticleCacheListDao.class).clone();
        articleCacheListDaoConfig.initIdentityScope(type);

        chatMessageDaoConfig = daoConfigMap.get(ChatMessageDao.class).clone();
        chatMessageDaoConfig.initIdentityScope(type);

        commentPushDaoConfig = daoConfigMap.get(CommentPushDao.class).clone();
        commentPushDaoConfig.initIdentityScope(type);

        conversationDaoConfig = daoConfigMap.get(ConversationDao.class).clone();
        conversationDaoConfig.initIdentityScope(type);

        friendDaoConfig = daoConfigMap.get(FriendDao.class).clone();
        friendDaoConfig.initIdentityScope(type);

        likePushDaoConfig = daoConfigMap.get(LikePushDao.class).clone();
        likePushDaoConfig.initIdentityScope(type);

        matchBellUserDaoConfig = daoConfigMap.get(MatchBellUserDao.class).clone();
        matchBellUserDaoConfig.initIdentityScope(type);

        // Each DAO receives this session, so the DAO and the session can reach each other.
        addFriendDao = new AddFriendDao(addFriendDaoConfig, this);
        articleCacheListDao = new ArticleCacheListDao(articleCacheListDaoConfig, this);
        chatMessageDao = new ChatMessageDao(chatMessageDaoConfig, this);
        commentPushDao = new CommentPushDao(commentPushDaoConfig, this);
        conversationDao = new ConversationDao(conversationDaoConfig, this);
        friendDao = new FriendDao(friendDaoConfig, this);
        likePushDao = new LikePushDao(likePushDaoConfig, this);
        matchBellUserDao = new MatchBellUserDao(matchBellUserDaoConfig, this);

        // registerDao maps the entity class to its DAO, so the base session's class-based methods
        // can find the right DAO for an entity.
        registerDao(AddFriend.class, addFriendDao);
        registerDao(ArticleCacheList.class, articleCacheListDao);
        registerDao(ChatMessage.class, chatMessageDao);
        registerDao(CommentPush.class, commentPushDao);
        registerDao(Conversation.class, conversationDao);
        registerDao(Friend.class, friendDao);
        registerDao(LikePush.class, likePushDao);
        registerDao(MatchBellUser.class, matchBellUserDao);
    }

    /**
     * After this, cached entities are dropped, so later loads build fresh objects from the
     * database; instances callers already hold are not updated.
     */
    public void clear() {
        addFriendDaoConfig.clearIdentityScope();
        articleCacheListDaoConfig.clearIdentityScope();
        chatMessageDaoConfig.clearIdentityScope();
        commentPushDaoConfig.clearIdentityScope();
        conversationDaoConfig.clearIdentityScope();
        friendDaoConfig.clearIdentityScope();
        likePushDaoConfig.clearIdentityScope();
        matchBellUserDaoConfig.clearIdentityScope();
    }

    public AddFriendDao getAddFriendDao() {
        return addFriendDao;
    }

    public ArticleCacheListDao getArticleCacheListDao() {
        return articleCacheListDao;
    }

    public ChatMessageDao getChatMessageDao() {
        return chatMessageDao;
    }

    public CommentPushDao getCommentPushDao() {
        return commentPushDao;
    }

    public ConversationDao getConversationDao() {
        return conversationDao;
    }

    public FriendDao getFriendDao() {
        return friendDao;
    }

    public LikePushDao getLikePushDao() {
        return likePushDao;
    }

    public MatchBellUserDao getMatchBellUserDao() {
        return matchBellUserDao;
    }

}
