/*
 * Shows a long-duration toast for the given context and message.
 */
package com.garmefen.chat.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示
 */
public class FLUtil {

    public static void showLongToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}
