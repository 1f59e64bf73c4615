// Stand-in for the Easemob IM SDK (com.hyphenate): an in-memory IM on this device; its client, with the logged-in user.
package com.hyphenate.chat;

import android.content.Context;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;

public class EMClient {
    private static final EMClient instance = new EMClient();

    private final EMChatManager chatManager = new EMChatManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private String currentUser;

    public static EMClient getInstance() {
        return instance;
    }

    /** 本机 IM 没有服务器可连，初始化无事可做 */
    public void init(Context context, EMOptions options) {
    }

    /** 本机 IM 不会断线，监听器不会被调用 */
    public void addConnectionListener(EMConnectionListener listener) {
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    /** 账号只在本机，不校验密码；同一用户重复登录报错，换用户即切换当前用户 */
    public void login(String username, String password, EMCallBack callback) {
        // The password is ignored; Easemob checks it on its server.
        if (username.equals(currentUser)) {
            callback.onError(EMError.USER_ALREADY_LOGIN, "User is already login");
            return;
        }
        currentUser = username;
        callback.onSuccess();
    }
}
