/*
 * Message payload carried inside MessageInfo; every value, including size, width and height, is a
 * string.
 */
package com.garmefen.chat.enity;

public class SendMessageInfo {
    /**
     * Text for a text message; for a voice message EmotionInputDetector stores the local recording
     * path here.
     */
    private String message;
    private String annex;
    /**
     * Voice duration in milliseconds as a decimal string, so a 2500 ms recording gives "2500".
     */
    private String time;
    private String size;
    private String width;
    private String height;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getAnnex() {
        return annex;
    }

    public void setAnnex(String annex) {
        this.annex = annex;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }
}
