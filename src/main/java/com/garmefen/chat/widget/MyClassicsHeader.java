/*
 * A ClassicsHeader subclass whose only constructor passes the context straight to the parent.
 */
package com.garmefen.chat.widget;

import android.content.Context;

import com.scwang.smartrefresh.layout.header.ClassicsHeader;

/**
 * 聊天记录下拉加载历史消息的刷新头
 */
public class MyClassicsHeader extends ClassicsHeader {

    public MyClassicsHeader(Context context) {
        super(context);
    }
}
