/*
 * Voice duration text: 8400 ms rounds to 8", 64600 ms to 1'05", and 59500 ms rounds up to 1'00".
 */
package com.garmefen.chat.util;

/**
 * 工具
 */
public class Utils {

    /**
     * 语音时长文字（毫秒）：不足一分钟如 8"，否则如 1'05"
     */
    public static String formatTime(long millis) {
        long seconds = Math.round(millis / 1000d);
        if (seconds < 60) {
            return seconds + "\"";
        }
        return seconds / 60 + "'" + String.format("%02d", seconds % 60) + "\"";
    }
}
