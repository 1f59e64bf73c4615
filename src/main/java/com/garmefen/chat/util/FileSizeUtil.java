/*
 * Measures a file or, recursively, a whole directory tree, then converts the byte total to the
 * requested unit rounded to two decimals.
 */
package com.garmefen.chat.util;

import java.io.File;
import java.math.BigDecimal;

/**
 * 文件或文件夹大小
 */
public class FileSizeUtil {

    /**
     * @param sizeType 单位：1 B、2 KB、3 MB、4 GB；结果保留两位小数
     */
    public static double getFileOrFilesSize(String filePath, int sizeType) {
        long size = getSize(new File(filePath));
        double value;
        switch (sizeType) {
            case 2:
                // Divisors are powers of 1024: 1536 bytes with type 2 give 1.5, and any type
                // outside 2 to 4 returns raw bytes.
                value = size / 1024d;
                break;
            case 3:
                value = size / 1048576d;
                break;
            case 4:
                value = size / 1073741824d;
                break;
            default:
                value = size;
                break;
        }
        return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    private static long getSize(File file) {
        if (!file.isDirectory()) {
            // A missing path reports 0, as File.length does for nonexistent files.
            return file.length();
        }
        long size = 0;
        for (File child : file.listFiles()) {
            size += getSize(child);
        }
        return size;
    }
}
