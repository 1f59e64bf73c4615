/*
 * Holds one project's details as a serializable data holder: text fields, int flags and counts,
 * three lists and a nested role object. Each field has its own getter and setter that store or
 * return the value with no checks, conversions or derived results. String fields start as null and
 * int fields as 0 until a setter runs. Setters keep the exact references passed in, so lists
 * handed to setProject_imgs, setTeam or setFile_arr are shared with the caller rather than copied.
 * Default Java serialization writes every field, including the TeamInfo items and the
 * ProjectRoleInfo object, so those types must be serializable too.
 */
package com.garmefen.maker.entity;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the class's members. Adding, removing
 * or renaming any field or accessor here makes copies serialized before the change fail to
 * deserialize with an InvalidClassException.
 */
public class NewProjectInfo implements Serializable {

    /**
     * The identifier is a String rather than a number, so comparisons must use equals(). It is
     * null until setProject_id runs, and nothing here checks that it was set.
     */
    private String project_id;
    private String project_name;
    private String project_cover;
    private String project_type;
    /**
     * This is held separately from project_type, and setting one never updates the other. Code
     * that changes the type has to set both or the two will disagree; the trade, province and city
     * pairs work the same way.
     */
    private String project_type_cn;
    private String project_trade;
    private String project_trade_cn;
    private String project_intro;
    private String project_summary;
    private String founder;
    private String project_founder_avater;
    private String project_target_user;
    private String province;
    private String city;
    /**
     * This is stored as the raw String the setter received, with no parsing. Any format checking
     * or conversion is left to the code that reads it.
     */
    private String createtime;
    private String project_advantage;
    private String project_target_groups;
    private String project_profit_model;
    private String project_competitor;
    private String project_resources;
    private String project_fund_plan;

    private String project_team_character;

    private String project_business_plan;
    private String project_video;
    /**
     * Unlike the int counts further down, this and the next two figures are Strings. A caller that
     * adds or compares them must parse them and cope with null or non-numeric text.
     */
    private String project_monthly_income;
    private String project_monthly_active;
    private String project_total_user;

    private String project_financing_id;
    private String project_operate_advantage;
    /**
     * These two flags are Strings, while is_myself, is_invest and is_join below are ints. Test
     * these with equals() and allow for null; test the int ones with == and remember they read 0
     * when never set.
     */
    private String is_putaway;
    private String is_audit;
    private String province_cn;
    private String city_cn;
    /**
     * This is a primitive int, so an instance that never had it set reports 0, which cannot be
     * told apart from an explicit 0. The same holds for the four int fields that follow.
     */
    private int is_myself;
    private int invest_num;
    private int join_num;
    private int is_invest;
    private int is_join;
    /**
     * The financing values are all Strings. pf_currency and pf_financing_time each have a separate
     * _cn companion further down that is set on its own, not derived from them.
     */
    private String pf_financing;
    private String pf_stock;
    private String pf_currency;
    private String pf_financing_time;
    private String pf_currency_cn;
    private String pf_financing_time_cn;
    /**
     * This holds whatever int was last set, 0 by default; nothing here limits its range.
     */
    private int complete;
    /**
     * This is null until setProject_imgs is called, since no empty list is created here. Callers
     * that iterate over it must check for null first.
     */
    private List<String> project_imgs;
    /**
     * Each TeamInfo element is written out with this object under default serialization. TeamInfo
     * must therefore be serializable, and the list itself must be a serializable type such as
     * ArrayList.
     */
    private List<TeamInfo> team;
    private String reason;
    private String is_ordinary;
    private List<String> file_arr;
    private String number;
    private String vote_setting;
    private String vote_number;
    /**
     * status is an int while the audit flag above is a String, so the two are read and compared in
     * different ways.
     */
    private int status;
    private String cc_id;
    /**
     * fabulous is a String and fabulous_status an int. They are stored separately, and no setter
     * keeps them in step.
     */
    private String fabulous;
    private int fabulous_status;

