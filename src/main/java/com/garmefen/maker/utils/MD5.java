package com.garmefen.maker.utils;

import java.security.MessageDigest;

/**
 * MD5摘要，返回小写十六进制串
 */
public class MD5 {

    public static String getMessageDigest(byte[] buffer) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            return SHA1Util.toHex(md.digest(buffer));
        } catch (Exception e) {
            return null;
        }
    }
}
