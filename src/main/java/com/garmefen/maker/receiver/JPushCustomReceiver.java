/*
 * Broadcast receiver that logs JPush events by action and reacts to one of them, a received
 * notification. That notification's extra JSON is parsed into a LiveVideoInfo; status "0" posts
 * "0" on RxBus, and status "1" posts "1" and, if the push is under two minutes old, opens
 * VideoChatActivity with the bean. The other actions are only logged.
 */
package com.garmefen.maker.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.garmefen.maker.activity.VideoChatActivity;
import com.garmefen.maker.entity.LiveVideoInfo;
import com.garmefen.maker.utils.RxBus;

public class JPushCustomReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

        // Actions are matched as exact strings; anything unlisted falls through to the final
        // branch and is logged as unhandled.
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
            Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));

        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
            int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

            String extra = bundle.getString("cn.jpush.android.EXTRA");

            Gson gson = new Gson();
            LiveVideoInfo bean = null;
            // A JsonParseException is caught and printed, leaving bean null so the notification is
            // ignored.
            try {
                java.lang.reflect.Type type = new TypeToken<LiveVideoInfo>() {}.getType();
                bean = gson.fromJson(extra, type);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }

            if (bean != null) {

                if (bean.getStatus().equals("0")) {
                    //撤回 关闭
                    RxBus.getDefault().post("0");
                } else if (bean.getStatus().equals("1")) {
                    // The "1" event is posted before the age check, so subscribers get it even
                    // when the activity is not opened.
                    RxBus.getDefault().post("1");
                    //开启 设置不超过2分钟
                    long time = bean.getTime();

                    long currentMillis = System.currentTimeMillis();
                    String current = currentMillis + "";
                    // The first ten digits of the millisecond clock give whole seconds, e.g.
                    // 1234567890123 becomes 1234567890, so the difference below is in seconds.
                    String str = current.substring(0, 10);
                    long l = Long.parseLong(str);
                    long s = l - time;
                    // With time 1000, a current second of 1119 gives 119 and opens the chat; 1120
                    // gives 120 and returns.
                    if (s >= 120) {
                        //超出两分钟
                        return;
                    }
                    Intent intents = new Intent(context, VideoChatActivity.class);
                    intents.putExtra("value", bean);
                    intents.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // A receiver context is not an activity, so Android needs
                    // FLAG_ACTIVITY_NEW_TASK to start one; CLEAR_TOP is set first and NEW_TASK
                    // added on top.
                    intents.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intents);
                }
            }


        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户点击打开了通知");


        } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

        } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
            boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
            Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }



    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            // These two keys are read with the typed getters matching the values the receiver
            // itself reads as int and boolean; every other key is read as a string.
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }
}
