/*
 * Carries seven independent int counters in a serializable holder, each set and read through its
 * own setter and getter, with no totals or checks computed here.
 */
package com.garmefen.maker.entity;

import java.io.Serializable;

public class NewsCountInfo implements Serializable{

    /**
     * Every counter is a primitive int, so one that was never set reads 0 and cannot be told apart
     * from a real count of zero. Negative values are accepted too, since no setter validates its
     * input.
     */
    private int news_count;
    private int job_count;
    private int company_count;
    private int project_count;
    private int partner_count;
    private int investor_count;
    private int edu_vedio_count;

    public int getNews_count() {
        return news_count;
    }

    public void setNews_count(int news_count) {
        this.news_count = news_count;
    }

    public int getJob_count() {
        return job_count;
    }

    public void setJob_count(int job_count) {
        this.job_count = job_count;
    }

    public int getCompany_count() {
        return company_count;
    }

    public void setCompany_count(int company_count) {
        this.company_count = company_count;
    }

    public int getProject_count() {
        return project_count;
    }

    public void setProject_count(int project_count) {
        this.project_count = project_count;
    }

    public int getPartner_count() {
        return partner_count;
    }

    public void setPartner_count(int partner_count) {
        this.partner_count = partner_count;
    }

    public int getInvestor_count() {
        return investor_count;
    }

    public void setInvestor_count(int investor_count) {
        this.investor_count = investor_count;
    }

    /**
     * Returns 0 unless setEdu_vedio_count stored another value.
     */
    public int getEdu_vedio_count() {
        return edu_vedio_count;
    }

    public void setEdu_vedio_count(int edu_vedio_count) {
        this.edu_vedio_count = edu_vedio_count;
    }
}
