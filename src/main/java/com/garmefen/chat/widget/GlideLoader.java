/*
 * Implements the image picker's loader with Glide. Grid thumbnails are center-cropped and previews
 * fit inside the view, both without animation. Each load records the application context so that a
 * later clearMemoryCache call can clear Glide's memory cache.
 */
package com.garmefen.chat.widget;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.xzh.imagepicker.utils.ImageLoader;

/**
 * 图片选择器用 Glide 加载图片：列表缩略图居中裁剪，预览图完整显示
 */
public class GlideLoader implements ImageLoader {
    /**
     * Shared static options, built once and reused by every request.
     */
    private static final RequestOptions THUMB = new RequestOptions().centerCrop().dontAnimate();
    private static final RequestOptions PREVIEW = new RequestOptions().fitCenter().dontAnimate();
    //最近一次加载所用的 Application，用于清理内存缓存
    private transient Context appContext;

    @Override
    public void loadImage(ImageView imageView, String imagePath) {
        appContext = imageView.getContext().getApplicationContext();
        Glide.with(imageView.getContext()).load(imagePath).apply(THUMB).into(imageView);
    }

    @Override
    public void loadPreImage(ImageView imageView, String imagePath) {
        appContext = imageView.getContext().getApplicationContext();
        Glide.with(imageView.getContext()).load(imagePath).apply(PREVIEW).into(imageView);
    }

    @Override
    public void clearMemoryCache() {
        // Before any image has been loaded the context is still null, so clearing does nothing.
        if (appContext != null) {
            Glide.get(appContext).clearMemory();
        }
    }
}
