/*
 * Serializable banner entry holding a name, an image, a link URL and an is_share value kept as a
 * string, with getters only.
 */
package com.garmefen.maker.entity;

import java.io.Serializable;

public class BannerInfo implements Serializable {
    private String banner_name;
    private String banner_image;
    private String banner_url;
    private String is_share;

    public String getBanner_name() {
        return banner_name;
    }

    public String getBanner_image() {
        return banner_image;
    }

    public String getBanner_url() {
        return banner_url;
    }

    public String getIs_share() {
        return is_share;
    }
}
