package com.baidu.xgroup.data.db;

/**
 * One row of the ARTICLE_CACHE_LIST table: one cached feed article of the account accountId.
 * type is the feed the article was cached for (999 the recommend feed, otherwise the local type of
 * the category feed). article holds the article as Gson JSON. Rows of one type are read back in
 * id order, which is the order they were inserted in.
 */
public class ArticleCacheList {

    public Long id;
    public String accountId;
    public int type;
    public String article;

    public ArticleCacheList(Long id, String accountId, int type, String article) {
        this.id = id;
        this.accountId = accountId;
        this.type = type;
        this.article = article;
    }

    public ArticleCacheList() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getArticle() {
        return article;
    }

    public void setArticle(String article) {
        this.article = article;
    }
}
