/*
 * Holds one int status; an unset value reads as 0.
 */
package com.garmefen.maker.entity;

/**
 * QuickRegister.CheckInitialPass 的结果
 */
public class PassWordBean {
    private int initial_status;//1 仍是初始密码

    public int getInitial_status() {
        return initial_status;
    }
}
