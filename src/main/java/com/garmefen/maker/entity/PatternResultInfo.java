/*
 * A Serializable, read-only profile record that pairs codes with names. Title, education,
 * department, major, grade, class and school system each come as an id or code plus a display
 * name, next to a post and an entrance time. Both parts of each pair are strings, so callers read
 * ids and names separately.
 */
package com.garmefen.maker.entity;

import java.io.Serializable;

public class PatternResultInfo implements Serializable {
    private String title;
    private String title_name;
    private String post;
    private String education;
    private String education_name;
    /**
     * These ids are strings, as are the id fields of DepartmentInfo, MajorInfo, GradeInfo and
     * ClassInfo.
     */
    private String department_id;
    private String department_name;
    private String major_id;
    private String major_name;
    private String grade_id;
    private String grade_name;
    private String class_id;
    private String class_name;
    /**
     * entrance_time is a plain string; no date parsing or format is applied here.
     */
    private String entrance_time;
    private String school_system;
    private String school_system_name;

    public String getTitle() {
        return title;
    }

    public String getTitle_name() {
        return title_name;
    }

    public String getPost() {
        return post;
    }

    public String getEducation() {
        return education;
    }

    public String getEducation_name() {
        return education_name;
    }

    public String getDepartment_id() {
        return department_id;
    }

    public String getDepartment_name() {
        return department_name;
    }

    public String getMajor_id() {
        return major_id;
    }

    public String getMajor_name() {
        return major_name;
    }

    public String getGrade_id() {
        return grade_id;
    }

    public String getGrade_name() {
        return grade_name;
    }

    public String getClass_id() {
        return class_id;
    }

    public String getClass_name() {
        return class_name;
    }

    public String getEntrance_time() {
        return entrance_time;
    }

    public String getSchool_system() {
        return school_system;
    }

    public String getSchool_system_name() {
        return school_system_name;
    }
}
