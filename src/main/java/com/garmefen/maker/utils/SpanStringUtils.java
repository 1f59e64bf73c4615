/*
 * Builds styled SpannableStringBuilder text, applying spans either to the whole string, to its
 * first five characters, or to the first occurrence of a substring. Each method wraps a new
 * builder around infoStr and returns it.
 */
package com.garmefen.maker.utils;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

/**
 * SpannableStringBuilder工具类
 */

public class SpanStringUtils {

    /**
     * The colour strings go through Color.parseColor, which throws IllegalArgumentException for an
     * unknown format; the whole text is shrunk to 0.7 of its size, then given the rounded
     * background.
     */
    public static SpannableStringBuilder setTextRadius(String infoStr, String startColor, String endColor, int radius) {
        SpannableStringBuilder builder = new SpannableStringBuilder(infoStr);
        // 缩小字号并设置圆角背景
        builder.setSpan(new RelativeSizeSpan(0.7f),0, infoStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new RoundBackgroundColorSpan(Color.parseColor(startColor), Color.parseColor(endColor), radius),0, infoStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    public static SpannableStringBuilder setText(String infoStr) {
        SpannableStringBuilder builder = new SpannableStringBuilder(infoStr);
        // 设置这段文本的前景色，以及背景色
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")),0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new RoundBackgroundColorSpan(Color.parseColor("#FF7033"), Color.parseColor("#ffffff"), 10),0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }


    public static SpannableStringBuilder setTextSize(String infoStr, String strSpan, int size) {
        SpannableStringBuilder builder = new SpannableStringBuilder(infoStr);
        // strSpan must occur in infoStr, since indexOf gives -1 otherwise and setSpan throws; only
        // the first occurrence is styled, e.g. "Total 12 items" with "12" spans 6 to 8, and the
        // true flag makes size a dip value.
        builder.setSpan(new AbsoluteSizeSpan(size, true),
                infoStr.indexOf(strSpan),
                infoStr.indexOf(strSpan) + strSpan.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return builder;
    }
    public static SpannableStringBuilder setTextColor(String infoStr, String strSpan) {
        SpannableStringBuilder builder = new SpannableStringBuilder(infoStr);

        // Same first-occurrence rule and missing-substring failure as setTextSize.
        int start = infoStr.indexOf(strSpan);
        int end =  infoStr.indexOf(strSpan) + strSpan.length();
        builder.setSpan(   new ForegroundColorSpan(Color.parseColor("#959595")),
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }



}
