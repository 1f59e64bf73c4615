/*
 * A comment entry with its content, a time string and the author's school, avatar and real name.
 * As a Visitable, it takes its view type from the TypeFactory overload for this class.
 */
package com.garmefen.maker.entity;

import com.garmefen.maker.interfaces.TypeFactory;
import com.garmefen.maker.interfaces.Visitable;

public class CompetitionCommentInfo implements Visitable {
    private String content;
    private String add_time;
    private String school_name;
    private String student_avatar;
    private String student_realname;

    public String getContent() {
        return content;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getSchool_name() {
        return school_name;
    }

    public String getStudent_avatar() {
        return student_avatar;
    }

    public String getStudent_realname() {
        return student_realname;
    }

    @Override
    public int type(TypeFactory typeFactory) {
        // Passing this lets overload resolution pick the CompetitionCommentInfo-specific type
        // method.
        return typeFactory.type(this);
    }
}
