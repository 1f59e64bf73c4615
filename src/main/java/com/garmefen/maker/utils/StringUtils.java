/*
 * Breaks a string into lines of at most length characters by inserting "\n" after each full chunk,
 * with no newline after the last chunk. For example, "abcdefg" with length 3 becomes
 * "abc\ndef\ng".
 */
package com.garmefen.maker.utils;

import android.text.TextUtils;

/**
 * 字符串工具包
 */
public class StringUtils {

    /**
     * 每隔length数字换行拼接字符串
     *
     * @param content
     * @param length
     * @return
     */
    public static String splitLength(String content, int length) {
        // Null or empty input is handed back unchanged.
        if (TextUtils.isEmpty(content)) {
            return content;
        }
        StringBuilder stringBuilder = new StringBuilder();
        int index = 0;
        int max = content.length();
        // A string no longer than one chunk is returned as is, with no newline.
        if (max <= length) {
            stringBuilder.append(content.substring(length * index, max));
            return stringBuilder.toString();
        }
        while (true) {
            // A newline is added only while text remains after this chunk, so "abcdef" with length
            // 3 gives "abc\ndef" with no trailing newline.
            if (max > (index + 1) * length) {
                stringBuilder.append(content.substring(length * index, (index + 1) * length));
                stringBuilder.append("\n");
            } else {
                stringBuilder.append(content.substring(length * index, max));
                break;
            }
            index += 1;
        }
        return stringBuilder.toString();
    }
}
