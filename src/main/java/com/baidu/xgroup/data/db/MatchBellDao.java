/*
 * Stores and looks up match-bell profiles for the signed-in account through the session's
 * MatchBellUserDao. Every lookup filters on both the current account id from SharedPreferenceTools
 * and the matched user's uid. insert creates a row the first time it sees a uid and otherwise only
 * resets its countdown, and getMatchBellTime reads that countdown back.
 */
package com.baidu.xgroup.data.db;

import com.baidu.xgroup.data.net.response.BuildChatInfo;
import com.baidu.xgroup.util.SharedPreferenceTools;

import org.greenrobot.greendao.query.QueryBuilder;

public class MatchBellDao {
    public static MatchBellUserDao getMatchBellUserDao() {
        return XDaoManager.getInstance().getSession().getMatchBellUserDao();
    }

    /**
     * A new row takes the uid parsed as a long for its id, so a non-numeric uid throws
     * NumberFormatException. For example, mobTpye 2 on a first insert stores the current time as
     * countdown, and a later call with mobTpye 1 finds the row and sets it to 0; any other type on
     * an existing row changes nothing.
     */
    public static void insert(BuildChatInfo.MatchBellInfo matchBellInfo, int mobTpye) {
        MatchBellUser oldMatchBellUser;
        if (null == (oldMatchBellUser = getMatchBellUser(matchBellInfo.getUid()))) {
            MatchBellUser matchBellUser = new MatchBellUser();
            matchBellUser.setId(Long.parseLong(matchBellInfo.getUid()));
            matchBellUser.setCountdown(mobTpye == 2 ? System.currentTimeMillis() : 0);
            matchBellUser.setConstellation(matchBellInfo.getConstellation());
            matchBellUser.setRelationDesc(matchBellInfo.getRelationDesc());
            matchBellUser.setScore(matchBellInfo.getScore());
            matchBellUser.setSchool(matchBellInfo.getSchool());
            matchBellUser.setName(matchBellInfo.getName());
            matchBellUser.setGender(matchBellInfo.getGender());
            matchBellUser.setUid(matchBellInfo.getUid());
            matchBellUser.setHometownDesc(matchBellInfo.getHometownDesc());
            matchBellUser.setCommonStaticInterest(matchBellInfo.getCommonStaticInterest());
            matchBellUser.setCommonDynamicInterest(matchBellInfo.getCommonDynamicInterest());
            matchBellUser.setAge(matchBellInfo.getAge());
            matchBellUser.setAnonymous(matchBellInfo.getAnonymou());
            matchBellUser.setAgeDesc(matchBellInfo.getAgeDesc());
            matchBellUser.setAccountId(SharedPreferenceTools.getInstance().getUid());
            getMatchBellUserDao().insertOrReplace(matchBellUser);
        } else if (mobTpye == 1) {
            oldMatchBellUser.setCountdown(0);
            getMatchBellUserDao().insertOrReplace(oldMatchBellUser);
        }
    }

    public static MatchBellUser getMatchBellUser(String uid) {
        QueryBuilder<MatchBellUser> qb = getMatchBellUserDao().queryBuilder();
        qb.where(MatchBellUserDao.Properties.AccountId.eq(SharedPreferenceTools.getInstance().getUid()),
                MatchBellUserDao.Properties.Uid.eq(uid));
        // unique() returns null when no row matches and throws if more than one does.
        MatchBellUser matchBellUser = qb.build().unique();
        return matchBellUser;
    }

    public static void deleteMatchBell(String uid) {
        MatchBellUser msg = getMatchBellUser(uid);
        if (msg != null) {
            getMatchBellUserDao().delete(msg);
        }
    }

    public static long getMatchBellTime(String uid) {
        QueryBuilder<MatchBellUser> qb = getMatchBellUserDao().queryBuilder();
        qb.where(MatchBellUserDao.Properties.AccountId.eq(SharedPreferenceTools.getInstance().getUid()),
                MatchBellUserDao.Properties.Uid.eq(uid));
        MatchBellUser matchBellUser = qb.build().unique();
        // A return of 0 covers both a missing row and a stored countdown of 0.
        return matchBellUser != null ? matchBellUser.getCountdown() : 0;
    }
}
