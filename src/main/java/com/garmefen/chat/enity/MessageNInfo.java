/*
 * Read-only variant of the message fields in which message_content is a plain string instead of a
 * SendMessageInfo; only showDate can be changed after construction.
 */
package com.garmefen.chat.enity;

public class MessageNInfo {
    private String send_user_id;
    private String user_nickname;
    private String user_avatar;
    private int user_type;
    private int platform;
    private int message_type;
    private String message_content;
    private long send_time;
    private int no_read_num;
    private boolean showDate;

    public String getSend_user_id() {
        return send_user_id;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public int getUser_type() {
        return user_type;
    }

    public int getPlatform() {
        return platform;
    }

    public int getMessage_type() {
        return message_type;
    }

    public String getMessage_content() {
        return message_content;
    }

    public long getSend_time() {
        return send_time;
    }

    public int getNo_read_num() {
        return no_read_num;
    }

    public void setShowDate(boolean showDate) {
        this.showDate = showDate;
    }
}
