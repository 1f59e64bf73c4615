/*
 * Holds one company's profile as a serializable object: identity, logo, scale, address as codes
 * and Chinese names, contact details, intro, welfare, map settings, industry categories,
 * work-environment images and collection times. It also takes part in visitor-style dispatch
 * through type, which hands itself to a TypeFactory and returns the factory's int unchanged. Every
 * other member is a plain field with a getter and setter that neither validate nor derive values,
 * so related fields agree only if callers set them together.
 */
package com.garmefen.maker.entity;

import com.garmefen.maker.interfaces.TypeFactory;
import com.garmefen.maker.interfaces.Visitable;

import java.io.Serializable;
import java.util.List;

public class CompanyInfo extends SelectInfo implements Serializable,Visitable{
    /**
     * A String id that stays null until set; no code here checks that it is present or numeric.
     */
    private String company_id;
    private String company_name;//公司名称
    private String company_logo;//公司logo
    /**
     * Pairs with company_scale: the id and this text are set by separate setters, so nothing ties
     * them together.
     */
    private String company_scale_cn;//公司规模中文默认为false
    /**
     * Province, city and district appear three ways, as ids here, as _name fields and as _cn
     * fields; each of the nine is set on its own, so changing an id leaves the names as they were.
     */
    private String company_province;//公司省份id
    private String company_city;//公司城市id
    private String company_district;//公司县id
    private String company_fulladdress;//公司地址
    /**
     * cc_createtime and cc_time both hold a collection time as free text; no code here parses
     * either or keeps them equal.
     */
    private String cc_createtime;//收藏时间
    private String company_province_name;//公司省份
    private String company_city_name;//公司城市
    private String company_district_name;//公司县
    private String cc_time;//收藏时间
    /**
     * The only int among the scalar fields, so it reads 0 on a fresh object rather than null.
     */
    private int  company_job_num;//职位数量
    private String  company_shortname;//公司简称
    private String  company_scale;//公司规模id
    /**
     * company_address and company_fulladdress are separate strings, and the full one is not
     * assembled from the parts here.
     */
    private String  company_address;//公司地址
    /**
     * Contact name, mobile, telephone, email and website are free text with no format check in
     * this class.
     */
    private String  company_linkman;//公司联系人
    private String  company_mobile;//公司招聘负责人手机
    private String  company_telephone;//公司联系人电话
    private String  company_email;//公司邮箱
    private String  company_website;//公司网址
    /**
     * The creation time is stored as text in whatever format the setter received.
     */
    private String  company_createtime;//公司创建时间
    /**
     * A single string for the certificate image, unlike the work-environment images, which are a
     * list.
     */
    private String  company_certificate_img;//公司证书
    /**
     * The intro is stored verbatim, so any length or markup passes through unchanged.
     */
    private String  company_intro;//公司简介
    private String  company_welfare;//公司福利id
    private String  company_welfare_custom;//公司自定义福利
    private String  company_name_index;//公司hr昵称
    /**
     * Both flags are Strings, not ints or booleans, so compare them as text.
     */
    private String  is_hot;//是否是热招企业
    private String  is_audit;//是否认证
    private String  map_open;//地图显示开关
    /**
     * The map coordinates and zoom are kept as strings, so any parsing, and any handling of null
     * or non-numeric text, happens outside this class.
     */
    private String  map_x;//坐标x轴信
    private String  map_y;//坐标y轴信
    private String  map_zoom;//地图画面大小
    /**
     * Industry ids and their Chinese names in tc_id_1_cn and tc_id_2_cn are set separately, and
     * tc_name is yet another independent field.
     */
    private String  tc_id_1;//主行业分类id
    private String  tc_id_2;//副行业分类id
    //三级地址中文
    private String company_province_cn;//公司省份中文
    private String company_city_cn;//公司城市中文
    private String company_district_cn;//公司县中文
    private String  tc_id_1_cn;//主行业分类中文名
    private String  tc_id_2_cn;//副行业分类中文名
    /**
     * The welfare id and custom fields each have a _cn text, and the class never converts between
     * them.
     */
    private String company_welfare_cn;//公司福利中文default为false
    private String company_welfare_custom_cn;//自定义福利中文default为false
    private String  tc_name;//企业行业
    /**
     * Holds the list by reference: getCompany_workenv_img returns the same object, so edits made
     * through it change this company's data.
     */
    private List<String> company_workenv_img;//公司工作环境图片id

