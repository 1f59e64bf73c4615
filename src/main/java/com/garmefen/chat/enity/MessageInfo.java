/*
 * Data holder for one message, used both as a chat list item and as a conversation list row; every
 * field has a getter, and all but third_id also have a setter.
 */
package com.garmefen.chat.enity;

public class MessageInfo {
    /**
     * Primitive fields such as this one read as 0 or false until set, while the String fields stay
     * null.
     */
    private int message_id;
    private String unique_id;
    private String user_id;
    private String send_user_id;
    private String third_id;
    private String user_nickname;
    private String user_avatar;
    private int user_type;
    private int platform;
    /**
     * EmotionInputDetector posts 1 for a typed text message and 2 for a recorded voice message.
     */
    private int message_type;
    /**
     * Structured payload: for text, getMessage() holds the text; for voice, it holds the local
     * recording path and getTime() the duration in milliseconds as a string.
     */
    private SendMessageInfo message_content;
    private long send_time;
    private int no_read_num;
    private int type;
    /**
     * Stays 0 until setSendState is called.
     */
    private int sendState;
    /**
     * Stays false until setShowDate is called.
     */
    private boolean showDate;

    public int getMessage_id() {
        return message_id;
    }

    public void setMessage_id(int message_id) {
        this.message_id = message_id;
    }

    public String getUnique_id() {
        return unique_id;
    }

    public void setUnique_id(String unique_id) {
        this.unique_id = unique_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getSend_user_id() {
        return send_user_id;
    }

    public void setSend_user_id(String send_user_id) {
        this.send_user_id = send_user_id;
    }

    public String getThird_id() {
        return third_id;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public void setUser_avatar(String user_avatar) {
        this.user_avatar = user_avatar;
    }

    public int getUser_type() {
        return user_type;
    }

    public void setUser_type(int user_type) {
        this.user_type = user_type;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public int getMessage_type() {
        return message_type;
    }

    public void setMessage_type(int message_type) {
        this.message_type = message_type;
    }

    public SendMessageInfo getMessage_content() {
        return message_content;
    }

    public void setMessage_content(SendMessageInfo message_content) {
        this.message_content = message_content;
    }

    public long getSend_time() {
        return send_time;
    }

    public void setSend_time(long send_time) {
        this.send_time = send_time;
    }

    public int getNo_read_num() {
        return no_read_num;
    }

    public void setNo_read_num(int no_read_num) {
        this.no_read_num = no_read_num;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSendState() {
        return sendState;
    }

    public void setSendState(int sendState) {
        this.sendState = sendState;
    }

    public boolean isShowDate() {
        return showDate;
    }

    public void setShowDate(boolean showDate) {
        this.showDate = showDate;
    }
}
