/*
 * Holds one competition project entry as a mutable bean; it is the element type of
 * CompetitionDetailInfo's project_list. Next to the project's text fields it carries voting data,
 * two int flags and a boolean, and these primitives read 0 or false until set. Like
 * CompetitionListInfo, it implements Visitable by handing itself to a TypeFactory and returning
 * that factory's int.
 */
package com.garmefen.maker.entity;

import com.garmefen.maker.interfaces.TypeFactory;
import com.garmefen.maker.interfaces.Visitable;

import java.io.Serializable;

/**
 * Every field is a String, int or boolean, so an instance, and therefore a project_list of them,
 * can be serialized with no other requirements.
 */
public class CompetitionProjectInfo implements Serializable,Visitable {
    private String apply_id;//报名编号
    private String number; //编号
    private String project_name; //项目名称
    private String project_intro; //项目简介
    private String project_cover; //项目封面
    private String project_trade_cn; //项目行业
    private String project_type_cn; //项目类型
    /**
     * Nothing here keeps this level code consistent with city_cn; each is set on its own.
     */
    private String city; //  1省 2市 3县区
    private String city_cn;//城市
    private String student_realname; //项目负责
    private String student_avatar; //负责人头像
    private String school_name; //学校
    private String team_name; //团队
    /**
     * A count held as text; compared as strings, "12" sorts before "9", the reverse of numeric
     * order, so ranking projects by votes needs parsing first.
     */
    private String vote_number; //投票
    /**
     * Primitive, so an entry never assigned reads 0, the not-applied value of its own comment.
     */
    private int status; //1：是否报名  0：未报名
    private String voting_stage; //1:海选 2:复赛  3:决赛



    private String project_id; //项目id
    private String fabulous; //点赞投票
    /**
     * Defaults to 0, so an entry whose flag was never set reads as not yet voted; fabulous itself
     * is text and stays null until set.
     */
    private int fabulous_status;// （1是投过票  0未投票）

    private boolean isProjectList;//用于区分是否是项目投票列表


    public String getApply_id() {
        return apply_id;
    }

    public void setApply_id(String apply_id) {
        this.apply_id = apply_id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getProject_name() {
        return project_name;
    }

    public void setProject_name(String project_name) {
        this.project_name = project_name;
    }

    public String getProject_intro() {
        return project_intro;
    }

    public void setProject_intro(String project_intro) {
        this.project_intro = project_intro;
    }

    public String getProject_cover() {
        return project_cover;
    }

    public void setProject_cover(String project_cover) {
        this.project_cover = project_cover;
    }

    public String getProject_trade_cn() {
        return project_trade_cn;
    }

    public void setProject_trade_cn(String project_trade_cn) {
        this.project_trade_cn = project_trade_cn;
    }

    public String getProject_type_cn() {
        return project_type_cn;
    }

    public void setProject_type_cn(String project_type_cn) {
        this.project_type_cn = project_type_cn;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getStudent_realname() {
        return student_realname;
    }

    public void setStudent_realname(String student_realname) {
        this.student_realname = student_realname;
    }

    public String getStudent_avatar() {
        return student_avatar;
    }

    public void setStudent_avatar(String student_avatar) {
        this.student_avatar = student_avatar;
    }

    public String getSchool_name() {
        return school_name;
    }

    public void setSchool_name(String school_name) {
        this.school_name = school_name;
    }

    public String getCity_cn() {
        return city_cn;
    }

    public void setCity_cn(String city_cn) {
        this.city_cn = city_cn;
    }

    public String getVote_number() {
        return vote_number;
    }

    public void setVote_number(String vote_number) {
        this.vote_number = vote_number;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Named getIsProjectList rather than isProjectList, so bean-style property lookup sees a
     * property called isProjectList, matching the field name.
     */
    public boolean getIsProjectList() {
        return isProjectList;
    }

    /**
     * Assigns without this. because the parameter is named projectList and does not shadow the
     * field; renaming the parameter to isProjectList would make this line assign to itself.
     */
    public void setIsProjectList(boolean projectList) {
        isProjectList = projectList;
    }

    public String getTeam_name() {
        return team_name;
    }

    public void setTeam_name(String team_name) {
        this.team_name = team_name;
    }

    public String getVoting_stage() {
        return voting_stage;
    }

    public void setVoting_stage(String voting_stage) {
        this.voting_stage = voting_stage;
    }

    public String getProject_id() {
        return project_id;
    }

    public void setProject_id(String project_id) {
        this.project_id = project_id;
    }

    public String getFabulous() {
        return fabulous;
    }

    public void setFabulous(String fabulous) {
        this.fabulous = fabulous;
    }

    public int getFabulous_status() {
        return fabulous_status;
    }

    public void setFabulous_status(int fabulous_status) {
        this.fabulous_status = fabulous_status;
    }

    /**
     * Same dispatch as CompetitionListInfo: this has static type CompetitionProjectInfo, which
     * picks the matching TypeFactory method at compile time.
     */
    @Override
    public int type(TypeFactory typeFactory) {
        return typeFactory.type(this);
    }
}