    public String getCompany_id() {
        return company_id;
    }

    /**
     * The setters accept null and empty strings alike, and nothing is trimmed or checked.
     */
    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getCompany_name() {
        return company_name;
    }

    /**
     * The company name and company_shortname are independent, and neither is derived from the
     * other.
     */
    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getCompany_logo() {
        return company_logo;
    }

    public void setCompany_logo(String company_logo) {
        this.company_logo = company_logo;
    }

    public String getCompany_scale_cn() {
        return company_scale_cn;
    }

    public void setCompany_scale_cn(String company_scale_cn) {
        this.company_scale_cn = company_scale_cn;
    }

    public String getCompany_province() {
        return company_province;
    }

    public void setCompany_province(String company_province) {
        this.company_province = company_province;
    }

    public String getCompany_city() {
        return company_city;
    }

    public void setCompany_city(String company_city) {
        this.company_city = company_city;
    }

    public String getCompany_district() {
        return company_district;
    }

    public void setCompany_district(String company_district) {
        this.company_district = company_district;
    }

    public String getCompany_fulladdress() {
        return company_fulladdress;
    }

    public void setCompany_fulladdress(String company_fulladdress) {
        this.company_fulladdress = company_fulladdress;
    }

    public String getCc_createtime() {
        return cc_createtime;
    }

    public void setCc_createtime(String cc_createtime) {
        this.cc_createtime = cc_createtime;
    }

    public String getCompany_province_name() {
        return company_province_name;
    }

    public void setCompany_province_name(String company_province_name) {
        this.company_province_name = company_province_name;
    }

    public String getCompany_city_name() {
        return company_city_name;
    }

    public void setCompany_city_name(String company_city_name) {
        this.company_city_name = company_city_name;
    }

    public String getCompany_district_name() {
        return company_district_name;
    }

    public void setCompany_district_name(String company_district_name) {
        this.company_district_name = company_district_name;
    }

    public String getCc_time() {
        return cc_time;
    }

    public void setCc_time(String cc_time) {
        this.cc_time = cc_time;
    }

    /**
     * Double dispatch: passing this as a CompanyInfo lets the factory choose the overload for that
     * static type, and its int result is returned as is. A null factory throws
     * NullPointerException here.
     */
    @Override
    public int type(TypeFactory factory) {
        return factory.type(this);
    }


    public String getCompany_shortname() {
        return company_shortname;
    }

    public void setCompany_shortname(String company_shortname) {
        this.company_shortname = company_shortname;
    }

    public String getCompany_scale() {
        return company_scale;
    }

    public void setCompany_scale(String company_scale) {
        this.company_scale = company_scale;
    }

    public String getCompany_address() {
        return company_address;
    }

    public void setCompany_address(String company_address) {
        this.company_address = company_address;
    }

    public String getCompany_linkman() {
        return company_linkman;
    }

    public void setCompany_linkman(String company_linkman) {
        this.company_linkman = company_linkman;
    }

    public String getCompany_mobile() {
        return company_mobile;
    }

    public void setCompany_mobile(String company_mobile) {
        this.company_mobile = company_mobile;
    }

    public String getCompany_telephone() {
        return company_telephone;
    }

    public void setCompany_telephone(String company_telephone) {
        this.company_telephone = company_telephone;
    }

    public String getCompany_email() {
        return company_email;
    }

    public void setCompany_email(String company_email) {
        this.company_email = company_email;
    }

    public String getCompany_website() {
        return company_website;
    }

    public void setCompany_website(String company_website) {
        this.company_website = company_website;
    }

    public String getCompany_createtime() {
        return company_createtime;
    }

    public void setCompany_createtime(String company_createtime) {
        this.company_createtime = company_createtime;
    }

    public String getCompany_certificate_img() {
        return company_certificate_img;
    }

    public void setCompany_certificate_img(String company_certificate_img) {
        this.company_certificate_img = company_certificate_img;
    }

    public String getCompany_intro() {
        return company_intro;
    }

