/*
 * Carries one sign-in record for a class session: identifiers, names, class times kept as text,
 * the list of member students, two member counts and a sign-in flag. It is a plain holder; every
 * field is set and read directly through its getter and setter with no checks or derived values.
 */
package com.garmefen.maker.entity;

import java.io.Serializable;
import java.util.List;

/**
 * @Package: com.garmefen.maker.entity
 * @ClassName: SignInInfo
 * @Description: 签到信息
 */
public class SignInInfo implements Serializable {

    /**
     * begin_class_time, end_class_time and create_time are strings; nothing here parses or orders
     * them, so any time arithmetic has to parse them first.
     */
    private String begin_class_time;
    private String class_id;
    private String classroom;
    private String course_name;
    private String create_time;
    private String end_class_time;
    private String grade_id;
    private String user_id;
    private String signin_info_id;
    private String student_id;
    private String grade_name;
    private String class_name;
    /**
     * sign_member_count is text while class_member_count is an int, so parse it before comparing:
     * 30 signed in out of 40 gives 30 / 40, and a class_member_count of 0 must be checked first,
     * because integer division by zero throws.
     */
    private String sign_member_count;
    //班级成员(签到人数)
    private List<StudentInfo> class_member;
    //班级总人数
    private int class_member_count;
    //教师名称
    private String teacher_name;
    //是否签到(0:显示;1:隐藏)
    private int is_signin;

    public String getBegin_class_time() {
        return begin_class_time;
    }

    public void setBegin_class_time(String begin_class_time) {
        this.begin_class_time = begin_class_time;
    }

    public String getClass_id() {
        return class_id;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    public String getClassroom() {
        return classroom;
    }

    public void setClassroom(String classroom) {
        this.classroom = classroom;
    }

    public String getCourse_name() {
        return course_name;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getEnd_class_time() {
        return end_class_time;
    }

    public void setEnd_class_time(String end_class_time) {
        this.end_class_time = end_class_time;
    }

    public String getGrade_id() {
        return grade_id;
    }

    public void setGrade_id(String grade_id) {
        this.grade_id = grade_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getSignin_info_id() {
        return signin_info_id;
    }

    public void setSignin_info_id(String signin_info_id) {
        this.signin_info_id = signin_info_id;
    }

    public String getStudent_id() {
        return student_id;
    }

    public void setStudent_id(String student_id) {
        this.student_id = student_id;
    }

    public String getGrade_name() {
        return grade_name;
    }

    public void setGrade_name(String grade_name) {
        this.grade_name = grade_name;
    }

    public String getClass_name() {
        return class_name;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }


    /**
     * class_member_count is stored separately from class_member, and nothing here keeps it equal
     * to the list's size.
     */
    public int getClass_member_count() {
        return class_member_count;
    }

    public void setClass_member_count(int class_member_count) {
        this.class_member_count = class_member_count;
    }

    public String getSign_member_count() {
        return sign_member_count;
    }

    public void setSign_member_count(String sign_member_count) {
        this.sign_member_count = sign_member_count;
    }

    /**
     * Returns the stored list itself, or null when it was never set, so check for null before
     * iterating.
     */
    public List<StudentInfo> getClass_member() {
        return class_member;
    }

    public void setClass_member(List<StudentInfo> class_member) {
        this.class_member = class_member;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public void setTeacher_name(String teacher_name) {
        this.teacher_name = teacher_name;
    }

    /**
     * is_signin defaults to 0 when never set, which is one of its listed states, so an unset
     * record reads the same as an explicit 0.
     */
    public int getIs_signin() {
        return is_signin;
    }

    public void setIs_signin(int is_signin) {
        this.is_signin = is_signin;
    }
}
