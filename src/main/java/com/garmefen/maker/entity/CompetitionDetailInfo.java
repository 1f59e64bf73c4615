/*
 * Holds the full record of one competition as a mutable bean of private fields with matching
 * getters and setters, and no computed values. Most scalar values are Strings, including counts
 * and times, while is_end, is_reg_end and is_apply are ints. Two static nested Serializable
 * classes, JudgesBean and FileBean, are held in lists next to lists of KeyValueInfo and
 * CompetitionProjectInfo, so one instance carries a competition's text, judges, files and entered
 * projects together. The list getters return the stored references themselves, so a change made
 * through a returned list shows up in this object.
 */
package com.garmefen.maker.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Standard Java serialization writes an instance only when every non-null reference it holds is
 * serializable as well, including each list implementation and its elements.
 */
public class CompetitionDetailInfo implements Serializable {
    private String cc_id; //总比赛编号
    private String school_id; //学校ID
    private String school_name; //学校名
    private String orther_school;
    /**
     * Held as text, like apply_num and number, so a caller that sums or compares it must parse it
     * first and must handle null or non-numeric values.
     */
    private String contest_apply_num; //参赛团队
    private String cc_faculty_id; //学科城市ID
    private String cc_faculty_cn; //学科城市
    private String cc_cover; //大赛封面
    private String cc_title; //大赛标题
    private String cc_theme; //大赛主题
    /**
     * The start, end and registration cutoff times are plain text with no format enforced here, so
     * a caller that orders or compares them has to parse them itself.
     */
    private String cc_start_time; //开始时间
    private String cc_end_time; //结束时间
    private String cc_reg_end_time; //报名截止时间
    private String cc_introduction; //简介
    private String cc_rule; //参赛要求
    private String cc_system; //竞赛体制
    private String cc_review_rule; //评审规则
    private String cc_schedule; //赛程安排
    private String cc_reward; //奖项设置--获奖证书
    private String apply_num; //参赛人数（选手和指导老师）
    /**
     * Primitive int, so an instance never given a value reads 0, which the flag's own comment
     * reads as not ended; the same default holds for is_reg_end and is_apply below.
     */
    private int is_end; //是否结束 1是0否
    private int is_reg_end; //是否截止报名 1是0否
    /**
     * With the default of 0, a newly built object reports not yet applied; this class does not
     * enforce the rule against a second application anywhere.
     */
    private int is_apply; //是否已经报名，已经报名不能再报名，1已报，0未报
    private String project_name; //项目名称
    private String group_name; //所属团队
    /**
     * Null when the payload has no judges, so callers must check before iterating. JudgesBean
     * implements Serializable, so a detail with a non-null judges list can be serialized.
     */
    private List<JudgesBean> judges; //评委
    /**
     * FileBean implements Serializable too, so a non-null file list can be serialized as well.
     */
    private List<FileBean> file; //内容
    /**
     * Held as a String, so tests against the documented codes must use equals with "1" or "0"; ==
     * compares references, and comparing it with an int does not compile.
     */
    private String cc_type; // 1 投票 0 非投票
    private String cc_demand;  // 需求
    private String status; //项目审核状态
    private String number; //报名项目数量


    /**
     * Whether a non-null arr_info can be serialized with this object depends on KeyValueInfo
     * implementing Serializable.
     */
    private List<KeyValueInfo> arr_info;


    //投票相关
    private String voting_stage; // 投票阶段[1海选。2复赛 3决赛]
    /**
     * This field and describe are plain Strings, and no length limit is set on them here.
     */
    private String cc_winners; // 获奖公示。长文本
    private String describe; // 描述。长文本
    private String vote_time; // 投票时间段
    private String vote_time_slot; // 投票时间段
    private String number_apply; // 支持度投票说明


    private String url;//更多比赛信息链接
    /**
     * Its elements are CompetitionProjectInfo, which is Serializable, so like judges and file this
     * list can be serialized when it is non-null and its List implementation is serializable.
     */
    private List<CompetitionProjectInfo> project_list;//参赛项目
    /**
     * Kept apart from cc_title, with no fallback between the two, so an object given only cc_title
     * returns null from getVote_title; vote_cover and cc_cover work the same way.
     */
    private String vote_title; //大赛标题
    private String vote_cover; //大赛封面
    private String message_count;

    public String getCc_id() {
        return cc_id;
    }

