/*
 * Serializable, Visitable school with an id, a name, an image, a website and an is_partner value
 * kept as a string. Only the id and the name have setters, so an entry can be filled in code. The
 * view type comes from the TypeFactory overload for SchoolInfo.
 */
package com.garmefen.maker.entity;

import com.garmefen.maker.interfaces.TypeFactory;
import com.garmefen.maker.interfaces.Visitable;

import java.io.Serializable;

public class SchoolInfo implements Serializable, Visitable {
    private String school_id;
    private String school_name;
    private String school_image;
    private String school_website;
    private String is_partner;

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

    public String getSchool_image() {
        return school_image;
    }

    public String getSchool_website() {
        return school_website;
    }

    public String getIs_partner() {
        return is_partner;
    }

    @Override
    public int type(TypeFactory typeFactory) {
        return typeFactory.type(this);
    }
}
