/*
 * Holds one startup project as it is listed: identity, cover, type and industry codes with their
 * display text, location, financing figures, audit and recommendation flags, counters and a short
 * intro. Most values are Strings, while collection_num, apply_day, pi_status and intention_num are
 * ints. Every field is read and written only through its own getter and setter, and the class
 * extends SelectInfo.
 */
package com.garmefen.maker.entity;

import java.io.Serializable;

/**
 * @Package: com.garmefen.maker.entity
 * @ClassName: StartupProjectInfo
 * @Description: 创业项目信息
 */
public class StartupProjectInfo extends SelectInfo implements Serializable {
    //创业项目信息
    /**
     * project_id : 项目ID--用于跳转页面时获取项目ID
     * project_name : 项目名称
     * project_cover : 项目LOGO
     * project_type : 项目类型
     * project_type_cn : 项目类型文字描述
     * project_trade : 项目行业
     * project_trade_cn : 项目行业文字描述
     * province : 省
     * city : 市
     * financing : 项目融资需求
     * financing_has : 已融资额
     * createtime : 创建时间
     * is_recommend : 是否推荐
     * is_audit : 审核状态;0:待审;1:通过;2:不通过
     * province_cn : 省ID对应的省名称
     * city_cn : 市ID对应的市名称
     * collection_num : 项目收藏数
     * project_status : 项目状态
     * apply_day : 申请天数
     * pi_status : 项目认领状态
     * intention_num : 投资意向个数
     * project_intro:项目简介
     * is_ordinary:是否为普通用户
     */

    private String project_id;
    private String project_name;
    private String project_cover;
    private String project_type;
    /**
     * Each coded field pairs with a _cn field holding its text, such as project_type with
     * project_type_cn; nothing here derives one from the other, so both must be set together when
     * building a record.
     */
    private String project_type_cn;
    private String project_trade;
    private String project_trade_cn;
    private String province;
    private String city;
    /**
     * financing and financing_has are amounts kept as text; to get what remains, parse both, so
     * 100 and 40 give 60, and a null or non-numeric value makes the parse throw.
     */
    private String financing;
    private String financing_has;
    private String createtime;
    private String is_recommend;
    /**
     * is_audit is a String, so test it with "1".equals(getIs_audit()) rather than ==; null means
     * the value was never set.
     */
    private String is_audit;
    //项目简介
    private String project_intro;
    //是否为普通用户
    private String is_ordinary;

    private String province_cn;
    private String city_cn;
    /**
     * The int counters default to 0 when never set, so an unset collection_num, apply_day,
     * pi_status or intention_num cannot be told apart from a real 0.
     */
    private int collection_num;
    /**
     * project_status is a String while pi_status is an int; they are separate fields and nothing
     * here links their values.
     */
    private String project_status;
    private int apply_day;
    private int pi_status;
    private int intention_num;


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

    public String getFinancing() {
        return financing;
    }

    public void setFinancing(String financing) {
        this.financing = financing;
    }

    public String getFinancing_has() {
        return financing_has;
    }

    public void setFinancing_has(String financing_has) {
        this.financing_has = financing_has;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getIs_recommend() {
        return is_recommend;
    }

    public void setIs_recommend(String is_recommend) {
        this.is_recommend = is_recommend;
    }

    public String getIs_audit() {
        return is_audit;
    }

    /**
     * Stores any text; nothing here limits it to the three audit codes listed above.
     */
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

    public int getCollection_num() {
        return collection_num;
    }

    public void setCollection_num(int collection_num) {
        this.collection_num = collection_num;
    }

    public String getProject_status() {
        return project_status;
    }

    public void setProject_status(String project_status) {
        this.project_status = project_status;
    }

    public int getApply_day() {
        return apply_day;
    }

    /**
     * apply_day is an int count of days supplied from outside; nothing here computes it from
     * createtime.
     */
    public void setApply_day(int apply_day) {
        this.apply_day = apply_day;
    }

    public int getPi_status() {
        return pi_status;
    }

    public void setPi_status(int pi_status) {
        this.pi_status = pi_status;
    }

    public int getIntention_num() {
        return intention_num;
    }

    public void setIntention_num(int intention_num) {
        this.intention_num = intention_num;
    }

    public String getProject_intro() {
        return project_intro;
    }

    public void setProject_intro(String project_intro) {
        this.project_intro = project_intro;
    }

    /**
     * is_ordinary is also a String flag, so compare it with equals, and expect null when the
     * source leaves it out.
     */
    public String getIs_ordinary() {
        return is_ordinary;
    }

    public void setIs_ordinary(String is_ordinary) {
        this.is_ordinary = is_ordinary;
    }
}
