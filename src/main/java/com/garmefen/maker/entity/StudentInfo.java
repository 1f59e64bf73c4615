/*
 * Holds one user's profile as a Serializable bean: a token, personal and contact details, identity
 * verification state, school placement, job details, address, and a nested member with nickname
 * and avatar. Almost every field has only a getter. is_signin is the one field with a setter, so
 * it is the only value that other code can change through this class. The int status fields read 0
 * when never filled, while string fields stay null, so readers should check strings for null
 * before using them.
 */
package com.garmefen.maker.entity;

import java.io.Serializable;

public class StudentInfo implements Serializable {
    /**
     * Stored on its own; store_token further down is a separate string, and nothing here ties the
     * two together.
     */
    private String token;
    /**
     * Personal fields are plain strings with no format checks, so the birthday, email and mobile
     * are kept exactly as received.
     */
    private String student_id;
    private String student_mobile;
    private String student_nickname;
    private String student_realname;
    private String student_avatar;
    private String student_gender;
    private String student_birthday;
    private String student_email;
    private String student_jobstatus;
    private String student_no;
    private String student_work_exp_cn;
    /**
     * Held as text; education_id and education_name further down are separate fields and are not
     * kept in step with it.
     */
    private String student_education_cn;
    /**
     * Verification text fields; whether a reson value is present is not tied to is_auth or any
     * other flag by this class.
     */
    private String student_authentication_reson;
    private String identity_type;
    private String identity_auth_reson;
    private String auth_channel;
    /**
     * Flags stored as ints, so a value that was never filled reads as 0; their codes are not
     * defined in this class.
     */
    private int initial_status;
    private int login_statue;
    private int mobile_bind;
    private int is_auth;
    /**
     * is_partner is a String while partner is an int; they are separate fields, and reading one
     * tells nothing about the other.
     */
    private String is_partner;
    private int partner;
    /**
     * School placement runs from school through department, major, grade and class. Each id has a
     * matching name field except grade, which has only grade_id.
     */
    private String school_id;
    private String school_name;
    /**
     * Two independent strings; this class neither builds one from the other nor checks them.
     */
    private String school_domain;
    private String school_domain_token;
    private String school_system;
    private String department_id;
    private String department_name;
    private String major_id;
    private String major_name;
    private String grade_id;
    private String class_id;
    private String class_name;
    private String tag_name;
    private String entrance_time;
    /**
     * title and title_name, and job_title and job_name, are stored as separate values, and no
     * lookup links either pair.
     */
    private String title;
    private String title_name;
    private String post;
    private String job_title;
    private String job_name;
    private String company_name;
    /**
     * Another id and name pair with no lookup between them.
     */
    private String tc_id;
    private String tc_name;
    private String education_id;
    private String education_name;
    /**
     * Identity and address details are all plain strings. Province, city and district are three
     * separate parts, and address is not built from them.
     */
    private String idcard;
    private String province_name;
    private String city_name;
    private String district_name;
    private String address;
    private String phone;
    private String fax;
    private String nation;
    private String native_place;
    private String political_outlook;
    private String brief_introduction;
    private String time_summary;
    /**
     * Stored apart from the nested member object below, and nothing here checks that the two
     * describe the same member.
     */
    private String member_id;
    private String store_token;
    /**
     * Null unless filled, so callers of getMember() must check it before reading the nickname or
     * avatar.
     */
    private MemberBean member;
    /**
     * The only field with a setter, so other code can update it on an existing instance without
     * rebuilding the profile.
     */
    private int is_signin;

    public String getToken() {
        return token;
    }

    public String getStudent_id() {
        return student_id;
    }

    public String getStudent_mobile() {
        return student_mobile;
    }

    public String getStudent_nickname() {
        return student_nickname;
    }

    public String getStudent_realname() {
        return student_realname;
    }

    public String getStudent_avatar() {
        return student_avatar;
    }

    public String getStudent_gender() {
        return student_gender;
    }

    public String getStudent_birthday() {
        return student_birthday;
    }

    public String getStudent_email() {
        return student_email;
    }

    public String getStudent_jobstatus() {
        return student_jobstatus;
    }

    public String getStudent_no() {
        return student_no;
    }

    public String getStudent_work_exp_cn() {
        return student_work_exp_cn;
    }

    public String getStudent_education_cn() {
        return student_education_cn;
    }

    public String getStudent_authentication_reson() {
        return student_authentication_reson;
    }

    public String getIdentity_type() {
        return identity_type;
    }

    public String getIdentity_auth_reson() {
        return identity_auth_reson;
    }

    public String getAuth_channel() {
        return auth_channel;
    }

    public int getInitial_status() {
        return initial_status;
    }

    public int getLogin_statue() {
        return login_statue;
    }

    public int getMobile_bind() {
        return mobile_bind;
    }

    public int getIs_auth() {
        return is_auth;
    }

    public String getIs_partner() {
        return is_partner;
    }

    public int getPartner() {
        return partner;
    }

    public String getSchool_id() {
        return school_id;
    }

    public String getSchool_name() {
        return school_name;
    }

    public String getSchool_domain() {
        return school_domain;
    }

    public String getSchool_domain_token() {
        return school_domain_token;
    }

    public String getSchool_system() {
        return school_system;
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

    public String getClass_id() {
        return class_id;
    }

    public String getClass_name() {
        return class_name;
    }

    public String getTag_name() {
        return tag_name;
    }

    public String getEntrance_time() {
        return entrance_time;
    }

    public String getTitle() {
        return title;
    }

    public String getTitle_name() {
        return title_name;
    }

    public String getPost() {
        return post;
    }

    public String getJob_title() {
        return job_title;
    }

    public String getJob_name() {
        return job_name;
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getTc_id() {
        return tc_id;
    }

    public String getTc_name() {
        return tc_name;
    }

    public String getEducation_id() {
        return education_id;
    }

    public String getEducation_name() {
        return education_name;
    }

    public String getIdcard() {
        return idcard;
    }

    public String getProvince_name() {
        return province_name;
    }

    public String getCity_name() {
        return city_name;
    }

    public String getDistrict_name() {
        return district_name;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    public String getFax() {
        return fax;
    }

    public String getNation() {
        return nation;
    }

    public String getNative_place() {
        return native_place;
    }

    public String getPolitical_outlook() {
        return political_outlook;
    }

    public String getBrief_introduction() {
        return brief_introduction;
    }

    public String getTime_summary() {
        return time_summary;
    }

    public String getMember_id() {
        return member_id;
    }

    public String getStore_token() {
        return store_token;
    }

    public MemberBean getMember() {
        return member;
    }

    public int getIs_signin() {
        return is_signin;
    }

    /**
     * Stores the value as given, with no range check.
     */
    public void setIs_signin(int is_signin) {
        this.is_signin = is_signin;
    }

    /**
     * Must be Serializable because the outer profile holds it in a non-transient field; otherwise
     * serializing the profile would throw NotSerializableException. Both of its fields are
     * read-only.
     */
    public static class MemberBean implements Serializable {
        private String member_nickname;
        private String member_avatar;

        public String getMember_nickname() {
            return member_nickname;
        }

        public String getMember_avatar() {
            return member_avatar;
        }
    }
}
