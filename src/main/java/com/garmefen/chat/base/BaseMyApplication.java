/*
 * Lazily builds one socket.io client per application and hands the same instance to every caller.
 */
package com.garmefen.chat.base;

import android.app.Application;
import android.preference.PreferenceManager;

import java.net.URISyntaxException;

import io.socket.client.IO;
import io.socket.client.Socket;

/**
 * 持有各聊天页面共用的一个socket.io客户端。
 * 服务器地址取默认SharedPreferences中的 "socket_url"，未设置时为本机 http://127.0.0.1:8361
 */
public class BaseMyApplication extends Application {

    private static final String KEY_SOCKET_URL = "socket_url";
    private static final String DEFAULT_SOCKET_URL = "http://127.0.0.1:8361";

    private Socket mSocket;

    /**
     * 首次调用时创建（不连接），之后返回同一个
     */
    public synchronized Socket getSocket() {
        // The preference is read only on the first call; changing it later has no effect on the
        // cached socket.
        if (mSocket == null) {
            String url = PreferenceManager.getDefaultSharedPreferences(this).getString(KEY_SOCKET_URL, DEFAULT_SOCKET_URL);
            try {
                mSocket = IO.socket(url);
            } catch (URISyntaxException e) {
                // A malformed stored URL surfaces as an unchecked exception from getSocket.
                throw new RuntimeException(e);
            }
        }
        return mSocket;
    }
}
