/*
 * Keeps a per-account local copy of the friend list: insertList wipes the current account's Friend
 * rows and rebuilds them from server FriendEntity objects, while getFriendByUid and
 * getFriendListAll read rows back filtered by AccountId. Every call goes through XDaoManager's
 * session, so XDaoManager.init must have run first. The uid is re-read from SharedPreferenceTools
 * on each call, so rows stored under other accounts are neither returned nor deleted.
 */
package com.baidu.xgroup.data.db;

import com.baidu.xgroup.data.net.response.FriendEntity;
import com.baidu.xgroup.data.net.response.PicturesEntity;
import com.baidu.xgroup.util.SharedPreferenceTools;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers over FriendDao, the local copy of the server's friend list. Every query is
 * filtered to the account id from SharedPreferenceTools.
 */
public class MyFriendDao {

    public static FriendDao getFriendDao() {
        return XDaoManager.getInstance().getSession().getFriendDao();
    }

    /**
     * null when uid is not in this account's friend list.
     */
    public static Friend getFriendByUid(String uid) {
        QueryBuilder<Friend> queryBuilder = getFriendDao().queryBuilder();
        queryBuilder.where(FriendDao.Properties.AccountId.eq(SharedPreferenceTools.getInstance().getUid()),
                FriendDao.Properties.Userid.eq(uid));
        // With one row at most, unique() cannot fail on duplicate Userid rows for the same
        // account; it just returns one of them.
        queryBuilder.limit(1);
        return queryBuilder.build().unique();
    }

    public static List<Friend> getFriendListAll() {
        QueryBuilder<Friend> queryBuilder = getFriendDao().queryBuilder();
        queryBuilder.where(FriendDao.Properties.AccountId.eq(SharedPreferenceTools.getInstance().getUid()));
        return queryBuilder.list();
    }

    /**
     * Replaces this account's stored friends with the list the server returned.
     */
    public static void insertList(List<FriendEntity> friendEntities) {
        String uid = SharedPreferenceTools.getInstance().getUid();
        // The delete runs before the null check, so a null or empty list leaves this account with
        // no stored friends.
        getFriendDao().deleteInTx(getFriendListAll());
        List<Friend> friends = new ArrayList<>();
        if (friendEntities != null) {
            for (FriendEntity friendEntity : friendEntities) {
                // Null entries are skipped rather than stored as empty rows.
                if (friendEntity == null) {
                    continue;
                }
                Friend friend = new Friend();
                friend.setAccountId(uid);
                friend.setUserid(friendEntity.getUserid());
                friend.setNick_name(friendEntity.getNickName());
                friend.setSchool(friendEntity.getSchool());
                friend.setSchool_id(friendEntity.getSchoolId());
                friend.setVip(friendEntity.getVip());
                friend.setSex(friendEntity.getSex());
                friend.setStatus(friendEntity.getStatus());
                // Without a header image, the three image fields stay unset.
                PicturesEntity headerImg = friendEntity.getHeaderImg();
                if (headerImg != null) {
                    friend.setImg_big_type_0(headerImg.getImgBigType0());
                    friend.setImg_small_type_1(headerImg.getImgSmallType1());
                    friend.setImg_id(headerImg.getImgId());
                }
                friends.add(friend);
            }
        }
        getFriendDao().insertInTx(friends);
    }
}
