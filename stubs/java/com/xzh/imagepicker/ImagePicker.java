// Stand-in for the image picker library (com.xzh.imagepicker): the members the app calls.
package com.xzh.imagepicker;

import com.xzh.imagepicker.utils.ImageLoader;

/** 选择页的设置，全局共用一份：标题、是否列出图片 / 视频、最多选几个、图片加载器 */
public class ImagePicker {
    private static final ImagePicker instance = new ImagePicker();
    private String title;
    private boolean showImage = true, showVideo = true;
    private int maxCount = 1;
    private ImageLoader imageLoader;

    public static ImagePicker getInstance() {
        return instance;
    }

    public ImagePicker setTitle(String title) {
        this.title = title;
        return this;
    }

    public ImagePicker showImage(boolean showImage) {
        this.showImage = showImage;
        return this;
    }

    public ImagePicker showVideo(boolean showVideo) {
        this.showVideo = showVideo;
        return this;
    }

    public ImagePicker setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public ImagePicker setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public boolean isShowImage() {
        return showImage;
    }

    public boolean isShowVideo() {
        return showVideo;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }
}
