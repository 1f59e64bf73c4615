/*
 * Read-only pair of int codes, type and user_type, both reading 0 when unset.
 */
package com.garmefen.maker.entity;

public class UserRecordInfo {
    private int type;
    private int user_type;

    public int getType() {
        return type;
    }

    public int getUser_type() {
        return user_type;
    }
}
