/*
 * Formats today's date as yyyyMMdd in the device's default time zone.
 */
package com.garmefen.chat.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期文字
 */
public class DateConvertor {

    /**
     * 当天日期，如 20240501（上传文件按日期分目录）
     */
    public static String getDateString() {
        return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
    }
}
