/*
 * Holds one course entry's data: names, ids, fee, speaker, cover, lesson text, practice and theory
 * results, and the user's last-viewed positions. Most values, including scores, fees and study
 * counts, are kept as strings, so any arithmetic or comparison needs parsing by the caller. The
 * class extends SelectInfo and is Visitable. Its type method hands the object to a TypeFactory,
 * and in TypeFactoryForList that yields the education-media layout and EducationVedioViewHolder.
 * The accessors do no validation. Unset int fields read as 0 and unset strings as null.
 */
package com.garmefen.maker.entity;

import com.garmefen.maker.interfaces.TypeFactory;
import com.garmefen.maker.interfaces.Visitable;

import java.io.Serializable;

/**
 * Under Java serialization, fields inherited from SelectInfo are written only if SelectInfo is
 * itself Serializable. The fields declared here are always included.
 */
public class VideoCourseInfo extends SelectInfo implements Serializable,Visitable {

    /**
     * Like the other int fields, this reads 0 until set, so 0 cannot tell "not set" apart from an
     * actual zero value.
     */
    private int join_learning;
    private int obtain_class_hour;
    private String theory_degree;
    private int statr_or_keep;
    private String vec_practice;
    private String vec_practice_content;
    /**
     * Scores are text, not numbers. For example, a caller summing theory_score and practice_score
     * must parse both strings first, and any null or non-numeric value must be handled by that
     * caller.
     */
    private String theory_score;
    private String practice_score;
    private String school_name;
    private String vc_name;
    private String vce_id;
    private String vce_name;
    /**
     * The fee is a string, separate from is_fee below. The two are stored independently, and
     * nothing here keeps them consistent.
     */
    private String vce_fee;
    private String vce_study_num;
    private String vce_speaker;
    private String vce_cover;
    private String vce_lesson;
    private String vce_content;
    private String vc_id;
    private String enclosure;

    private int section_num;
    private String is_fee;
    private String study_score_type;

    public String getStudy_score_type() {
        return study_score_type;
    }

    public void setStudy_score_type(String study_score_type) {
        this.study_score_type = study_score_type;
    }

    public String getEnclosure() {
        return enclosure;
    }

    public void setEnclosure(String enclosure) {
        this.enclosure = enclosure;
    }

    /**
     * These accessors serve the last_* fields declared further down. Field placement in the class
     * body does not affect how the methods behave.
     */
    public String getLast_v_id() {
        return last_v_id;
    }

    public void setLast_v_id(String last_v_id) {
        this.last_v_id = last_v_id;
    }

    public String getLast_vcs_id_one() {
        return last_vcs_id_one;
    }

    public void setLast_vcs_id_one(String last_vcs_id_one) {
        this.last_vcs_id_one = last_vcs_id_one;
    }

    public String getLast_vcs_id_two() {
        return last_vcs_id_two;
    }

    public void setLast_vcs_id_two(String last_vcs_id_two) {
        this.last_vcs_id_two = last_vcs_id_two;
    }

    /**
     * Ids of the last-viewed video and two levels of section, kept as strings and null when the
     * server or caller supplies none.
     */
    private String last_v_id;
    private String last_vcs_id_one;
    private String last_vcs_id_two;

    public int getJoin_learning() {
        return join_learning;
    }

    public void setJoin_learning(int join_learning) {
        this.join_learning = join_learning;
    }

    public int getObtain_class_hour() {
        return obtain_class_hour;
    }

    public void setObtain_class_hour(int obtain_class_hour) {
        this.obtain_class_hour = obtain_class_hour;
    }

    public String getTheory_degree() {
        return theory_degree;
    }

    public void setTheory_degree(String theory_degree) {
        this.theory_degree = theory_degree;
    }

    public int getStatr_or_keep() {
        return statr_or_keep;
    }

    public void setStatr_or_keep(int statr_or_keep) {
        this.statr_or_keep = statr_or_keep;
    }

    public String getVec_practice() {
        return vec_practice;
    }

    public void setVec_practice(String vec_practice) {
        this.vec_practice = vec_practice;
    }

    public String getVec_practice_content() {
        return vec_practice_content;
    }

    public void setVec_practice_content(String vec_practice_content) {
        this.vec_practice_content = vec_practice_content;
    }

    public String getTheory_score() {
        return theory_score;
    }

    public void setTheory_score(String theory_score) {
        this.theory_score = theory_score;
    }

    public String getPractice_score() {
        return practice_score;
    }

    public void setPractice_score(String practice_score) {
        this.practice_score = practice_score;
    }

    public String getSchool_name() {
        return school_name;
    }

    public void setSchool_name(String school_name) {
        this.school_name = school_name;
    }

    public String getVc_name() {
        return vc_name;
    }

    public void setVc_name(String vc_name) {
        this.vc_name = vc_name;
    }

    public String getVce_id() {
        return vce_id;
    }

    public void setVce_id(String vce_id) {
        this.vce_id = vce_id;
    }

    public String getVce_name() {
        return vce_name;
    }

    public void setVce_name(String vce_name) {
        this.vce_name = vce_name;
    }

    public String getVce_fee() {
        return vce_fee;
    }

    public void setVce_fee(String vce_fee) {
        this.vce_fee = vce_fee;
    }

    public String getVce_study_num() {
        return vce_study_num;
    }

    public void setVce_study_num(String vce_study_num) {
        this.vce_study_num = vce_study_num;
    }

    public String getVce_speaker() {
        return vce_speaker;
    }

    public void setVce_speaker(String vce_speaker) {
        this.vce_speaker = vce_speaker;
    }

    public String getVce_cover() {
        return vce_cover;
    }

    public void setVce_cover(String vce_cover) {
        this.vce_cover = vce_cover;
    }

    public String getVce_lesson() {
        return vce_lesson;
    }

    public void setVce_lesson(String vce_lesson) {
        this.vce_lesson = vce_lesson;
    }

    public String getVc_id() {
        return vc_id;
    }

    public void setVc_id(String vc_id) {
        this.vc_id = vc_id;
    }

    public int getSection_num() {
        return section_num;
    }

    public void setSection_num(int section_num) {
        this.section_num = section_num;
    }

    public String getIs_fee() {
        return is_fee;
    }

    public void setIs_fee(String is_fee) {
        this.is_fee = is_fee;
    }

    public String getVce_content() {
        return vce_content;
    }

    public void setVce_content(String vce_content) {
        this.vce_content = vce_content;
    }

    private int comment_num;

    public int getComment_num() {
        return comment_num;
    }

    public void setComment_num(int comment_num) {
        this.comment_num = comment_num;
    }

    /**
     * Inside this class, this has the static type VideoCourseInfo, so the compiler binds the call
     * to type(VideoCourseInfo). Moving this method into a superclass would bind it to a different
     * overload, or fail to compile.
     */
    @Override
    public int type(TypeFactory typeFactory) {
        return typeFactory.type(this);
    }
}
