/*
 * Grade record with an id and a name. toString returns the name, which is null while unset.
 */
package com.garmefen.maker.entity;

public class GradeInfo {
    private String grade_id;
    private String grade_name;

    public String getGrade_id() {
        return grade_id;
    }

    public String getGrade_name() {
        return grade_name;
    }

    /** 选择器中显示年级名 */
    @Override
    public String toString() {
        return grade_name;
    }
}
