/*
 * Read-only chat member record with a numeric member id, a nickname and a numeric user type.
 */
package com.garmefen.maker.entity;

public class ChatUserInfo {
    private int member_id;
    private String member_nickname;
    private int user_type;

    public int getMember_id() {
        return member_id;
    }

    public String getMember_nickname() {
        return member_nickname;
    }

    public int getUser_type() {
        return user_type;
    }
}
