/*
 * Serializable comment with a username, text, an int index and a list of attached DataBean
 * entries, each holding a type string and a URL.
 */
package com.garmefen.maker.entity;

import java.io.Serializable;
import java.util.List;

public class GoodsCommentInfo implements Serializable {
    private String username;
    private String content;
    private int index;
    private List<DataBean> data;

    public String getUsername() {
        return username;
    }

    public String getContent() {
        return content;
    }

    public int getIndex() {
        return index;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * This nested class must be Serializable too, because its instances sit in a field of the
     * Serializable outer class.
     */
    public static class DataBean implements Serializable {
        private String type;
        private String url;

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }
    }
}
