/*
 * LinearLayoutManager subclass that exposes only the context constructor and adds no behaviour.
 */
package com.garmefen.maker.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 纵向线性布局管理器
 */
public class CustomLinearLayoutManager extends LinearLayoutManager {

    public CustomLinearLayoutManager(Context context) {
        super(context);
    }
}
