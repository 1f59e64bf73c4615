/*
 * Collects per-user status for a resume or job on top of what SelectInfo provides: two ids,
 * collected, delivered, complete and applied flags, registration and resume-stage markers, and an
 * info string. Every flag is an int with plain accessors that accept any value, and nothing here
 * checks ranges or derives one flag from another.
 */
package com.garmefen.maker.entity;

import java.io.Serializable;

/**
 * 简历/职位信息
 */
public class BaseResultStatus extends SelectInfo implements Serializable {

    /**
     * The ids are strings that stay null until set, while every int field below starts at 0 on a
     * fresh object.
     */
    private String resume_id;
    private String ja_id;
    private int is_collection;//是否收藏过
    private int is_deliver;//是否投递过
    private int is_complete;

    private int is_apply;
    private String info;
    private int register_status;//是否注册过
    /**
     * The three stage fields are independent ints, so a set second_step does not imply status or
     * first_status is set, since no code here links them.
     */
    private int status;//是否有第一阶段简历
    private int first_status;//是否有第二阶段简历
    private int second_step;//是否有第三阶段简历

    public int getRegister_status() {
        return register_status;
    }

    public void setRegister_status(int register_status) {
        this.register_status = register_status;
    }

    public int getFirst_status() {
        return first_status;
    }

    public void setFirst_status(int first_status) {
        this.first_status = first_status;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public int getIs_collection() {
        return is_collection;
    }

    public void setIs_collection(int is_collection) {
        this.is_collection = is_collection;
    }

    public int getIs_deliver() {
        return is_deliver;
    }

    public void setIs_deliver(int is_deliver) {
        this.is_deliver = is_deliver;
    }

    public int getIs_apply() {
        return is_apply;
    }

    public void setIs_apply(int is_apply) {
        this.is_apply = is_apply;
    }

    public int getIs_complete() {
        return is_complete;
    }

    public void setIs_complete(int is_complete) {
        this.is_complete = is_complete;
    }

    public String getJa_id() {
        return ja_id;
    }

    public void setJa_id(String ja_id) {
        this.ja_id = ja_id;
    }

    public String getResume_id() {
        return resume_id;
    }

    public void setResume_id(String resume_id) {
        this.resume_id = resume_id;
    }



    public int getSecond_step() {
        return second_step;
    }

    public void setSecond_step(int second_step) {
        this.second_step = second_step;
    }
}
