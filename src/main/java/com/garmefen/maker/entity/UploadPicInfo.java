/*
 * Result of one picture upload, read by IdentityUploadPicFragment.setImageResult: an int aid plus
 * the picture URL.
 */
package com.garmefen.maker.entity;

public class UploadPicInfo {
    private int aid;
    private String picUrl;

    public int getAid() {
        return aid;
    }

    public String getPicUrl() {
        return picUrl;
    }
}
