/*
 * Holds one job-intention record tied to a resume id and a student id, with nature, city, job,
 * trade and wage kept as string pairs where each id value sits beside its display text. It has
 * only plain accessors. Unlike IntentionInfo, it does not implement Serializable and has no
 * display-text field for nature.
 */
package com.garmefen.maker.entity;

/**
 * Without Serializable, Java serialization of this object, or of anything holding it, throws
 * NotSerializableException. Moving data between this class and IntentionInfo must be done field by
 * field, since the two share no type.
 */
public class IntentionBean {
    private String intention_id;//意向ID
    private String intention_nature;//期望岗位性质
    /**
     * Each id field and its _cn partner are set separately, and nothing keeps them consistent, so
     * updating intention_city without intention_city_cn leaves the pair out of step.
     */
    private String intention_city;//期望岗位地点（ID）
    private String intention_city_cn;//期望岗位地点（中文）
    private String intention_job;//求职意向（ID）
    private String intention_job_cn;//求职意向（中文）
    private String intention_trade;//期望岗位行业（ID）
    private String intention_trade_cn;//期望岗位行业（中文）
    private String intention_wage;//期望薪资底（ID）
    private String intention_wage_cn;//期望薪资底（中文）
    /**
     * Both link ids are strings, with no check that they are present or numeric.
     */
    private String resume_id;//简历ID
    private String student_id;//用户ID

    public String getIntention_id() {
        return intention_id;
    }

    public void setIntention_id(String intention_id) {
        this.intention_id = intention_id;
    }

    public String getIntention_nature() {
        return intention_nature;
    }

    public void setIntention_nature(String intention_nature) {
        this.intention_nature = intention_nature;
    }

    public String getIntention_city() {
        return intention_city;
    }

    public void setIntention_city(String intention_city) {
        this.intention_city = intention_city;
    }

    public String getIntention_job() {
        return intention_job;
    }

    public void setIntention_job(String intention_job) {
        this.intention_job = intention_job;
    }

    public String getIntention_trade() {
        return intention_trade;
    }

    public void setIntention_trade(String intention_trade) {
        this.intention_trade = intention_trade;
    }

    public String getIntention_wage() {
        return intention_wage;
    }

    public void setIntention_wage(String intention_wage) {
        this.intention_wage = intention_wage;
    }

    public String getResume_id() {
        return resume_id;
    }

    public void setResume_id(String resume_id) {
        this.resume_id = resume_id;
    }

    public String getStudent_id() {
        return student_id;
    }

    public void setStudent_id(String student_id) {
        this.student_id = student_id;
    }

    public String getIntention_city_cn() {
        return intention_city_cn;
    }

    public void setIntention_city_cn(String intention_city_cn) {
        this.intention_city_cn = intention_city_cn;
    }

    public String getIntention_wage_cn() {
        return intention_wage_cn;
    }

    public void setIntention_wage_cn(String intention_wage_cn) {
        this.intention_wage_cn = intention_wage_cn;
    }


    public String getIntention_job_cn() {
        return intention_job_cn;
    }

    public void setIntention_job_cn(String intention_job_cn) {
        this.intention_job_cn = intention_job_cn;
    }

    public String getIntention_trade_cn() {
        return intention_trade_cn;
    }

    public void setIntention_trade_cn(String intention_trade_cn) {
        this.intention_trade_cn = intention_trade_cn;
    }
}
