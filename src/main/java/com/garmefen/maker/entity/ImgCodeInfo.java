/*
 * Holds an image id and an image URL as strings, with getters only.
 */
package com.garmefen.maker.entity;

public class ImgCodeInfo {
    private String img_id;
    private String img_url;

    public String getImg_id() {
        return img_id;
    }

    public String getImg_url() {
        return img_url;
    }
}
