/*
 * Immutable event carrying a single connectivity flag, set once in the constructor and posted by
 * NetWorkConnectChangedReceiver.
 */
package com.garmefen.maker.event;

/**
 * 网络连接状态变化（粘性事件），connect 为 true 表示已连上网络。
 */
public class EventHomeNetWork {
    private boolean connect;

    public EventHomeNetWork(boolean connect) {
        this.connect = connect;
    }

    public boolean isConnect() {
        return connect;
    }
}
