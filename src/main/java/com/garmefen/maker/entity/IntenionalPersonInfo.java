/*
 * Holds one intention record that links a post id and name to a student id, with the person's
 * name, mobile, a type, an avatar string and a creation time, all as strings with plain accessors.
 */
package com.garmefen.maker.entity;

import java.io.Serializable;

// 意向联系人
public class IntenionalPersonInfo implements Serializable {

    private String pi_id;//意向ID
    private String p_id;//岗位ID
    private String p_name;// 岗位名称
    /**
     * The creation time is stored as a string with no format or range check.
     */
    private String pi_createtime;//意向时间
    private String student_id;//学生ID
    private String pi_name;// 意向人名称
    /**
     * The mobile number is kept as a string, so leading zeros and formatting survive, and nothing
     * here validates it.
     */
    private String pi_mobile;//意向人手机号
    /**
     * pi_type and student_avatar have no fixed values here, so any string, null included, is
     * stored as given.
     */
    private String pi_type;
    private String student_avatar;

    public String getPi_id() {
        return pi_id;
    }

    public void setPi_id(String pi_id) {
        this.pi_id = pi_id;
    }

    public String getP_id() {
        return p_id;
    }

    public void setP_id(String p_id) {
        this.p_id = p_id;
    }

    public String getP_name() {
        return p_name;
    }

    public void setP_name(String p_name) {
        this.p_name = p_name;
    }

    public String getPi_createtime() {
        return pi_createtime;
    }

    public void setPi_createtime(String pi_createtime) {
        this.pi_createtime = pi_createtime;
    }

    public String getStudent_id() {
        return student_id;
    }

    public void setStudent_id(String student_id) {
        this.student_id = student_id;
    }

    public String getPi_name() {
        return pi_name;
    }

    public void setPi_name(String pi_name) {
        this.pi_name = pi_name;
    }

    public String getPi_mobile() {
        return pi_mobile;
    }

    public void setPi_mobile(String pi_mobile) {
        this.pi_mobile = pi_mobile;
    }

    public String getPi_type() {
        return pi_type;
    }

    public void setPi_type(String pi_type) {
        this.pi_type = pi_type;
    }

    public String getStudent_avatar() {
        return student_avatar;
    }

    public void setStudent_avatar(String student_avatar) {
        this.student_avatar = student_avatar;
    }
}
