// Stand-in for JPush (cn.jpush): registers on this device only; the registration id is made at the first init and kept.
package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.math.BigInteger;
import java.security.SecureRandom;

public class JPushInterface {

    public static void setDebugMode(boolean debug) {
    }

    /** 注册完成后向本应用广播 REGISTRATION，带上注册 id */
    public static void init(Context context) {
        SharedPreferences sp = prefs(context);
        String id = sp.getString("registration_id", "");
        if (id.isEmpty()) {
            // Here the id is 76 random bits written in hex and kept in local preferences; the
            // JPush SDK gets its registration id from JPush's servers.
            id = new BigInteger(76, new SecureRandom()).toString(16);
            sp.edit().putString("registration_id", id).apply();
        }
        context.sendBroadcast(new Intent("cn.jpush.android.intent.REGISTRATION").addCategory(context.getPackageName())
                .setPackage(context.getPackageName()).putExtra("cn.jpush.android.REGISTRATION_ID", id));
    }

    /** 注册完成前为空串 */
    public static String getRegistrationID(Context context) {
        return prefs(context).getString("registration_id", "");
    }

    public static void clearAllNotifications(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("jpush", Context.MODE_PRIVATE);
    }
}
