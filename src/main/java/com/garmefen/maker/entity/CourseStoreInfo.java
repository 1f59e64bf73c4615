/*
 * Wraps a list of courses. Each CourseListBean holds an id, a name, an image, an e-book id and a
 * study state, and reports its own view type through TypeFactory. The outer class is not
 * Visitable, so only the list items take part in type lookup.
 */
package com.garmefen.maker.entity;

import com.garmefen.maker.interfaces.TypeFactory;
import com.garmefen.maker.interfaces.Visitable;

import java.util.List;

public class CourseStoreInfo {
    private List<CourseListBean> course_list;

    public List<CourseListBean> getCourse_list() {
        return course_list;
    }

    public static class CourseListBean implements Visitable {
        private String student_course_id;
        private String name;
        private String course_image;
        private int e_book_id;
        private String study_state;

        public String getStudent_course_id() {
            return student_course_id;
        }

        public String getName() {
            return name;
        }

        public String getCourse_image() {
            return course_image;
        }

        public int getE_book_id() {
            return e_book_id;
        }

        public String getStudy_state() {
            return study_state;
        }

        /**
         * study_state is the only field with a setter, so it can be changed in place after the
         * item is loaded.
         */
        public void setStudy_state(String study_state) {
            this.study_state = study_state;
        }

        @Override
        public int type(TypeFactory typeFactory) {
            return typeFactory.type(this);
        }
    }
}
