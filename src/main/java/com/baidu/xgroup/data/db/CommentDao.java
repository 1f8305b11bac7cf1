package com.baidu.xgroup.data.db;

import com.baidu.xgroup.util.SharedPreferenceTools;

import h.a.b.j.g_2;

import java.util.ArrayList;
import java.util.List;

public class CommentDao {
    public static int LIMIT = 200;
    public static void insert(CommentPush info) {
        if (info == null) {
            return;
        }

        CommentPush commentPush = getComment(info.getMsgId());

        if (commentPush == null) {
            getCommentDao().insertOrReplace(info);
        }
    }

    public static void setAllRead() {
        String uid = SharedPreferenceTools.getInstance().getUid();
        g_2<CommentPush> queryBuilder = getCommentDao().queryBuilder();
        queryBuilder.a(CommentPushDao.Properties.AccountId.a(uid));
        queryBuilder.a(" ASC", CommentPushDao.Properties.TimeStamp);

        List<CommentPush> allComments = queryBuilder.b();
        if (allComments != null && allComments.size() > 0) {
            List<CommentPush> newComments = new ArrayList<>();
            for (CommentPush info : allComments) {
                info.setRead(true);
                newComments.add(info);
            }

            getCommentDao().insertOrReplaceInTx(newComments);
        }
    }

    public static int getUnReadCount() {
        String uid = SharedPreferenceTools.getInstance().getUid();
        g_2<CommentPush> queryBuilder = getCommentDao().queryBuilder();
        queryBuilder.a(CommentPushDao.Properties.AccountId.a(uid));
        queryBuilder.a(" ASC", CommentPushDao.Properties.TimeStamp);

        List<CommentPush> allComments = queryBuilder.b();
        int count = 0;
        if (allComments != null && allComments.size() > 0) {
            for (CommentPush info : allComments) {
                if (!info.getRead()) {
                    count++;
                }
            }
        }
        return count;
    }

    public static List<CommentPush> getCommentList(int page) {
        String uid = SharedPreferenceTools.getInstance().getUid();
        g_2<CommentPush> queryBuilder = getCommentDao().queryBuilder();
        queryBuilder.a(CommentPushDao.Properties.AccountId.a(uid));
        queryBuilder.a(" DESC", CommentPushDao.Properties.TimeStamp);
        queryBuilder.b(page*LIMIT);
        queryBuilder.a(LIMIT);

        List<CommentPush> list = queryBuilder.b();
        return list;
    }

    /**
     * 根据msgId 获取当前账号的评论推送
     */
    public static CommentPush getComment(long msgId) {
        String uid = SharedPreferenceTools.getInstance().getUid();
        g_2<CommentPush> queryBuilder = getCommentDao().queryBuilder();
        queryBuilder.a(CommentPushDao.Properties.AccountId.a(uid), CommentPushDao.Properties.MsgId.a(msgId));
        return queryBuilder.a().b();
    }

    public static CommentPushDao getCommentDao() {
        return XDaoManager.getInstance().getSession().getCommentPushDao();
    }
}
