/*
 * GridLayoutManager subclass that has only the context and span-count constructor and adds no
 * behaviour of its own.
 */
package com.garmefen.maker.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * 网格布局管理器，使用处可重写 canScrollVertically 禁止滚动
 */
public class CustomGridLayoutManager extends GridLayoutManager {

    public CustomGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