    public void setCompany_intro(String company_intro) {
        this.company_intro = company_intro;
    }

    public String getCompany_welfare() {
        return company_welfare;
    }

    public void setCompany_welfare(String company_welfare) {
        this.company_welfare = company_welfare;
    }

    public String getCompany_welfare_cn() {
        return company_welfare_cn;
    }

    public void setCompany_welfare_cn(String company_welfare_cn) {
        this.company_welfare_cn = company_welfare_cn;
    }

    public String getCompany_welfare_custom() {
        return company_welfare_custom;
    }

    public void setCompany_welfare_custom(String company_welfare_custom) {
        this.company_welfare_custom = company_welfare_custom;
    }

    public String getCompany_welfare_custom_cn() {
        return company_welfare_custom_cn;
    }

    public void setCompany_welfare_custom_cn(String company_welfare_custom_cn) {
        this.company_welfare_custom_cn = company_welfare_custom_cn;
    }

    public String getCompany_name_index() {
        return company_name_index;
    }

    public void setCompany_name_index(String company_name_index) {
        this.company_name_index = company_name_index;
    }

    /**
     * Returns the raw text, so a caller testing for a hot company compares against the exact
     * string value that was stored.
     */
    public String getIs_hot() {
        return is_hot;
    }

    public void setIs_hot(String is_hot) {
        this.is_hot = is_hot;
    }

    public String getIs_audit() {
        return is_audit;
    }

    public void setIs_audit(String is_audit) {
        this.is_audit = is_audit;
    }

    public String getMap_open() {
        return map_open;
    }

    public void setMap_open(String map_open) {
        this.map_open = map_open;
    }

    public String getMap_x() {
        return map_x;
    }

    public void setMap_x(String map_x) {
        this.map_x = map_x;
    }

    public String getMap_y() {
        return map_y;
    }

    public void setMap_y(String map_y) {
        this.map_y = map_y;
    }

    public String getMap_zoom() {
        return map_zoom;
    }

    public void setMap_zoom(String map_zoom) {
        this.map_zoom = map_zoom;
    }

    public String getTc_id_1() {
        return tc_id_1;
    }

    public void setTc_id_1(String tc_id_1) {
        this.tc_id_1 = tc_id_1;
    }

    public String getTc_id_2() {
        return tc_id_2;
    }

    public void setTc_id_2(String tc_id_2) {
        this.tc_id_2 = tc_id_2;
    }

    public int getCompany_job_num() {
        return company_job_num;
    }

    /**
     * Any int is stored, negative ones included; no range check applies.
     */
    public void setCompany_job_num(int company_job_num) {
        this.company_job_num = company_job_num;
    }

    public String getCompany_province_cn() {
        return company_province_cn;
    }

    public void setCompany_province_cn(String company_province_cn) {
        this.company_province_cn = company_province_cn;
    }

    public String getCompany_city_cn() {
        return company_city_cn;
    }

    public void setCompany_city_cn(String company_city_cn) {
        this.company_city_cn = company_city_cn;
    }

    public String getCompany_district_cn() {
        return company_district_cn;
    }

    public void setCompany_district_cn(String company_district_cn) {
        this.company_district_cn = company_district_cn;
    }

    /**
     * Returns only the stored Chinese name, which is not looked up from tc_id_1.
     */
    public String getTc_id_1_cn() {
        return tc_id_1_cn;
    }

    public void setTc_id_1_cn(String tc_id_1_cn) {
        this.tc_id_1_cn = tc_id_1_cn;
    }

    public String getTc_id_2_cn() {
        return tc_id_2_cn;
    }

    public void setTc_id_2_cn(String tc_id_2_cn) {
        this.tc_id_2_cn = tc_id_2_cn;
    }

    public List<String> getCompany_workenv_img() {
        return company_workenv_img;
    }

    /**
     * Passing null clears the list, and the getter then returns null, not an empty list.
     */
    public void setCompany_workenv_img(List<String> company_workenv_img) {
        this.company_workenv_img = company_workenv_img;
    }

    public String getTc_name() {
        return tc_name;
    }

    public void setTc_name(String tc_name) {
        this.tc_name = tc_name;
    }
}
