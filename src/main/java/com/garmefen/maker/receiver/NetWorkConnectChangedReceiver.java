/*
 * Turns each connectivity broadcast into one boolean, which is true only when an active network
 * exists and reports isConnected. The value is stored on the application object first and then
 * posted as a sticky event, so a subscriber that registers later still receives the latest state.
 */
package com.garmefen.maker.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.garmefen.maker.event.EventHomeNetWork;
import com.garmefen.maker.others.MyApplication;
import com.garmefen.maker.utils.RxBus;

/**
 * 网络变化监听（首页动态注册 CONNECTIVITY_ACTION）：记录到 MyApplication，并以粘性事件 EventHomeNetWork 通知首页
 */
public class NetWorkConnectChangedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action is ignored, so only connectivity changes update the stored state.
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network, getActiveNetworkInfo returns null, which counts as disconnected.
        boolean connect = info != null && info.isConnected();
        MyApplication.getInstance().setNetConnect(connect);
        RxBus.getDefault().postSticky(new EventHomeNetWork(connect));
    }
}
