/*
 * Provides static helpers over the greenDAO CommentPushDao, taken from XDaoManager's current
 * session on every call. Each query is filtered to the account id that SharedPreferenceTools
 * currently reports, so results change when that uid changes. Comments can be inserted only once
 * per msgId, marked read together, counted when unread, and listed newest first in pages of LIMIT
 * rows.
 */
package com.baidu.xgroup.data.db;

import com.baidu.xgroup.util.SharedPreferenceTools;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class CommentDao {
    /**
     * This is the page size for getCommentList. Since the field is public, static and non-final,
     * changing it also changes every page's offset.
     */
    public static int LIMIT = 200;
    public static void insert(CommentPush info) {
        if (info == null) {
            return;
        }

        // The duplicate check looks up msgId under the current uid, not under info's own account
        // id. The push is inserted only when that lookup finds nothing.
        CommentPush commentPush = getComment(info.getMsgId());

        if (commentPush == null) {
            getCommentDao().insertOrReplace(info);
        }
    }

    public static void setAllRead() {
        String uid = SharedPreferenceTools.getInstance().getUid();
        QueryBuilder<CommentPush> queryBuilder = getCommentDao().queryBuilder();
        queryBuilder.where(CommentPushDao.Properties.AccountId.eq(uid));
        queryBuilder.orderAsc(CommentPushDao.Properties.TimeStamp);

        // Loads all of the account's comments, including ones already read.
        List<CommentPush> allComments = queryBuilder.list();
        if (allComments != null && allComments.size() > 0) {
            List<CommentPush> newComments = new ArrayList<>();
            for (CommentPush info : allComments) {
                info.setRead(true);
                newComments.add(info);
            }

            // All modified rows are written back in a single transaction, so either every row is
            // marked read or none is.
            getCommentDao().insertOrReplaceInTx(newComments);
        }
    }

    public static int getUnReadCount() {
        String uid = SharedPreferenceTools.getInstance().getUid();
        QueryBuilder<CommentPush> queryBuilder = getCommentDao().queryBuilder();
        queryBuilder.where(CommentPushDao.Properties.AccountId.eq(uid));
        queryBuilder.orderAsc(CommentPushDao.Properties.TimeStamp);

        List<CommentPush> allComments = queryBuilder.list();
        int count = 0;
        if (allComments != null && allComments.size() > 0) {
            for (CommentPush info : allComments) {
                // Counts in memory over the full list. An empty result gives 0.
                if (!info.getRead()) {
                    count++;
                }
            }
        }
        return count;
    }

    public static List<CommentPush> getCommentList(int page) {
        String uid = SharedPreferenceTools.getInstance().getUid();
        QueryBuilder<CommentPush> queryBuilder = getCommentDao().queryBuilder();
        queryBuilder.where(CommentPushDao.Properties.AccountId.eq(uid));
        queryBuilder.orderDesc(CommentPushDao.Properties.TimeStamp);
        // Pages start at 0. For example, page 2 with LIMIT 200 skips 400 rows and returns up to
        // rows 400–599 in descending timestamp order.
        queryBuilder.offset(page*LIMIT);
        queryBuilder.limit(LIMIT);

        List<CommentPush> list = queryBuilder.list();
        return list;
    }

    /**
     * 根据msgId 获取当前账号的评论推送
     */
    public static CommentPush getComment(long msgId) {
        String uid = SharedPreferenceTools.getInstance().getUid();
        QueryBuilder<CommentPush> queryBuilder = getCommentDao().queryBuilder();
        queryBuilder.where(CommentPushDao.Properties.AccountId.eq(uid), CommentPushDao.Properties.MsgId.eq(msgId));
        // Returns null when nothing matches. greenDAO's unique() throws if more than one row
        // matches the account and msgId.
        return queryBuilder.build().unique();
    }

    public static CommentPushDao getCommentDao() {
        return XDaoManager.getInstance().getSession().getCommentPushDao();
    }
}
