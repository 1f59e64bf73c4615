// Stand-in for the banner library (com.youth.banner): the members the app calls.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/** 把 update 传入的每一项显示到一页的 ImageView 上 */
public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
