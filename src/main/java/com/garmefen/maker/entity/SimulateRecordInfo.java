/*
 * Holds one mock-interview record: the job and company it was for, when it was made and how long
 * it ran, and the star ratings and text reviews on both the candidate side and the company side.
 * Every value, including ids, stars and flags, is a String with a plain getter and setter. It
 * extends SelectInfo and reports its type by passing itself to a TypeFactory.
 */
package com.garmefen.maker.entity;

import com.garmefen.maker.interfaces.TypeFactory;
import com.garmefen.maker.interfaces.Visitable;

import java.io.Serializable;

/**
 * @Package: com.garmefen.maker.entity
 * @ClassName: SimulateRecordInfo
 * @Description: 模拟面试记录信息
 */
public class SimulateRecordInfo extends SelectInfo implements Serializable, Visitable {
    /**
     * record_id : 8
     * job_name : java后台开发工程师
     * job_wage_cn : 1-6
     * job_experience_cn : 1-3年
     * job_nature_cn : 全职
     * create_time : 2019-04-12 19:28:58
     * duration : 1分钟
     * job_id : 2697122
     * is_evaluate : 1
     * star : 3
     * evaluate : 沟通无障碍，表达条理性强，比较简短
     * custom_evaluate : 语气有点紧张
     * company_star : 3
     * company_evaluate : 表达很精准
     * company_custom_evaluate : 对公司了解的很清楚，给公司带来了收益
     * job_addtime : 2019-03-09
     * job_education_cn : 本科
     */

    private String record_id;
    private String job_name;
    /**
     * company_name, company_logo, job_city_cn and job_district_cn are not in the sample above, so
     * they stay null unless a source fills them.
     */
    private String company_name;
    private String company_logo;
    /**
     * job_wage_cn holds a range as text, such as 1-6 in the sample; split it on the dash and parse
     * each side if numeric bounds are needed.
     */
    private String job_wage_cn;
    private String job_experience_cn;
    private String job_nature_cn;
    private String create_time;
    private String job_city_cn;
    private String job_district_cn;
    /**
     * duration carries its unit inside the text (one minute in the sample), so it cannot be parsed
     * as a number directly.
     */
    private String duration;
    private String job_id;
    /**
     * is_evaluate is a String flag, 1 in the sample; compare it with "1".equals(...) rather than
     * ==, since two equal strings may be different objects.
     */
    private String is_evaluate;
    /**
     * star and company_star are counts kept as text, 3 in the sample; parse them with
     * Integer.parseInt before using them as numbers, and guard against null or blank values, which
     * make that call throw.
     */
    private String star;
    /**
     * evaluate and custom_evaluate hold the candidate-side review text, while company_evaluate and
     * company_custom_evaluate below hold the matching company-side text.
     */
    private String evaluate;
    private String custom_evaluate;
    private String company_star;
    private String company_evaluate;
    private String company_custom_evaluate;
    /**
     * job_addtime is a date-only string while create_time also carries a time of day, so the two
     * are not in the same format.
     */
    private String job_addtime;
    private String job_education_cn;
    //是否评价公司 1是不点亮，也就是可以评价;2是点亮，不可评价
    private String is_evaluate_company;


    public String getRecord_id() {
        return record_id;
    }

    public void setRecord_id(String record_id) {
        this.record_id = record_id;
    }

    public String getJob_name() {
        return job_name;
    }

    public void setJob_name(String job_name) {
        this.job_name = job_name;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getCompany_logo() {
        return company_logo;
    }

    public void setCompany_logo(String company_logo) {
        this.company_logo = company_logo;
    }

    public String getJob_wage_cn() {
        return job_wage_cn;
    }

    public void setJob_wage_cn(String job_wage_cn) {
        this.job_wage_cn = job_wage_cn;
    }

    public String getJob_experience_cn() {
        return job_experience_cn;
    }

    public void setJob_experience_cn(String job_experience_cn) {
        this.job_experience_cn = job_experience_cn;
    }

    public String getJob_nature_cn() {
        return job_nature_cn;
    }

    public void setJob_nature_cn(String job_nature_cn) {
        this.job_nature_cn = job_nature_cn;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getJob_city_cn() {
        return job_city_cn;
    }

    public void setJob_city_cn(String job_city_cn) {
        this.job_city_cn = job_city_cn;
    }

    public String getJob_district_cn() {
        return job_district_cn;
    }

    public void setJob_district_cn(String job_district_cn) {
        this.job_district_cn = job_district_cn;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getJob_id() {
        return job_id;
    }

    public void setJob_id(String job_id) {
        this.job_id = job_id;
    }

    public String getIs_evaluate() {
        return is_evaluate;
    }

    public void setIs_evaluate(String is_evaluate) {
        this.is_evaluate = is_evaluate;
    }

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public String getEvaluate() {
        return evaluate;
    }

    public void setEvaluate(String evaluate) {
        this.evaluate = evaluate;
    }

    public String getCustom_evaluate() {
        return custom_evaluate;
    }

    public void setCustom_evaluate(String custom_evaluate) {
        this.custom_evaluate = custom_evaluate;
    }

    public String getCompany_star() {
        return company_star;
    }

    public void setCompany_star(String company_star) {
        this.company_star = company_star;
    }

    public String getCompany_evaluate() {
        return company_evaluate;
    }

    public void setCompany_evaluate(String company_evaluate) {
        this.company_evaluate = company_evaluate;
    }

    public String getCompany_custom_evaluate() {
        return company_custom_evaluate;
    }

    public void setCompany_custom_evaluate(String company_custom_evaluate) {
        this.company_custom_evaluate = company_custom_evaluate;
    }

    public String getJob_addtime() {
        return job_addtime;
    }

    public void setJob_addtime(String job_addtime) {
        this.job_addtime = job_addtime;
    }

    public String getJob_education_cn() {
        return job_education_cn;
    }

    public void setJob_education_cn(String job_education_cn) {
        this.job_education_cn = job_education_cn;
    }


    public String getIs_evaluate_company() {
        return is_evaluate_company;
    }

    /**
     * Stores the value as given; nothing here restricts it to the two codes described at the
     * field.
     */
    public void setIs_evaluate_company(String is_evaluate_company) {
        this.is_evaluate_company = is_evaluate_company;
    }

    /**
     * Returns whatever int the factory gives for this record.
     */
    @Override
    public int type(TypeFactory typeFactory) {
        return typeFactory.type(this);
    }
}
