/*
 * Holds a learner's course summary (name, avatar, study durations, section counts and two credit
 * values) as plain String fields with getters and setters and no logic.
 */
package com.garmefen.maker.entity;

/**
 * Unlike the competition classes it does not implement Serializable, so standard Java
 * serialization rejects an instance as is.
 */
public class CourseDetailInfo {
    private String student_realname;
    private String student_avatar;
    private String duration_day; //学习时长
    private String duration_total; //累计学习时长
    /**
     * Both section counts are text, so a caller comparing finished with total must parse both and
     * must cope with null or non-numeric values, including a total of zero.
     */
    private String course_section_total; //章节总量
    private String course_section_finish; //已完成章节总量
    private String maker_credit; //在线课程的创客学分
    private String school_credit; //在线课程的学校课程可累计的学分

    public String getStudent_avatar() {
        return student_avatar;
    }

    public void setStudent_avatar(String student_avatar) {
        this.student_avatar = student_avatar;
    }

    public String getStudent_realname() {
        return student_realname;
    }

    public void setStudent_realname(String student_realname) {
        this.student_realname = student_realname;
    }

    public String getDuration_day() {
        return duration_day;
    }

    public void setDuration_day(String duration_day) {
        this.duration_day = duration_day;
    }

    public String getDuration_total() {
        return duration_total;
    }

    public void setDuration_total(String duration_total) {
        this.duration_total = duration_total;
    }

    public String getCourse_section_total() {
        return course_section_total;
    }

    public void setCourse_section_total(String course_section_total) {
        this.course_section_total = course_section_total;
    }

    public String getCourse_section_finish() {
        return course_section_finish;
    }

    public void setCourse_section_finish(String course_section_finish) {
        this.course_section_finish = course_section_finish;
    }

    public String getMaker_credit() {
        return maker_credit;
    }

    public void setMaker_credit(String maker_credit) {
        this.maker_credit = maker_credit;
    }

    public String getSchool_credit() {
        return school_credit;
    }

    public void setSchool_credit(String school_credit) {
        this.school_credit = school_credit;
    }
}
