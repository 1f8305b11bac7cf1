/*
 * Static helpers over LikePushDao, reached through the session held by XDaoManager. Every query
 * filters by the current account id from SharedPreferenceTools. The helpers look up one like by
 * its sole key, page through likes newest first, count unread likes, store incoming likes with
 * dedup by sole key, and mark all likes read.
 */
package com.baidu.xgroup.data.db;

import com.baidu.xgroup.util.SharedPreferenceTools;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class LikeDao {

    /**
     * Page size for getLikeList; it is public and not final, so changing it changes every later
     * page boundary.
     */
    public static int LIMIT = 200;

    /**
     * unique() returns null when this account has no row with the key, and fails if more than one
     * row matches.
     */
    public static LikePush getLike(String soleKey) {

        QueryBuilder<LikePush> queryBuilder = getLikeDao().queryBuilder();
        queryBuilder.where(LikePushDao.Properties.AccountId.eq(
                SharedPreferenceTools.getInstance().getUid()),
                LikePushDao.Properties.SoleKey.eq(soleKey)
        );

        return queryBuilder.build().unique();
    }

    public static LikePushDao getLikeDao() {
        return XDaoManager.getInstance().getSession().getLikePushDao();
    }

    public static List<LikePush> getLikeList(int pageCount) {
        QueryBuilder<LikePush> queryBuilder = getLikeDao().queryBuilder();
        queryBuilder.where(LikePushDao.Properties.AccountId.eq(
                SharedPreferenceTools.getInstance().getUid()));
        queryBuilder.orderDesc(LikePushDao.Properties.TimeStamp);
        // Worked example: pageCount 2 gives offset 400 and limit 200, which is rows 401 to 600 in
        // newest-first order.
        queryBuilder.offset(pageCount * LIMIT);
        queryBuilder.limit(LIMIT);

        List<LikePush> liks = queryBuilder.list();
        return liks;
    }

    /**
     * Loads every like for the account and counts those with read false; the sort order does not
     * affect the count.
     */
    public static int getUnReadCount() {
        QueryBuilder<LikePush> queryBuilder = getLikeDao().queryBuilder();
        queryBuilder.where(LikePushDao.Properties
                .AccountId.eq(SharedPreferenceTools.getInstance().getUid()));
        queryBuilder.orderAsc(LikePushDao.Properties.TimeStamp);
        List<LikePush> liks = queryBuilder.list();
        int count = 0;
        if (liks != null && liks.size() > 0) {
            for (LikePush likePush : liks) {
                if (!likePush.getRead()) count += 1;
            }
        }
        return count;
    }

    public static void insert(LikePush likePush) {
        // The key is the plain string join of suid and articleId; for example, "u7" and "a42" give
        // "u7a42".
        if (likePush != null)
            likePush.setSoleKey(likePush.getSuid() + likePush.getArticleId());
        LikePush likePushNew = null;
        if (likePush != null) {
            likePushNew = getLike(likePush.getSoleKey());
        }
        // If a like with the same key exists and was read, it is replaced so the new one shows as
        // unread; if it is still unread, the new like is dropped.
        if (likePushNew != null) {
            if (likePushNew.getRead()) {
                getLikeDao().delete(likePushNew);
                getLikeDao().insertOrReplace(likePush);
            }
        } else {
            getLikeDao().insertOrReplace(likePush);
        }
    }

    /**
     * Sets read on every row for the account and writes them back in one transaction; the rows
     * keep their loaded ids, so insertOrReplace overwrites them rather than adding new rows.
     */
    public static void setAllRead() {
        QueryBuilder<LikePush> queryBuilder = getLikeDao().queryBuilder();
        queryBuilder.where(LikePushDao.Properties
                .AccountId.eq(SharedPreferenceTools.getInstance().getUid()));
        queryBuilder.orderAsc(LikePushDao.Properties.TimeStamp);
        List<LikePush> likePushes = queryBuilder.list();
        List<LikePush> likePushesNew = new ArrayList<>();
        if (likePushes != null && likePushes.size() > 0) {
            for (LikePush push : likePushes) {
                push.setRead(true);
                likePushesNew.add(push);
            }
            getLikeDao().insertOrReplaceInTx(likePushesNew);
        }
    }
}