    public void setCc_id(String cc_id) {
        this.cc_id = cc_id;
    }

    public String getSchool_id() {
        return school_id;
    }

    public void setSchool_id(String school_id) {
        this.school_id = school_id;
    }

    public String getSchool_name() {
        return school_name;
    }

    public void setSchool_name(String school_name) {
        this.school_name = school_name;
    }

    public String getOrther_school() {
        return orther_school;
    }

    public void setOrther_school(String orther_school) {
        this.orther_school = orther_school;
    }

    public String getContest_apply_num() {
        return contest_apply_num;
    }

    public void setContest_apply_num(String contest_apply_num) {
        this.contest_apply_num = contest_apply_num;
    }

    public String getCc_faculty_id() {
        return cc_faculty_id;
    }

    public void setCc_faculty_id(String cc_faculty_id) {
        this.cc_faculty_id = cc_faculty_id;
    }

    public String getCc_faculty_cn() {
        return cc_faculty_cn;
    }

    public void setCc_faculty_cn(String cc_faculty_cn) {
        this.cc_faculty_cn = cc_faculty_cn;
    }

    public String getCc_cover() {
        return cc_cover;
    }

    public void setCc_cover(String cc_cover) {
        this.cc_cover = cc_cover;
    }

    public String getCc_title() {
        return cc_title;
    }

    public void setCc_title(String cc_title) {
        this.cc_title = cc_title;
    }

    public String getCc_theme() {
        return cc_theme;
    }

    public void setCc_theme(String cc_theme) {
        this.cc_theme = cc_theme;
    }

    public String getCc_start_time() {
        return cc_start_time;
    }

    public void setCc_start_time(String cc_start_time) {
        this.cc_start_time = cc_start_time;
    }

    public String getCc_end_time() {
        return cc_end_time;
    }

    public void setCc_end_time(String cc_end_time) {
        this.cc_end_time = cc_end_time;
    }

    public String getCc_reg_end_time() {
        return cc_reg_end_time;
    }

    public void setCc_reg_end_time(String cc_reg_end_time) {
        this.cc_reg_end_time = cc_reg_end_time;
    }

    public String getCc_introduction() {
        return cc_introduction;
    }

    public void setCc_introduction(String cc_introduction) {
        this.cc_introduction = cc_introduction;
    }

    public String getCc_rule() {
        return cc_rule;
    }

    public void setCc_rule(String cc_rule) {
        this.cc_rule = cc_rule;
    }

    public String getCc_system() {
        return cc_system;
    }

    public void setCc_system(String cc_system) {
        this.cc_system = cc_system;
    }

    public String getCc_review_rule() {
        return cc_review_rule;
    }

    public void setCc_review_rule(String cc_review_rule) {
        this.cc_review_rule = cc_review_rule;
    }

    public String getCc_schedule() {
        return cc_schedule;
    }

    public void setCc_schedule(String cc_schedule) {
        this.cc_schedule = cc_schedule;
    }

    public String getCc_reward() {
        return cc_reward;
    }

    public void setCc_reward(String cc_reward) {
        this.cc_reward = cc_reward;
    }

    public String getApply_num() {
        return apply_num;
    }

    public void setApply_num(String apply_num) {
        this.apply_num = apply_num;
    }

    /**
     * Returns the raw int rather than a boolean, so callers test it against 1; any value other
     * than 0 or 1 is passed through unchanged.
     */
    public int getIs_end() {
        return is_end;
    }

    public void setIs_end(int is_end) {
        this.is_end = is_end;
    }

    public int getIs_reg_end() {
        return is_reg_end;
    }

    public void setIs_reg_end(int is_reg_end) {
        this.is_reg_end = is_reg_end;
    }

    public int getIs_apply() {
        return is_apply;
    }

    public void setIs_apply(int is_apply) {
        this.is_apply = is_apply;
    }

    public String getProject_name() {
        return project_name;
    }

