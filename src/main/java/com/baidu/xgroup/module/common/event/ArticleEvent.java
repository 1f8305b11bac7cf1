/*
 * Event carrying an article change: the article itself, the id of a newly published article, a
 * type code, a publish type and a refresh-on-click flag. Every field is public and also has a
 * getter and setter. Nothing sets defaults, so unset fields stay null, 0 or false.
 */
package com.baidu.xgroup.module.common.event;

import com.baidu.xgroup.data.net.response.ArticleEntity;

public class ArticleEvent {
    public ArticleEntity articleEntity;
    public String publishArticleId;
    public boolean clickOnRefresh;

    public ArticleEntity getArticleEntity() {
        return articleEntity;
    }

    public void setArticleEntity(ArticleEntity articleEntity) {
        this.articleEntity = articleEntity;
    }

    public String getPublishArticleId() {
        return publishArticleId;
    }

    public void setPublishArticleId(String publishArticleId) {
        this.publishArticleId = publishArticleId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int type;

    public boolean isClickOnRefresh() {
        return clickOnRefresh;
    }

    public void setClickOnRefresh(boolean clickOnRefresh) {
        this.clickOnRefresh = clickOnRefresh;
    }

    public int getPublishType() {
        return publishType;
    }

    public int publishType;

    public void setPublishType(int publishType) {
        this.publishType = publishType;
    }
}
