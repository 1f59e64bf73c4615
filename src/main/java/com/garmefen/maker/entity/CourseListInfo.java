/*
 * Holds a course listing: a count string and a list of ListBean entries. Each ListBean is a
 * mutable bean of course fields that implements Visitable by handing itself to a TypeFactory and
 * returning its int. count is stored apart from list, and nothing here keeps the two equal.
 * Neither the outer class nor ListBean implements Serializable, unlike the competition entities.
 */
package com.garmefen.maker.entity;

import com.garmefen.maker.interfaces.TypeFactory;
import com.garmefen.maker.interfaces.Visitable;

import java.util.List;

public class CourseListInfo {

    /**
     * Text, and independent of list; an object whose count reads "20" may hold fewer elements in
     * list, so loops should be bounded by list.size().
     */
    private String count;
    /**
     * Null until setList is called; getList returns this reference as is, not a copy.
     */
    private List<ListBean> list;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Static nested, so entries exist without an outer CourseListInfo; only this nested class
     * implements Visitable, not the container.
     */
    public static class ListBean implements Visitable {

        private String vce_id;
        private String cs_id;
        private String vce_name;
        private String vce_cover;
        private String status;
        /**
         * Held as text, so checks against the documented codes compare with "1", "2" or "3" using
         * equals; an unset value is null, because nothing here applies the stated default.
         */
        private String study_score_type; //学习分值设定类型：1、共用，2、理论 3 实践（默认共用）
        private String theory_score; //理论最大播放分数(分)
        private String practice_score; //实践最大播放分数(分)
        /**
         * Like practice_state, a String flag, so "1" has to be tested with equals, and null means
         * never set.
         */
        private String theory_state; //理论是否已计算成绩，1是0否
        private String practice_state; //实践是否已计算成绩，1是0否
        private String theory_degree; //理论已获得分数
        private String obtain_class_hour; //获得的课时
        private String vce_lesson; //视频共有的课时
        /**
         * Primitive int, so an entry never assigned reads 0, which its own comment marks as not
         * open for study.
         */
        private int app_status; //app上课程是否开放学习 0未开放,1开放

        public String getCs_id() {
            return cs_id;
        }

        public void setCs_id(String cs_id) {
            this.cs_id = cs_id;
        }

        public String getVce_id() {
            return vce_id;
        }

        public void setVce_id(String vce_id) {
            this.vce_id = vce_id;
        }

        public String getTheory_state() {
            return theory_state;
        }

        public void setTheory_state(String theory_state) {
            this.theory_state = theory_state;
        }

        public String getTheory_degree() {
            return theory_degree;
        }

        public void setTheory_degree(String theory_degree) {
            this.theory_degree = theory_degree;
        }

        public String getVce_lesson() {
            return vce_lesson;
        }

        public void setVce_lesson(String vce_lesson) {
            this.vce_lesson = vce_lesson;
        }

        public String getObtain_class_hour() {
            return obtain_class_hour;
        }

        public void setObtain_class_hour(String obtain_class_hour) {
            this.obtain_class_hour = obtain_class_hour;
        }

        public String getPractice_state() {
            return practice_state;
        }

        public void setPractice_state(String practice_state) {
            this.practice_state = practice_state;
        }

        public String getStudy_score_type() {
            return study_score_type;
        }

        public void setStudy_score_type(String study_score_type) {
            this.study_score_type = study_score_type;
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

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getVce_name() {
            return vce_name;
        }

        public void setVce_name(String vce_name) {
            this.vce_name = vce_name;
        }

        public String getVce_cover() {
            return vce_cover;
        }

        public void setVce_cover(String vce_cover) {
            this.vce_cover = vce_cover;
        }

        public int getApp_status() {
            return app_status;
        }

        public void setApp_status(int app_status) {
            this.app_status = app_status;
        }

        /**
         * this has static type ListBean, so the call binds at compile time to the TypeFactory
         * method that best accepts ListBean, and its int is returned unchanged.
         */
        @Override
        public  int type(TypeFactory typeFactory) {
            return typeFactory.type(this);
        }
    }
}
