// Stand-in for the image picker library (com.xzh.imagepicker): the members the app calls.
package com.xzh.imagepicker.utils;

import android.widget.ImageView;

import java.io.Serializable;

/** 由使用方实现的图片加载器：列表缩略图用 loadImage，大图预览用 loadPreImage */
public interface ImageLoader extends Serializable {
    void loadImage(ImageView imageView, String imagePath);

    void loadPreImage(ImageView imageView, String imagePath);

    void clearMemoryCache();
}
