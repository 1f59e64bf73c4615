// Stand-in for the Easemob IM SDK (com.hyphenate): an in-memory IM on this device; logging.
package com.hyphenate.util;

import android.util.Log;

public class EMLog {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
