/*
 * Clears the WebView cookie store through the shared CookieManager, either session cookies only or
 * all cookies.
 */
package com.garmefen.maker.utils;

import android.webkit.CookieManager;

/**
 * WebView的Cookie
 */
public class CookieUtil {

    /**
     * @param onlySession true只清除会话Cookie，false清除全部
     */
    public static void remove(boolean onlySession) {
        CookieManager cookieManager = CookieManager.getInstance();
        if (onlySession) {
            cookieManager.removeSessionCookies(null);
        } else {
            cookieManager.removeAllCookies(null);
        }
        // Writes the cleared state to persistent storage now rather than later.
        cookieManager.flush();
    }
}
