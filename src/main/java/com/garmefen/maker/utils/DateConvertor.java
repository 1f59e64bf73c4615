package com.garmefen.maker.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 日期与字符串转换
 */
public class DateConvertor {

    /**
     * 接口请求的时间戳，如 2024-05-01 08:30:00
     */
    public static String getTimestampString() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /**
     * 解析选择器给出的“年-月”文字，如 2018-3；无法解析时返回null
     */
    public static Date getUtilDate(String yearMonth) {
        try {
            return new SimpleDateFormat("yyyy-MM", Locale.CHINA).parse(yearMonth);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 日期文字，如 2000-01-31
     */
    public static String getUtilDateString(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }

    /**
     * 年份选择项：从49年前到今年，如 “1976年” … “2025年”
     */
    public static List<String> getFiftyYearsUntilNow() {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        List<String> years = new ArrayList<>();
        for (int y = year - 49; y <= year; y++) {
            years.add(y + "年");
        }
        return years;
    }
}
