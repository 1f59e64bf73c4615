// Stand-in for the MobSDK core (com.mob): there is no share service behind it, so init keeps nothing.
package com.mob;

import android.content.Context;

public class MobSDK {

    public static void init(Context context, String appKey, String appSecret) {
    }
}
