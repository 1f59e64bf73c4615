/*
 * Carries an unread count, an account status code and an auth flag in one serializable object,
 * whose accessors store any int with no range check.
 */
package com.garmefen.maker.entity;

import java.io.Serializable;

/**
 * 账号动态信息实体类
 */
public class AccountLogInfo implements Serializable {

    private int log_num;//未读数量
    /**
     * A fresh object reads 0 here, which the status table above maps to normal, so an unset status
     * looks like a normal account.
     */
    private int statue;//账号状态（-1：保密无数据；0：正常；1：待审核；2：审核失败；3：已暂停；4：待生效）
    private int is_auth;//0：未认证；1：已认证

    public int getLog_num() {
        return log_num;
    }

    public void setLog_num(int log_num) {
        this.log_num = log_num;
    }

    public int getStatue() {
        return statue;
    }

    public void setStatue(int statue) {
        this.statue = statue;
    }

    public int getIs_auth() {
        return is_auth;
    }

    public void setIs_auth(int is_auth) {
        this.is_auth = is_auth;
    }
}
