/*
 * Immutable event whose only data is an int type, fixed when the event is constructed.
 */
package com.garmefen.maker.event;

/**
 * 通知首页各页刷新；type 为 1 时首页会重新请求弹窗通知，无参构造为 0。
 */
public class EventHomeRefresh {
    private int type;

    public EventHomeRefresh() {
    }

    public EventHomeRefresh(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
