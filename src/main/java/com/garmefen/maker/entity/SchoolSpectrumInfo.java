/*
 * Groups a student's class summary and department summary into two nested beans, each made only of
 * String fields with getters and setters. The outer object just holds references to the two beans,
 * so reading class or department data means getting the bean first and then its field.
 */
package com.garmefen.maker.entity;

import java.io.Serializable;

/**
 * @Package: com.garmefen.maker.entity
 * @ClassName: SchoolSpectrumInfo
 * @Description: 校园图谱
 */
public class SchoolSpectrumInfo implements Serializable {


    /**
     * my_class : {"tag_name":"渣渣","class_name":"五班","class_total":"100"}
     * my_department : {"department_name":"热处理","department_total":"99"}
     */

    private MyClassBean my_class;
    /**
     * Both bean references start as null and stay null if never set, so check getMy_class() or
     * getMy_department() before chaining a getter onto the result.
     */
    private MyDepartmentBean my_department;

    public MyClassBean getMy_class() {
        return my_class;
    }

    public void setMy_class(MyClassBean my_class) {
        this.my_class = my_class;
    }

    public MyDepartmentBean getMy_department() {
        return my_department;
    }

    public void setMy_department(MyDepartmentBean my_department) {
        this.my_department = my_department;
    }

    /**
     * This class and MyClassBean both have tag_name. Counts such as department_total are Strings
     * ("99"), so parse them before doing arithmetic. Both nested classes implement Serializable,
     * so the outer object can be serialized with nested beans set.
     */
    public static class MyDepartmentBean implements Serializable {
        /**
         * department_id : 2
         * tag_name : 渣渣
         * department_name : 热处理
         * department_total : 99
         */

        private String department_id;
        /**
         * The outer class's sample shows no tag_name or department_id for the department, so these
         * fields may stay null when the data has that shape.
         */
        private String tag_name;
        private String department_name;
        private String department_total;

        public String getDepartment_id() {
            return department_id;
        }

        public void setDepartment_id(String department_id) {
            this.department_id = department_id;
        }

        public String getTag_name() {
            return tag_name;
        }

        public void setTag_name(String tag_name) {
            this.tag_name = tag_name;
        }

        public String getDepartment_name() {
            return department_name;
        }

        public void setDepartment_name(String department_name) {
            this.department_name = department_name;
        }

        public String getDepartment_total() {
            return department_total;
        }

        public void setDepartment_total(String department_total) {
            this.department_total = department_total;
        }
    }

    /**
     * Mirrors MyDepartmentBean with class-level fields; class_id is a String too, so compare ids
     * with equals rather than ==.
     */
    public static class MyClassBean implements Serializable {
        /**
         * class_id : 1
         * tag_name : 渣渣
         * class_name : 五班
         * class_total : 100
         */

        private String class_id;
        private String tag_name;
        private String class_name;
        /**
         * Integer.parseInt(class_total) turns the text 100 into the int 100, but a null or
         * non-numeric value makes that call throw, so guard it.
         */
        private String class_total;

        public String getClass_id() {
            return class_id;
        }

        public void setClass_id(String class_id) {
            this.class_id = class_id;
        }

        public String getTag_name() {
            return tag_name;
        }

        public void setTag_name(String tag_name) {
            this.tag_name = tag_name;
        }

        public String getClass_name() {
            return class_name;
        }

        public void setClass_name(String class_name) {
            this.class_name = class_name;
        }

        public String getClass_total() {
            return class_total;
        }

        public void setClass_total(String class_total) {
            this.class_total = class_total;
        }
    }
}
