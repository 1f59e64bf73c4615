/*
 * One tag option that a list can show and select, carrying a display name, an optional id and the
 * parameter value sent with a request. Through the Visitable interface, type() passes the tag to
 * typeFactory.type, so the factory, not the tag, decides the returned int.
 */
package com.garmefen.maker.entity;

import com.garmefen.maker.interfaces.TypeFactory;
import com.garmefen.maker.interfaces.Visitable;

import java.io.Serializable;

public class TagInfo implements Serializable, Visitable {
    private String tag_id;
    private String tag_name;
    private String parameter;
    /**
     * TagInfo does not extend SelectInfo, so it keeps its own selection flag, which starts false.
     */
    private boolean select;

    /**
     * Leaves every field null, for callers that fill the tag through setters.
     */
    public TagInfo() {
    }

    /**
     * parameter 是选中该项时提交给接口的取值，可为 null（如“全部”）。
     */
    public TagInfo(String tag_name, String parameter) {
        this.tag_name = tag_name;
        this.parameter = parameter;
    }

    /**
     * Chains to the two-argument constructor first and then adds the id; with the shorter
     * constructors, tag_id stays null.
     */
    public TagInfo(String tag_name, String parameter, String tag_id) {
        this(tag_name, parameter);
        this.tag_id = tag_id;
    }

    public String getTag_id() {
        return tag_id;
    }

    public void setTag_id(String tag_id) {
        this.tag_id = tag_id;
    }

    public String getTag_name() {
        return tag_name;
    }

    public void setTag_name(String tag_name) {
        this.tag_name = tag_name;
    }

    public String getParameter() {
        return parameter;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    @Override
    public int type(TypeFactory typeFactory) {
        return typeFactory.type(this);
    }
}
