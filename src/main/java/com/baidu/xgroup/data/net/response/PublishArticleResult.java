/*
 * Wraps one article id string, with a camel-case getter and setter over the snake_case public
 * field.
 */
package com.baidu.xgroup.data.net.response;

public class PublishArticleResult {

    public String article_id;

    public void setArticleId(String articleId){
        this.article_id = articleId;
    }

    public String getArticleId(){
        return article_id;
    }

}
