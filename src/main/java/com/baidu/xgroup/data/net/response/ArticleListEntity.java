package com.baidu.xgroup.data.net.response;

import java.util.List;

/**
 * One page of articles (feeds and the own like / article / footprint lists).
 */
public class ArticleListEntity {
    public List<ArticleEntity> articles;

    public List<ArticleEntity> getArticles() {
        return articles;
    }
}
