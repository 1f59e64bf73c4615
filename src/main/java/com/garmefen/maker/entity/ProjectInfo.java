/*
 * Holds project details as a serializable object that extends SelectInfo, adding project, location
 * and financing fields, each exposed through a plain getter and setter. Values are stored exactly
 * as passed, with String fields null and int fields 0 until set. No method derives or checks
 * anything, so the province and its name, or the city and its name, agree only if callers set
 * both.
 */
package com.garmefen.maker.entity;

import java.io.Serializable;

/**
 * The annotation only silences the notice about a missing serialVersionUID; the ID is still
 * computed from the class's members. Adding, removing or renaming members breaks reading copies
 * serialized earlier.
 */
@SuppressWarnings("serial")
public class ProjectInfo extends SelectInfo implements Serializable {

    private String project_id;
    private String project_cover;
    private String project_name;
    private String project_founder;
    private String pc_name;
    private String pt_name;
    /**
     * project_financing and project_financing_has are both Strings. Any comparison between them
     * needs the caller to parse both and handle null.
     */
    private String project_financing;
    private String project_financing_has;
    /**
     * These three flags are ints here, while NewProjectInfo keeps its audit flag as a String. Code
     * that copies between the two types has to convert the value.
     */
    private int is_myself;
    private int is_delete;
    private int is_audit;
    //			项目所在省
    private String project_province;
    //			项目所在省名字
    private String project_province_name;
    //			项目所在市
    private String project_city;

    public int getIs_myself() {
        return is_myself;
    }

    public void setIs_myself(int is_myself) {
        this.is_myself = is_myself;
    }

    public int getIs_delete() {
        return is_delete;
    }

    public void setIs_delete(int is_delete) {
        this.is_delete = is_delete;
    }

    public int getIs_audit() {
        return is_audit;
    }

    public void setIs_audit(int is_audit) {
        this.is_audit = is_audit;
    }

    public String getProject_id() {
        return project_id;
    }

    public void setProject_id(String project_id) {
        this.project_id = project_id;
    }

    public String getProject_financing() {
        return project_financing;
    }

    public void setProject_financing(String project_financing) {
        this.project_financing = project_financing;
    }

    public String getProject_financing_has() {
        return project_financing_has;
    }

    public void setProject_financing_has(String project_financing_has) {
        this.project_financing_has = project_financing_has;
    }

    public String getProject_name() {
        return project_name;
    }

    public void setProject_name(String project_name) {
        this.project_name = project_name;
    }

    public String getProject_cover() {
        return project_cover;
    }

    public void setProject_cover(String project_cover) {
        this.project_cover = project_cover;
    }

    public String getProject_founder() {
        return project_founder;
    }

    public void setProject_founder(String project_founder) {
        this.project_founder = project_founder;
    }

    public String getProject_province() {
        return project_province;
    }

    public void setProject_province(String project_province) {
        this.project_province = project_province;
    }

    public String getProject_city() {
        return project_city;
    }

    public void setProject_city(String project_city) {
        this.project_city = project_city;
    }

    public String getCp_createtime() {
        return cp_createtime;
    }

    public void setCp_createtime(String cp_createtime) {
        this.cp_createtime = cp_createtime;
    }

    //			发布时间
    private String cp_createtime;

    public String getPc_name() {
        return pc_name;
    }

    public void setPc_name(String pc_name) {
        this.pc_name = pc_name;
    }

    public String getPt_name() {
        return pt_name;
    }

    public void setPt_name(String pt_name) {
        this.pt_name = pt_name;
    }

    public String getProject_province_name() {
        return project_province_name;
    }

    public void setProject_province_name(String project_province_name) {
        this.project_province_name = project_province_name;
    }

    public String getProject_city_name() {
        return project_city_name;
    }

    public void setProject_city_name(String project_city_name) {
        this.project_city_name = project_city_name;
    }

    /**
     * project_city_name pairs with project_city but is set on its own, just as the province name
     * is set apart from the province.
     */
    private String project_city_name;

    /**
     * This is stored as the String passed in; nothing here interprets or validates it.
     */
    private String schedule;

    public String getSchedule() {
        return schedule;
    }

    public void setSchedule(String schedule) {
        this.schedule = schedule;
    }

    /**
     * This is held as a String, not an int, so counting or sorting by it needs parsing by the
     * caller.
     */
    private String collect_num;

    public String getCollect_num() {
        return collect_num;
    }

    public void setCollect_num(String collect_num) {
        this.collect_num = collect_num;
    }

    /**
     * cp_time is a separate String from cp_createtime; neither setter touches the other.
     */
    public String getCp_time() {
        return cp_time;
    }

    public void setCp_time(String cp_time) {
        this.cp_time = cp_time;
    }

    private String cp_time;
}
