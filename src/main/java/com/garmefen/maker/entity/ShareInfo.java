/*
 * Plain mutable holder for a share payload of title, intro text, image URL and target URL. Unlike
 * ShareGoodsInfo it is not Serializable and has no goods or code-image fields, and every value is
 * an unchecked String that may be null.
 */
package com.garmefen.maker.entity;

public class ShareInfo {
    private String title;
    private String intro;
    private String imageUrl;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
