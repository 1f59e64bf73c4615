/*
 * An area node with an id, a name, a depth string, child areas and a mutable select flag; the
 * child list nests areas into a tree. As a Visitable, it asks the TypeFactory for a view type
 * keyed by its depth.
 */
package com.garmefen.maker.entity;

import com.garmefen.maker.interfaces.TypeFactory;
import com.garmefen.maker.interfaces.Visitable;

import java.io.Serializable;
import java.util.List;

public class AreaInfo implements Serializable, Visitable {
    private String area_id;
    private String area_name;
    private String area_deep;
    private List<AreaInfo> child;
    private boolean select;

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public String getArea_name() {
        return area_name;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public List<AreaInfo> getChild() {
        return child;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /**
     * area_deep 为 "1"/"2"/"3"（省/市/区）时用对应的行布局，没有层级的（如 allcity）走地址列表布局。
     */
    @Override
    public int type(TypeFactory typeFactory) {
        // String.valueOf turns a null area_deep into the text "null" instead of passing null, so
        // the factory always receives a non-null key.
        return typeFactory.type(this, String.valueOf(area_deep));
    }
}
