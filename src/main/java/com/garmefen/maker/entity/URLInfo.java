/*
 * Read-only pair of a display name and a URL string.
 */
package com.garmefen.maker.entity;

public class URLInfo {
    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
