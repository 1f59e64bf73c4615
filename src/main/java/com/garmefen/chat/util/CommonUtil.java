/*
 * Static helpers for the chat module: request timestamps, parameter signing via MD5, and display
 * text for message times.
 */
package com.garmefen.chat.util;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * 聊天模块常用工具
 */
public final class CommonUtil {

    private CommonUtil() {
    }

    public static ChatSharedFileUtils getSharedFileUtils(Context context) {
        return ChatSharedFileUtils.getInstance(context);
    }

    /**
     * 请求时间戳：当前秒数，如 "1700000000"
     */
    public static String getTimestampString() {
        // Integer division drops the milliseconds, so 1700000000999 ms gives "1700000000".
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * 签名：参数按键名排序拼成 k1=v1&k2=v2 后取MD5（小写）。例如 {b=2, a=1} 签 "a=1&b=2"
     */
    public static String getSign(Map<String, Object> params) {
        StringBuilder sb = new StringBuilder();
        // TreeMap sorts keys in natural order and rejects a null key with NullPointerException;
        // values are appended through String.valueOf, so a null value becomes "null".
        for (Map.Entry<String, Object> entry : new TreeMap<>(params).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return MD5.encrypt(sb.toString());
    }

    /**
     * 消息时间（毫秒）的显示文字：今天 “HH:mm”，昨天 “昨天 HH:mm”，今年 “MM-dd HH:mm”，更早 “yyyy-MM-dd HH:mm”
     */
    public static String getTimeString(long time) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        String pattern;
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            pattern = "yyyy-MM-dd HH:mm";
        } else if (now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) {
            pattern = "HH:mm";
        } else if (now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR) == 1) {
            pattern = "昨天 HH:mm";
        } else {
            pattern = "MM-dd HH:mm";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }
}