    public String getVote_setting() {
        return vote_setting;
    }

    public void setVote_setting(String vote_setting) {
        this.vote_setting = vote_setting;
    }

    /**
     * Returns the stored ProjectRoleInfo, or null if setRole was never called.
     */
    public ProjectRoleInfo getRole() {
        return role;
    }

    public void setRole(ProjectRoleInfo role) {
        this.role = role;
    }

    /**
     * This is declared after its accessors, which Java allows; moving it changes nothing.
     * Serializing this object also serializes the role.
     */
    private ProjectRoleInfo role;



    public String getProject_id() {
        return project_id;
    }

    public void setProject_id(String project_id) {
        this.project_id = project_id;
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

    public String getProject_intro() {
        return project_intro;
    }

    public void setProject_intro(String project_intro) {
        this.project_intro = project_intro;
    }

    public String getProject_summary() {
        return project_summary;
    }

    public void setProject_summary(String project_summary) {
        this.project_summary = project_summary;
    }

    public String getFounder() {
        return founder;
    }

    public void setFounder(String founder) {
        this.founder = founder;
    }

    public String getProject_founder_avater() {
        return project_founder_avater;
    }

    public void setProject_founder_avater(String project_founder_avater) {
        this.project_founder_avater = project_founder_avater;
    }

    public String getProject_target_user() {
        return project_target_user;
    }

    public void setProject_target_user(String project_target_user) {
        this.project_target_user = project_target_user;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getProject_advantage() {
        return project_advantage;
    }

    public void setProject_advantage(String project_advantage) {
        this.project_advantage = project_advantage;
    }

    public String getProject_target_groups() {
        return project_target_groups;
    }

    public void setProject_target_groups(String project_target_groups) {
        this.project_target_groups = project_target_groups;
    }

    public String getProject_profit_model() {
        return project_profit_model;
    }

    public void setProject_profit_model(String project_profit_model) {
        this.project_profit_model = project_profit_model;
    }

    public String getProject_competitor() {
        return project_competitor;
    }

    public void setProject_competitor(String project_competitor) {
        this.project_competitor = project_competitor;
    }

    public String getProject_resources() {
        return project_resources;
    }

    public void setProject_resources(String project_resources) {
        this.project_resources = project_resources;
    }

    public String getProject_fund_plan() {
        return project_fund_plan;
    }

    public void setProject_fund_plan(String project_fund_plan) {
        this.project_fund_plan = project_fund_plan;
    }

    public String getProject_team_character() {
        return project_team_character;
    }

    public void setProject_team_character(String project_team_character) {
        this.project_team_character = project_team_character;
    }

    public String getProject_business_plan() {
        return project_business_plan;
    }

    public void setProject_business_plan(String project_business_plan) {
        this.project_business_plan = project_business_plan;
    }

    public String getProject_video() {
        return project_video;
    }

    public void setProject_video(String project_video) {
        this.project_video = project_video;
    }

    public String getProject_monthly_income() {
        return project_monthly_income;
    }

    public void setProject_monthly_income(String project_monthly_income) {
        this.project_monthly_income = project_monthly_income;
    }

    public String getProject_monthly_active() {
        return project_monthly_active;
    }

    public void setProject_monthly_active(String project_monthly_active) {
        this.project_monthly_active = project_monthly_active;
    }

    public String getProject_total_user() {
        return project_total_user;
    }

    public void setProject_total_user(String project_total_user) {
        this.project_total_user = project_total_user;
    }

    public String getProject_financing_id() {
        return project_financing_id;
    }

    public void setProject_financing_id(String project_financing_id) {
        this.project_financing_id = project_financing_id;
    }

    public String getProject_operate_advantage() {
        return project_operate_advantage;
    }

    public void setProject_operate_advantage(String project_operate_advantage) {
        this.project_operate_advantage = project_operate_advantage;
    }

    public String getIs_putaway() {
        return is_putaway;
    }

    public void setIs_putaway(String is_putaway) {
        this.is_putaway = is_putaway;
    }

    public String getIs_audit() {
        return is_audit;
    }

    public void setIs_audit(String is_audit) {
        this.is_audit = is_audit;
    }

    public String getProvince_cn() {
        return province_cn;
    }

    public void setProvince_cn(String province_cn) {
        this.province_cn = province_cn;
    }

    public String getCity_cn() {
        return city_cn;
    }

    public void setCity_cn(String city_cn) {
        this.city_cn = city_cn;
    }

    public int getIs_myself() {
        return is_myself;
    }

    public void setIs_myself(int is_myself) {
        this.is_myself = is_myself;
    }

    public int getInvest_num() {
        return invest_num;
    }

    public void setInvest_num(int invest_num) {
        this.invest_num = invest_num;
    }

    public int getJoin_num() {
        return join_num;
    }

    public void setJoin_num(int join_num) {
        this.join_num = join_num;
    }

    public int getIs_invest() {
        return is_invest;
    }

    public void setIs_invest(int is_invest) {
        this.is_invest = is_invest;
    }

    public int getIs_join() {
        return is_join;
    }

    public void setIs_join(int is_join) {
        this.is_join = is_join;
    }

    public String getPf_financing() {
        return pf_financing;
    }

    public void setPf_financing(String pf_financing) {
        this.pf_financing = pf_financing;
    }

    public String getPf_stock() {
        return pf_stock;
    }

    public void setPf_stock(String pf_stock) {
        this.pf_stock = pf_stock;
    }

    public String getPf_currency() {
        return pf_currency;
    }

    public void setPf_currency(String pf_currency) {
        this.pf_currency = pf_currency;
    }

    public String getPf_financing_time() {
        return pf_financing_time;
    }

    public void setPf_financing_time(String pf_financing_time) {
        this.pf_financing_time = pf_financing_time;
    }

    public String getPf_financing_time_cn() {
        return pf_financing_time_cn;
    }

    public void setPf_financing_time_cn(String pf_financing_time_cn) {
        this.pf_financing_time_cn = pf_financing_time_cn;
    }

    public String getPf_currency_cn() {
        return pf_currency_cn;
    }

    public void setPf_currency_cn(String pf_currency_cn) {
        this.pf_currency_cn = pf_currency_cn;
    }

    public int getComplete() {
        return complete;
    }

    public void setComplete(int complete) {
        this.complete = complete;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to or removing from it changes this
     * object's contents.
     */
    public List<String> getProject_imgs() {
        return project_imgs;
    }

    /**
     * Keeps a reference to the caller's list rather than copying it, so later edits by the caller
     * show up through getProject_imgs. Passing null clears the value.
     */
    public void setProject_imgs(List<String> project_imgs) {
        this.project_imgs = project_imgs;
    }

    public List<TeamInfo> getTeam() {
        return team;
    }

    /**
     * As with the images, the caller's list is stored by reference, so the team seen here changes
     * whenever that list is changed elsewhere.
     */
    public void setTeam(List<TeamInfo> team) {
        this.team = team;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getIs_ordinary() {
        return is_ordinary;
    }

    public void setIs_ordinary(String is_ordinary) {
        this.is_ordinary = is_ordinary;
    }

    /**
     * Returns the stored list by reference, or null if none was set.
     */
    public List<String> getFile_arr() {
        return file_arr;
    }

    public void setFile_arr(List<String> file_arr) {
        this.file_arr = file_arr;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    /**
     * The vote number is a String kept apart from vote_setting; neither setter checks or updates
     * the other.
     */
    public String getVote_number() {
        return vote_number;
    }

    public void setVote_number(String vote_number) {
        this.vote_number = vote_number;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCc_id() {
        return cc_id;
    }

    public void setCc_id(String cc_id) {
        this.cc_id = cc_id;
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

    /**
     * Accepts any int with no range check. The value in fabulous is not adjusted when this
     * changes.
     */
    public void setFabulous_status(int fabulous_status) {
        this.fabulous_status = fabulous_status;
    }
}
