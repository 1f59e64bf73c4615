// Stand-in for the image picker library (com.xzh.imagepicker): the members the app calls.
package com.xzh.imagepicker.utils;

import com.xzh.imagepicker.bean.MediaFile;

import java.util.ArrayList;
import java.util.List;

/** 交给预览页的媒体列表 */
public class DataUtil {
    private static final DataUtil instance = new DataUtil();
    private List<MediaFile> mediaData = new ArrayList<>();

    public static DataUtil getInstance() {
        return instance;
    }

    public void setMediaData(List<MediaFile> mediaData) {
        this.mediaData = mediaData;
    }

    public List<MediaFile> getMediaData() {
        return mediaData;
    }
}
