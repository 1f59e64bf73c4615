/*
 * Sets up the Hyphenate chat client (EMClient) and signs the user into it. init starts the client
 * only when the current process name equals the package name, and then registers a connection
 * listener. When the server reports that the account was removed, or that it logged in on another
 * device, the listener fires a PendingIntent toward the login screen. The class is a lazily
 * created singleton, and init must run before login so that the client is ready.
 */
package com.garmefen.maker.utils;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.util.EMLog;
import com.garmefen.maker.entity.AccountInfo;
import com.garmefen.maker.others.MyApplication;

import java.util.Iterator;
import java.util.List;

public class EaseMobHelper {
    private final String TAG = "EaseMobHelper";
    private static volatile EaseMobHelper instance = null;
    private EaseMobHelper() {}

    /**
     * Double-checked locking: because the field is volatile, a thread that sees it non-null also
     * sees a fully built object, so the lock is taken only for the first calls.
     */
    public static EaseMobHelper getInstance() {
        if (instance == null) {
            synchronized (EaseMobHelper.class) {
                if (instance == null) {
                    instance = new EaseMobHelper();
                }
            }
        }
        return instance;
    }

    private EMConnectionListener connectionListener;

    /**
     * An Android app can run several processes, and each one creates its own Application. Matching
     * the process name to the package limits SDK setup and listener registration to the main
     * process. Any other process, or a name lookup that returns null, leaves the client
     * uninitialised.
     */
    public void init(Context context) {
        String processAppName = getAppName(android.os.Process.myPid(), context);
        if (processAppName != null && processAppName.equalsIgnoreCase(context.getPackageName())) {
            EMOptions options = new EMOptions();
            options.setAcceptInvitationAlways(false);
            EMClient.getInstance().init(context, options);

            setGlobalListeners();
        }
    }

    /**
     * Walks the running app processes and returns the name of the first one whose pid matches. It
     * returns null when none matches.
     */
    private String getAppName(int pID, Context context) {
        String processName = null;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List l = am.getRunningAppProcesses();
        Iterator i = l.iterator();
        while (i.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i.next());
            try {
                if (info.pid == pID) {
                    processName = info.processName;
                    return processName;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return processName;
    }

    /**
     * Each call adds a new listener to the client, and the field only remembers the latest one.
     */
    protected void setGlobalListeners() {
        // 创建连接监听
        connectionListener = new EMConnectionListener () {

            @Override
            public void onDisconnected(int error) {
                Log.d(TAG, "onDisconnect" + error);
                // Only these two codes lead to the login screen; any other disconnect code is just
                // logged.
                if(error == EMError.USER_REMOVED) {
                    // 显示帐号已经被移除
                    onUserException("帐号被移除");
                }else if (error == EMError.USER_LOGIN_ANOTHER_DEVICE) {
                    // 显示帐号在其他设备登陆
                    onUserException("帐号在其它设备登录");
                }
            }

            @Override
            public void onConnected() {
            }
        };
        EMClient.getInstance().addConnectionListener(connectionListener);
    }

    /**
     * The activity is started through an implicit action string from the application context,
     * which is why NEW_TASK is set. The reason text travels in the "tag" extra, and the
     * PendingIntent uses request code 1000 with no flags.
     */
    protected void onUserException(String exception) {
        EMLog.e("onUserException", "onUserException: " + exception);
        Intent intent = new Intent("com.garmefen.maker.activity.LoginActivity");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("tag", exception);
        PendingIntent pendingIntent = PendingIntent.getActivity(MyApplication.getInstance(), 1000, intent, 0);
        try {
            pendingIntent.send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
    }

    /**
     * Login runs asynchronously and reports nothing back to the caller. On success, stored
     * conversations are loaded; an error is only logged.
     */
    public void login(AccountInfo info) {
        EMClient.getInstance().login(info.getUsername(), info.getPassword(), new EMCallBack() {
            @Override
            public void onSuccess() {
                EMClient.getInstance().chatManager().loadAllConversations();
            }

            @Override
            public void onError(int code, String error) {
                Log.d(TAG, "login: " + code + " " + error);
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }
    public void logout(boolean unbindDeviceToken, EMCallBack callBack) {
    }
}
