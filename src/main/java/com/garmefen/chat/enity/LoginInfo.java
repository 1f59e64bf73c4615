/*
 * Holds a login token string, exposed through a getter only.
 */
package com.garmefen.chat.enity;

public class LoginInfo {
    private String token;

    public String getToken() {
        return token;
    }
}
