/*
 * Holds one entry of a competition listing as a mutable bean. Every field also appears, with the
 * same name and type, in CompetitionDetailInfo, though nothing here copies values between the two.
 * It implements Visitable by passing itself to a TypeFactory and returning the int the factory
 * gives back, leaving the choice of that number to the factory.
 */
package com.garmefen.maker.entity;

import com.garmefen.maker.interfaces.TypeFactory;
import com.garmefen.maker.interfaces.Visitable;

import java.io.Serializable;

/**
 * All fields are Strings or an int, so an instance can be serialized without further requirements.
 */
public class CompetitionListInfo implements Serializable, Visitable {
    private String cc_id; //总比赛编号
    private String school_id; //学校ID
    private String school_name; //学校名
    private String cc_faculty_id; //学科城市ID
    private String cc_faculty_cn; //学科城市
    private String cc_cover; //大赛封面
    private String cc_title; //大赛标题
    private String cc_start_time; //开始时间
    private String cc_end_time; //结束时间
    private String cc_reg_end_time; //报名截止时间
    /**
     * A String code, so checks against "1" and "0" need equals rather than ==.
     */
    private String cc_type; // 1 投票 0 非投票
    private String apply_num; //参赛人数（选手和指导老师）
    /**
     * Primitive, so an entry never given a value reads 0, which the flag's own comment reads as
     * not ended.
     */
    private int is_end; //是否结束 1是0否
    private String status;

    public String getCc_id() {
        return cc_id;
    }

    public void setCc_id(String cc_id) {
        this.cc_id = cc_id;
    }

    public String getSchool_id() {
        return school_id;
    }

    public void setSchool_id(String school_id) {
        this.school_id = school_id;
    }

    public String getSchool_name() {
        return school_name;
    }

    public void setSchool_name(String school_name) {
        this.school_name = school_name;
    }

    public String getCc_faculty_id() {
        return cc_faculty_id;
    }

    public void setCc_faculty_id(String cc_faculty_id) {
        this.cc_faculty_id = cc_faculty_id;
    }

    public String getCc_faculty_cn() {
        return cc_faculty_cn;
    }

    public void setCc_faculty_cn(String cc_faculty_cn) {
        this.cc_faculty_cn = cc_faculty_cn;
    }

    public String getCc_cover() {
        return cc_cover;
    }

    public void setCc_cover(String cc_cover) {
        this.cc_cover = cc_cover;
    }

    public String getCc_title() {
        return cc_title;
    }

    public void setCc_title(String cc_title) {
        this.cc_title = cc_title;
    }

    public String getCc_start_time() {
        return cc_start_time;
    }

    public void setCc_start_time(String cc_start_time) {
        this.cc_start_time = cc_start_time;
    }

    public String getCc_end_time() {
        return cc_end_time;
    }

    public void setCc_end_time(String cc_end_time) {
        this.cc_end_time = cc_end_time;
    }

    public String getApply_num() {
        return apply_num;
    }

    public void setApply_num(String apply_num) {
        this.apply_num = apply_num;
    }

    public int getIs_end() {
        return is_end;
    }

    public void setIs_end(int is_end) {
        this.is_end = is_end;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCc_type() {
        return cc_type;
    }

    public void setCc_type(String cc_type) {
        this.cc_type = cc_type;
    }

    public String getCc_reg_end_time() {
        return cc_reg_end_time;
    }

    public void setCc_reg_end_time(String cc_reg_end_time) {
        this.cc_reg_end_time = cc_reg_end_time;
    }

    /**
     * this is passed with its static type CompetitionListInfo, so Java resolves the call at
     * compile time to the TypeFactory type method that best accepts this class, and the int it
     * returns is passed back unchanged.
     */
    @Override
    public int type(TypeFactory typeFactory) {
        return typeFactory.type(this);
    }
}
