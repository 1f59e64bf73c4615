/*
 * Read-only description of an available update: version name and code, description, download URL,
 * a force_update flag and the content length. version_code and force_update are strings, so
 * callers must parse them; content_length is a long and reads 0 when unset.
 */
package com.garmefen.maker.entity;

public class UpdateInfo {
    private String version;
    private String version_code;
    private String describe;
    private String download_url;
    private String force_update;
    private long content_length;

    public String getVersion() {
        return version;
    }

    public String getVersion_code() {
        return version_code;
    }

    public String getDescribe() {
        return describe;
    }

    public String getDownload_url() {
        return download_url;
    }

    public String getForce_update() {
        return force_update;
    }

    public long getContent_length() {
        return content_length;
    }
}
