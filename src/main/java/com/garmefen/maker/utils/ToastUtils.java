/*
 * Shows short toasts through one shared Toast, cancelling the previous one first so that messages
 * replace each other instead of queueing.
 */
package com.garmefen.maker.utils;

import android.content.Context;
import android.widget.Toast;

/*
 * 吐丝
 */

public class ToastUtils {

    private static Toast mToast;

    private ToastUtils() {
    }

    /**
     * 短时间显示Toast
     */
    public static void showShort(Context context, CharSequence message) {
        if (null == mToast) {
            mToast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        } else {
            // Cancelling before making the new Toast hides a message that is still on screen at
            // once.
            mToast.cancel();
            mToast = Toast.makeText(context, message, Toast.LENGTH_SHORT);

        }
        mToast.show();
    }
}
