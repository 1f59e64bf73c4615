/*
 * Holds a cancellation-request flag and a message in one serializable object, set and read through
 * plain accessors that check nothing.
 */
package com.garmefen.maker.entity;

import java.io.Serializable;

/**
 * 账号注销信息实体类
 */
public class AccountCancelInfo implements Serializable{
    private int is_cancel;//是否申请了注销： 0未申请，1已申请
    private String msg;//返回信息

    public int getIs_cancel() {
        return is_cancel;
    }

    public void setIs_cancel(int is_cancel) {
        this.is_cancel = is_cancel;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
