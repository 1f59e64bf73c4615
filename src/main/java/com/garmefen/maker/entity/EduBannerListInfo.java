/*
 * Wraps a list of education banners. Each banner has a name, an image, a URL and an int
 * outside_url value, all read-only.
 */
package com.garmefen.maker.entity;

import java.util.List;

public class EduBannerListInfo {
    private List<EduBannerInfo> banner_lists;

    public List<EduBannerInfo> getBanner_lists() {
        return banner_lists;
    }

    public static class EduBannerInfo {
        private String banner_name;
        private String banner_image;
        private String banner_url;
        /**
         * This is kept as an int, unlike BannerInfo's string is_share, so an unset value reads as
         * 0.
         */
        private int outside_url;

        public String getBanner_name() {
            return banner_name;
        }

        public String getBanner_image() {
            return banner_image;
        }

        public String getBanner_url() {
            return banner_url;
        }

        public int getOutside_url() {
            return outside_url;
        }
    }
}
