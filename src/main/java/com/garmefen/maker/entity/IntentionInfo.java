/*
 * Holds a serializable job-intention record: nature, city, job, trade and wage codes, each with a
 * _cn display string, plus resume, student and intention ids. Every method reads or writes one
 * field, so the object keeps whatever strings it is given, null included.
 */
package com.garmefen.maker.entity;

import java.io.Serializable;

/**
 * Carries the same fields as IntentionBean plus intention_nature_cn and is Serializable, but the
 * two types are unrelated, so converting between them means copying each field.
 */
public class IntentionInfo implements Serializable {
    /**
     * The fields are declared in a different order from IntentionBean. Nothing here depends on
     * that order, since every access goes through a named getter or setter.
     */
    private String intention_nature;
    private String intention_city;
    private String intention_job;
    private String intention_trade;
    private String intention_wage;
    private String resume_id;
    private String student_id;
    private String intention_id;
    /**
     * Each _cn field is set independently of its code field, and nothing here derives one from the
     * other, so a caller that changes intention_wage must also update intention_wage_cn.
     */
    private String intention_city_cn;
    private String intention_wage_cn;
    private String intention_nature_cn;
    private String intention_job_cn;
    private String intention_trade_cn;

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

    public String getIntention_nature_cn() {
        return intention_nature_cn;
    }

    public void setIntention_nature_cn(String intention_nature_cn) {
        this.intention_nature_cn = intention_nature_cn;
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
