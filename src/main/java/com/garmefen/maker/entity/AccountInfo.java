/*
 * Serializable holder of a username and a password, with getters only.
 */
package com.garmefen.maker.entity;

import java.io.Serializable;

public class AccountInfo implements Serializable {
    private String username;
    private String password;

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }
}
