/*
 * Serializable, Visitable message with an id, a title, content, a creation time, a type, a read
 * flag, an operation status, a phone number and a message count. Only is_read has a setter, so the
 * read flag can be updated locally.
 */
package com.garmefen.maker.entity;

import com.garmefen.maker.interfaces.TypeFactory;
import com.garmefen.maker.interfaces.Visitable;

import java.io.Serializable;

public class MessageInfo implements Serializable, Visitable {
    private String s_id;
    private String title;
    private String content;
    private String create_time;
    private String msg_type;
    /**
     * This is kept as an int rather than a boolean, so an unset value reads as 0.
     */
    private int is_read;
    private String operation_status;
    private String phone;
    private int msg_num;

    public String getS_id() {
        return s_id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getMsg_type() {
        return msg_type;
    }

    public int getIs_read() {
        return is_read;
    }

    public void setIs_read(int is_read) {
        this.is_read = is_read;
    }

    public String getOperation_status() {
        return operation_status;
    }

    public String getPhone() {
        return phone;
    }

    public int getMsg_num() {
        return msg_num;
    }

    @Override
    public int type(TypeFactory typeFactory) {
        return typeFactory.type(this);
    }
}
