package com.garmefen.maker.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 本地存储路径。拍照/录像的输出文件在缓存目录内，由FileProvider "com.garmefen.maker" 对外提供
 */
public class PathManager {

    /**
     * 缓存目录（外部存储可用时用外部缓存目录），以分隔符结尾
     */
    public static String getDiskCacheDir(Context context) {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalCacheDir();
        }
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getPath() + File.separator;
    }

    /**
     * 拍照输出的图片文件
     */
    public static File getThumbImageFile(Context context) {
        return new File(getDiskCacheDir(context), "thumb_image.jpg");
    }

    /**
     * 录像输出的视频文件
     */
    public static File getThumbVideoFile(Context context) {
        return new File(getDiskCacheDir(context), "thumb_video.mp4");
    }
}
