/*
 * Records an attachment as three strings, a new path name, an old path name and a download URL,
 * each stored and returned unchanged.
 */
package com.garmefen.maker.entity;

/**
 * 附件（消息）信息实体类
 */
public class AttachmentInfo {
    /**
     * Each of the three strings stays null until its setter runs, and no setter checks the value.
     */
    private String new_path_name;
    private String old_path_name;
    private String down_url;

    public String getNew_path_name() {
        return new_path_name;
    }

    public void setNew_path_name(String new_path_name) {
        this.new_path_name = new_path_name;
    }

    public String getOld_path_name() {
        return old_path_name;
    }

    public void setOld_path_name(String old_path_name) {
        this.old_path_name = old_path_name;
    }

    public String getDown_url() {
        return down_url;
    }

    public void setDown_url(String down_url) {
        this.down_url = down_url;
    }
}
