// Stand-in for the image picker library (com.xzh.imagepicker): the members the app calls.
package com.xzh.imagepicker.bean;

import java.io.Serializable;

/** 一张图片或一段视频：文件路径（或网址）与时长（毫秒，图片为 0） */
public class MediaFile implements Serializable {
    private String path;
    private long duration;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
