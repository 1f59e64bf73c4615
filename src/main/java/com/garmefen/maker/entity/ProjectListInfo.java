/*
 * Holds one project-list entry, extending SelectInfo with project, location, vote and fabulous
 * fields plus a two-value float point. Apart from setPoint, each method simply stores or returns
 * one field. setPoint writes both coordinates of an array that exists from construction, so
 * getPoint never returns null.
 */
package com.garmefen.maker.entity;

/**
 * Unlike ProjectInfo and NewProjectInfo, this class does not itself declare Serializable, so it
 * can be serialized only if SelectInfo is.
 */
public class ProjectListInfo extends SelectInfo {
    private String project_cover;
    private String project_id;
    private String project_intro;
    private String project_name;
    private String project_status;
    private String project_type;
    private String project_type_cn;
    private String project_trade;
    private String project_trade_cn;
    private String city;
    private String city_cn;
    private String province;
    private String province_cn;
    /**
     * intention_num is a primitive int that is 0 until set, while fabulous below is a String and
     * fabulous_status an int. These values are therefore read and compared differently.
     */
    private int intention_num;
    private String createtime;
    /**
     * The array is allocated with exactly two slots, x at index 0 and y at index 1, and both start
     * at 0.0f. The array object is never replaced; only its contents change.
     */
    private float[] point = new float[2];
    private String vote_setting;
    private String fabulous;
    private int fabulous_status;

    /**
     * Overwrites both slots in place; for example, setPoint(12.5f, 40f) makes getPoint() return
     * {12.5, 40.0}. Because the same array is reused, any caller still holding an earlier
     * getPoint() result sees the new values.
     */
    public void setPoint(float x, float y) {
        point[0] = x;
        point[1] = y;
    }

    /**
     * Returns the internal array, not a copy, so writing into the result changes this object's
     * point directly.
     */
    public float[] getPoint() {
        return point;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCity_cn() {
        return city_cn;
    }

    public void setCity_cn(String city_cn) {
        this.city_cn = city_cn;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public int getIntention_num() {
        return intention_num;
    }

    public void setIntention_num(int intention_num) {
        this.intention_num = intention_num;
    }

    public String getProject_cover() {
        return project_cover;
    }

    public void setProject_cover(String project_cover) {
        this.project_cover = project_cover;
    }

    public String getProject_id() {
        return project_id;
    }

    public void setProject_id(String project_id) {
        this.project_id = project_id;
    }

    public String getProject_intro() {
        return project_intro;
    }

    public void setProject_intro(String project_intro) {
        this.project_intro = project_intro;
    }

    public String getProject_name() {
        return project_name;
    }

    public void setProject_name(String project_name) {
        this.project_name = project_name;
    }

    public String getProject_status() {
        return project_status;
    }

    public void setProject_status(String project_status) {
        this.project_status = project_status;
    }

    public String getProject_trade() {
        return project_trade;
    }

    public void setProject_trade(String project_trade) {
        this.project_trade = project_trade;
    }

    public String getProject_trade_cn() {
        return project_trade_cn;
    }

    public void setProject_trade_cn(String project_trade_cn) {
        this.project_trade_cn = project_trade_cn;
    }

    public String getProject_type() {
        return project_type;
    }

    public void setProject_type(String project_type) {
        this.project_type = project_type;
    }

    public String getProject_type_cn() {
        return project_type_cn;
    }

    public void setProject_type_cn(String project_type_cn) {
        this.project_type_cn = project_type_cn;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getProvince_cn() {
        return province_cn;
    }

    public void setProvince_cn(String province_cn) {
        this.province_cn = province_cn;
    }

    public String getVote_setting() {
        return vote_setting;
    }

    public void setVote_setting(String vote_setting) {
        this.vote_setting = vote_setting;
    }

    public String getFabulous() {
        return fabulous;
    }

    public void setFabulous(String fabulous) {
        this.fabulous = fabulous;
    }

    public int getFabulous_status() {
        return fabulous_status;
    }

    public void setFabulous_status(int fabulous_status) {
        this.fabulous_status = fabulous_status;
    }
}
