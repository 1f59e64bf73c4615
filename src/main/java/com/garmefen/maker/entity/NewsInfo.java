/*
 * Serializable news item with an id, a title, content, an image, a link, a creation time and a
 * comment value, all strings. news_comment is the only field with a setter, so it alone can change
 * in place after loading.
 */
package com.garmefen.maker.entity;

import java.io.Serializable;

public class NewsInfo implements Serializable {
    private String news_id;
    private String news_title;
    private String news_content;
    private String news_image;
    private String news_link;
    private String news_create_time;
    private String news_comment;

    public String getNews_id() {
        return news_id;
    }

    public String getNews_title() {
        return news_title;
    }

    public String getNews_content() {
        return news_content;
    }

    public String getNews_image() {
        return news_image;
    }

    public String getNews_link() {
        return news_link;
    }

    public String getNews_create_time() {
        return news_create_time;
    }

    public String getNews_comment() {
        return news_comment;
    }

    public void setNews_comment(String news_comment) {
        this.news_comment = news_comment;
    }
}
