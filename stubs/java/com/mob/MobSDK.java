// Stand-in for the MobSDK core (com.mob): there is no share service behind it; init keeps only the application context, where ShareSDK looks for the platforms' client apps.
package com.mob;

import android.content.Context;

public class MobSDK {
    private static Context context;

    public static void init(Context context, String appKey, String appSecret) {
        MobSDK.context = context.getApplicationContext();
    }

    /** init 之前为 null */
    public static Context getContext() {
        return context;
    }
}
