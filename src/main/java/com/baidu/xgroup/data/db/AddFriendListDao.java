package com.baidu.xgroup.data.db;

import com.baidu.xgroup.util.SharedPreferenceTools;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

/**
 * Static helpers over AddFriendDao: the friend applications this account has received, one row
 * per applicant. Every query is filtered to the account id from SharedPreferenceTools.
 */
public class AddFriendListDao {

    public static AddFriendDao getAddFriendDao() {
        return XDaoManager.getInstance().getSession().getAddFriendDao();
    }

    /**
     * A repeated application from the same uid replaces the stored row, so it counts as unread
     * again.
     */
    public static void insert(AddFriend addFriend) {
        if (addFriend == null) {
            return;
        }
        List<AddFriend> old = getAddFriendList(addFriend.getUid());
        if (old.size() > 0) {
            getAddFriendDao().deleteInTx(old);
        }
        getAddFriendDao().insertOrReplace(addFriend);
    }

    /**
     * Removes the application of uid, e.g. once it has been accepted.
     */
    public static void delete(String uid) {
        List<AddFriend> old = getAddFriendList(uid);
        if (old.size() > 0) {
            getAddFriendDao().deleteInTx(old);
        }
    }

    /**
     * Number of applications not yet seen in the application list.
     */
    public static int getAddFriendCount() {
        QueryBuilder<AddFriend> queryBuilder = getAddFriendDao().queryBuilder();
        queryBuilder.where(AddFriendDao.Properties.AccountId.eq(SharedPreferenceTools.getInstance().getUid()),
                AddFriendDao.Properties.Read.eq(false));
        return (int) queryBuilder.count();
    }

    public static void setAllRead() {
        QueryBuilder<AddFriend> queryBuilder = getAddFriendDao().queryBuilder();
        queryBuilder.where(AddFriendDao.Properties.AccountId.eq(SharedPreferenceTools.getInstance().getUid()));
        List<AddFriend> addFriends = queryBuilder.list();
        if (addFriends != null && addFriends.size() > 0) {
            for (AddFriend addFriend : addFriends) {
                addFriend.setRead(true);
            }
            getAddFriendDao().insertOrReplaceInTx(addFriends);
        }
    }

    public static List<AddFriend> getAddFriendList(String uid) {
        QueryBuilder<AddFriend> queryBuilder = getAddFriendDao().queryBuilder();
        queryBuilder.where(AddFriendDao.Properties.AccountId.eq(SharedPreferenceTools.getInstance().getUid()),
                AddFriendDao.Properties.Uid.eq(uid));
        return queryBuilder.list();
    }
}
