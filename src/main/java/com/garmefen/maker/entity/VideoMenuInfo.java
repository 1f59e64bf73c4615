/*
 * Holds one menu entry, made of an id, a name and an icon string. It reports its view type as the
 * home-menu layout, which TypeFactoryForList pairs with EducationMenuViewHolder.
 */
package com.garmefen.maker.entity;

import com.garmefen.maker.interfaces.TypeFactory;
import com.garmefen.maker.interfaces.Visitable;

import java.io.Serializable;

public class VideoMenuInfo implements Serializable,Visitable {
    private String vc_id;
    private String vc_name;
    private String vc_icon;

    public String getVc_id() {
        return vc_id;
    }

    public void setVc_id(String vc_id) {
        this.vc_id = vc_id;
    }

    public String getVc_name() {
        return vc_name;
    }

    public void setVc_name(String vc_name) {
        this.vc_name = vc_name;
    }

    public String getVc_icon() {
        return vc_icon;
    }

    public void setVc_icon(String vc_icon) {
        this.vc_icon = vc_icon;
    }

    /**
     * Unlike the video classes, this one does not extend SelectInfo. The call still binds to
     * type(VideoMenuInfo) through the static type of this.
     */
    @Override
    public int type(TypeFactory typeFactory) {
        return typeFactory.type(this);
    }
}
