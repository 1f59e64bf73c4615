/*
 * Generic response envelope: status code, message text, event name, a unique_id and a payload
 * whose type T the caller chooses.
 */
package com.garmefen.chat.enity;

public class ScoketBaseInfo<T> {
    private int code;
    private String msg;
    private String event;
    private String unique_id;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getEvent() {
        return event;
    }

    public String getUnique_id() {
        return unique_id;
    }

    public T getData() {
        return data;
    }
}
