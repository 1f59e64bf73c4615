/*
 * Holds one incubation base record as string fields plus map coordinates, a list of thumbnail
 * image strings and a link, and takes part in a visitor-style typing scheme through Visitable. Its
 * type method hands the object itself to the TypeFactory and returns that factory's int result
 * unchanged, so the number depends wholly on the factory. The other methods only read or write
 * single fields.
 */
package com.garmefen.maker.entity;

import com.garmefen.maker.interfaces.TypeFactory;
import com.garmefen.maker.interfaces.Visitable;

import java.io.Serializable;
import java.util.List;

/**创客实验室*/
public class IncubationInfo implements Serializable, Visitable{

    private String base_id;//孵化基地ID
    private String base_name;//孵化基地名称
    private String base_push_name;//推广名称
    private String base_summary;//孵化基地简介
    private String base_intro;//孵化基地介绍
    private String school_id;//所属学校ID
    private String school_name;//学校名称
    private String create_time;//创建时间
    /**
     * The ib_ fields stand beside the base_ fields, and nothing here ties ib_id to base_id or
     * keeps them in step.
     */
    private String ib_address;
    private String ib_name;
    private String ib_id;
    /**
     * Doubles default to 0.0, so an unset location reads as the point (0, 0) rather than as
     * missing.
     */
    private double map_x;
    private double map_y;
    /**
     * Null until it is set; the setter stores the given list reference itself, not a copy.
     */
    private List<String> base_thumb_img;
    private String base_cover;
    private String link;

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getIb_id() {
        return ib_id;
    }

    public void setIb_id(String ib_id) {
        this.ib_id = ib_id;
    }

    public String getIb_name() {
        return ib_name;
    }

    public void setIb_name(String ib_name) {
        this.ib_name = ib_name;
    }

    public String getIb_address() {
        return ib_address;
    }

    public void setIb_address(String ib_address) {
        this.ib_address = ib_address;
    }

    public double getMap_x() {
        return map_x;
    }

    public void setMap_x(double map_x) {
        this.map_x = map_x;
    }

    public double getMap_y() {
        return map_y;
    }

    public void setMap_y(double map_y) {
        this.map_y = map_y;
    }

    /**
     * Java binds this call to a TypeFactory.type method at compile time from the static type
     * IncubationInfo. No field is read, so the result does not depend on this object's state.
     */
    @Override
    public int type(TypeFactory typeFactory) {
        return typeFactory.type(this);
    }

    public String getBase_id() {
        return base_id;
    }

    public void setBase_id(String base_id) {
        this.base_id = base_id;
    }

    public String getBase_name() {
        return base_name;
    }

    public void setBase_name(String base_name) {
        this.base_name = base_name;
    }

    public String getBase_push_name() {
        return base_push_name;
    }

    public void setBase_push_name(String base_push_name) {
        this.base_push_name = base_push_name;
    }

    public String getBase_summary() {
        return base_summary;
    }

    public void setBase_summary(String base_summary) {
        this.base_summary = base_summary;
    }

    public String getBase_intro() {
        return base_intro;
    }

    public void setBase_intro(String base_intro) {
        this.base_intro = base_intro;
    }

    public String getSchool_id() {
        return school_id;
    }

    public void setSchool_id(String school_id) {
        this.school_id = school_id;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public List<String> getBase_thumb_img() {
        return base_thumb_img;
    }

    public void setBase_thumb_img(List<String> base_thumb_img) {
        this.base_thumb_img = base_thumb_img;
    }

    public String getBase_cover() {
        return base_cover;
    }

    public void setBase_cover(String base_cover) {
        this.base_cover = base_cover;
    }

    public String getSchool_name() {
        return school_name;
    }

    public void setSchool_name(String school_name) {
        this.school_name = school_name;
    }
}
