/*
 * Read-only detail record with a tag name, department, major and class names, a class total held
 * as a string, and a list of schoolmates. Only the SchoolmateBean entries are Visitable, and each
 * holds an id, a real name, an avatar and a mobile number.
 */
package com.garmefen.maker.entity;

import com.garmefen.maker.interfaces.TypeFactory;
import com.garmefen.maker.interfaces.Visitable;

import java.util.List;

public class SchoolSpectrumDetailsInfo {
    private String tag_name;
    private String department_name;
    private String major_name;
    private String class_name;
    /**
     * class_total is a string, so any numeric use needs the reader to parse it first.
     */
    private String class_total;
    private List<SchoolmateBean> schoolmate;

    public String getTag_name() {
        return tag_name;
    }

    public String getDepartment_name() {
        return department_name;
    }

    public String getMajor_name() {
        return major_name;
    }

    public String getClass_name() {
        return class_name;
    }

    public String getClass_total() {
        return class_total;
    }

    public List<SchoolmateBean> getSchoolmate() {
        return schoolmate;
    }

    public static class SchoolmateBean implements Visitable {
        private String student_id;
        private String student_realname;
        private String student_avatar;
        private String student_mobile;

        public String getStudent_id() {
            return student_id;
        }

        public String getStudent_realname() {
            return student_realname;
        }

        public String getStudent_avatar() {
            return student_avatar;
        }

        public String getStudent_mobile() {
            return student_mobile;
        }

        @Override
        public int type(TypeFactory typeFactory) {
            // Passing the nested bean makes the compiler choose the SchoolmateBean overload of
            // TypeFactory.type.
            return typeFactory.type(this);
        }
    }
}
