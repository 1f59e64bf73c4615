/*
 * Stateless helpers, each used on its own: appending to a URL query, rounding dp to pixels,
 * reading an asset as UTF-8 text, reading the screen width, and two regular-expression input
 * checks.
 */
package com.garmefen.maker.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * 常用工具
 */
public class CommonUtils {

    /**
     * 给url追加查询参数，如 appendUri("http://a/b?x=1", "token=t") 得到 http://a/b?x=1&token=t
     */
    public static String appendUri(String uri, String appendQuery) throws URISyntaxException {
        URI oldUri = new URI(uri);
        String query = oldUri.getQuery() == null ? appendQuery : oldUri.getQuery() + "&" + appendQuery;
        // The five-part constructor rebuilds the URI and quotes any characters that are not legal
        // in their component.
        return new URI(oldUri.getScheme(), oldUri.getAuthority(), oldUri.getPath(), query, oldUri.getFragment()).toString();
    }

    public static int dip2px_(Context context, float dpValue) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 3dp at density 1.5 gives 4.5 +
        // 0.5 = 5.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 读取assets中的文本文件，失败时返回空串
     */
    public static String getFromAssets(Context context, String fileName) {
        try {
            InputStream in = context.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            // All bytes are collected before decoding, so a multi-byte UTF-8 character split
            // across two 4096-byte reads still decodes correctly.
            return out.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 11位手机号，1开头、第二位3-9
     */
    public static boolean isMobileNO(String mobile) {
        // matches() tests the whole string, so exactly 11 digits are required and any extra
        // character fails.
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }

    /**
     * 只含数字和字母
     */
    public static boolean isNumOrAa(String str) {
        // The + quantifier makes an empty string fail as well.
        return str != null && str.matches("[0-9A-Za-z]+");
    }
}