    public void setProject_name(String project_name) {
        this.project_name = project_name;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    /**
     * Returns the held list itself, not a copy, so adding or removing judges through the result
     * changes this object; it returns null if setJudges was never called.
     */
    public List<JudgesBean> getJudges() {
        return judges;
    }

    /**
     * Keeps the caller's list reference, so any later change the caller makes to that list is
     * visible through getJudges.
     */
    public void setJudges(List<JudgesBean> judges) {
        this.judges = judges;
    }

    public List<FileBean> getFile() {
        return file;
    }

    public void setFile(List<FileBean> file) {
        this.file = file;
    }

    public String getCc_type() {
        return cc_type;
    }

    public void setCc_type(String cc_type) {
        this.cc_type = cc_type;
    }

    public String getCc_demand() {
        return cc_demand;
    }

    public void setCc_demand(String cc_demand) {
        this.cc_demand = cc_demand;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    /**
     * Like the other list getters, returns the held reference, or null if setArr_info was never
     * called.
     */
    public List<KeyValueInfo> getArr_info() {
        return arr_info;
    }

    public void setArr_info(List<KeyValueInfo> arr_info) {
        this.arr_info = arr_info;
    }

    public String getCc_winners() {
        return cc_winners;
    }

    public void setCc_winners(String cc_winners) {
        this.cc_winners = cc_winners;
    }

    public String getVoting_stage() {
        return voting_stage;
    }

    public void setVoting_stage(String voting_stage) {
        this.voting_stage = voting_stage;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getVote_time() {
        return vote_time;
    }

    public void setVote_time(String vote_time) {
        this.vote_time = vote_time;
    }

    public String getVote_time_slot() {
        return vote_time_slot;
    }

    public void setVote_time_slot(String vote_time_slot) {
        this.vote_time_slot = vote_time_slot;
    }

    public String getNumber_apply() {
        return number_apply;
    }

    public void setNumber_apply(String number_apply) {
        this.number_apply = number_apply;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<CompetitionProjectInfo> getProject_list() {
        return project_list;
    }

    /**
     * Stores the given list as is; elements the caller adds to it later also appear in this
     * detail's project_list.
     */
    public void setProject_list(List<CompetitionProjectInfo> project_list) {
        this.project_list = project_list;
    }

    public String getVote_title() {
        return vote_title;
    }

    public void setVote_title(String vote_title) {
        this.vote_title = vote_title;
    }

    public String getVote_cover() {
        return vote_cover;
    }

    public void setVote_cover(String vote_cover) {
        this.vote_cover = vote_cover;
    }

    public String getMessage_count() {
        return message_count;
    }

    public void setMessage_count(String message_count) {
        this.message_count = message_count;
    }

    /**
     * Static nested, so it holds no reference to an enclosing CompetitionDetailInfo and can be
     * created or serialized on its own; all four fields are Strings, so nothing else has to be
     * serializable.
     */
    public static class JudgesBean implements Serializable {
        /**
         * ccj_avatar : 图片地址
         * ccj_relname : 真实姓名
         * ccj_identity : 评委身份
         * ccj_introduction : 简介
         */

        private String ccj_avatar;
        private String ccj_relname;
        private String ccj_identity;
        private String ccj_introduction;

        public String getCcj_avatar() {
            return ccj_avatar;
        }

        public void setCcj_avatar(String ccj_avatar) {
            this.ccj_avatar = ccj_avatar;
        }

        public String getCcj_relname() {
            return ccj_relname;
        }

        public void setCcj_relname(String ccj_relname) {
            this.ccj_relname = ccj_relname;
        }

        public String getCcj_identity() {
            return ccj_identity;
        }

        public void setCcj_identity(String ccj_identity) {
            this.ccj_identity = ccj_identity;
        }

        public String getCcj_introduction() {
            return ccj_introduction;
        }

        public void setCcj_introduction(String ccj_introduction) {
            this.ccj_introduction = ccj_introduction;
        }
    }

    /**
     * Static nested and Serializable like JudgesBean; its four String fields are set
     * independently, and nothing here derives cca_filename, cca_original_name or link from
     * cca_filepath.
     */
    public static class FileBean implements Serializable {
        /**
         * cca_filepath : 文件路径
         * cca_filename : 文件名
         */

        private String cca_original_name;
        private String cca_filepath;
        private String cca_filename;
        private String link;


        public String getCca_filepath() {
            return cca_filepath;
        }

        public void setCca_filepath(String cca_filepath) {
            this.cca_filepath = cca_filepath;
        }

        public String getCca_filename() {
            return cca_filename;
        }

        public void setCca_filename(String cca_filename) {
            this.cca_filename = cca_filename;
        }

        public String getCca_original_name() {
            return cca_original_name;
        }

        public void setCca_original_name(String cca_original_name) {
            this.cca_original_name = cca_original_name;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }
}
