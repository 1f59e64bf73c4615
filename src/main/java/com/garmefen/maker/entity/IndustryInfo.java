/*
 * Holds one node of a nested industry tree, whose _child list holds further IndustryInfo nodes. It
 * reports its type through a TypeFactory, telling it whether the child list is absent.
 */
package com.garmefen.maker.entity;

import com.garmefen.maker.interfaces.TypeFactory;
import com.garmefen.maker.interfaces.Visitable;

import java.io.Serializable;
import java.util.List;

public class IndustryInfo extends SelectInfo implements Serializable, Visitable{
    private String tc_id;
    private String tc_name;
    private String tc_level;
    private List<IndustryInfo> _child;

    public String getTc_id() {
        return tc_id;
    }

    public void setTc_id(String tc_id) {
        this.tc_id = tc_id;
    }

    public String getTc_name() {
        return tc_name;
    }

    public void setTc_name(String tc_name) {
        this.tc_name = tc_name;
    }

    public String getTc_level() {
        return tc_level;
    }

    public void setTc_level(String tc_level) {
        this.tc_level = tc_level;
    }

    public List<IndustryInfo> get_child() {
        return _child;
    }

    public void set_child(List<IndustryInfo> _child) {
        this._child = _child;
    }

    /**
     * Only null counts as no children: a node with an empty _child list still calls type(this,
     * false), while a node whose list was never set calls type(this, true).
     */
    @Override
    public int type(TypeFactory typeFactory) {

        if(get_child() != null){
            return typeFactory.type(this, false);
        }else{
            return typeFactory.type(this, true);
        }
    }
}
