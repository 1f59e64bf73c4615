/*
 * Holds one education entry as string fields with plain accessors: ids, start and end times,
 * major, degree as both code and display text, and school. It sits on top of whatever state
 * SelectInfo adds.
 */
package com.garmefen.maker.entity;

import java.io.Serializable;

/**
 * Both this class and SelectInfo must be serializable for the inherited state to be written; if
 * SelectInfo is not Serializable, its fields are skipped and rebuilt by its no-arg constructor on
 * reading.
 */
public class EducationBean extends SelectInfo implements Serializable {
    private String edu_id;//教育经历ID
    /**
     * Times are kept as strings with no format check, so start and end are never compared or
     * ordered here.
     */
    private String edu_starttime;//起始时间
    private String edu_endtime;//终止时间
    private String edu_speciality;//专业名称
    private String education;//学历
    private String education_cn;//学历
    private String school;//学校名称
    private String school_id;//学校ID

    public String getEdu_id() {
        return edu_id;
    }

    public void setEdu_id(String edu_id) {
        this.edu_id = edu_id;
    }

    public String getEdu_starttime() {
        return edu_starttime;
    }

    public void setEdu_starttime(String edu_starttime) {
        this.edu_starttime = edu_starttime;
    }

    public String getEdu_endtime() {
        return edu_endtime;
    }

    public void setEdu_endtime(String edu_endtime) {
        this.edu_endtime = edu_endtime;
    }

    public String getEdu_speciality() {
        return edu_speciality;
    }

    public void setEdu_speciality(String edu_speciality) {
        this.edu_speciality = edu_speciality;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getEducation_cn() {
        return education_cn;
    }

    public void setEducation_cn(String education_cn) {
        this.education_cn = education_cn;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getSchool_id() {
        return school_id;
    }

    public void setSchool_id(String school_id) {
        this.school_id = school_id;
    }
}
