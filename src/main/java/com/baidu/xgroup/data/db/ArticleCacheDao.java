package com.baidu.xgroup.data.db;

import com.baidu.xgroup.data.net.response.ArticleEntity;
import com.baidu.xgroup.util.SharedPreferenceTools;
import com.google.gson.Gson;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers over ArticleCacheListDao: the last feed articles of each feed type, kept so a
 * feed can show something before its first network result. Queries are filtered to the account
 * id from SharedPreferenceTools.
 */
public class ArticleCacheDao {

    public static ArticleCacheListDao getArticleCacheListDao() {
        return XDaoManager.getInstance().getSession().getArticleCacheListDao();
    }

    /**
     * Replaces the cache of this type with the given articles, in their order. Callers pass at
     * most Constant.MAX_CACHE_NUMBER articles.
     */
    public static void insert(List<ArticleEntity> articles, int type) {
        getArticleCacheListDao().deleteInTx(getArticleCacheRows(type));
        if (articles == null || articles.size() == 0) {
            return;
        }
        String uid = SharedPreferenceTools.getInstance().getUid();
        Gson gson = new Gson();
        List<ArticleCacheList> rows = new ArrayList<>();
        for (ArticleEntity articleEntity : articles) {
            ArticleCacheList row = new ArticleCacheList();
            row.setAccountId(uid);
            row.setType(type);
            row.setArticle(gson.toJson(articleEntity));
            rows.add(row);
        }
        getArticleCacheListDao().insertInTx(rows);
    }

    /**
     * The cached articles of this type in the order they were inserted; empty when none are
     * cached.
     */
    public static List<ArticleEntity> getArticleCacheList(int type) {
        Gson gson = new Gson();
        List<ArticleEntity> articles = new ArrayList<>();
        for (ArticleCacheList row : getArticleCacheRows(type)) {
            ArticleEntity articleEntity = gson.fromJson(row.getArticle(), ArticleEntity.class);
            if (articleEntity != null) {
                articles.add(articleEntity);
            }
        }
        return articles;
    }

    /**
     * Wipes the whole cache (logout).
     */
    public static void delete() {
        getArticleCacheListDao().deleteAll();
    }

    public static List<ArticleCacheList> getArticleCacheRows(int type) {
        QueryBuilder<ArticleCacheList> queryBuilder = getArticleCacheListDao().queryBuilder();
        queryBuilder.where(ArticleCacheListDao.Properties.AccountId.eq(SharedPreferenceTools.getInstance().getUid()),
                ArticleCacheListDao.Properties.Type.eq(type));
        queryBuilder.orderAsc(ArticleCacheListDao.Properties.Id);
        return queryBuilder.list();
    }
}
