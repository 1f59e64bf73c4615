/*
 * Serializable notice with a title, content and a creation time, all strings and read-only.
 */
package com.garmefen.maker.entity;

import java.io.Serializable;

public class NoticeInfo implements Serializable {
    private String notice_title;
    private String content;
    private String create_time;

    public String getNotice_title() {
        return notice_title;
    }

    public String getContent() {
        return content;
    }

    public String getCreate_time() {
        return create_time;
    }
}
