/*
 * Describes a course section that can hold its own videos and a list of child sections of the same
 * type, forming a tree that is walked by recursing through getChild(). It also reports a type by
 * passing itself to a TypeFactory.
 */
package com.garmefen.maker.entity;

import com.garmefen.maker.interfaces.TypeFactory;
import com.garmefen.maker.interfaces.Visitable;

import java.io.Serializable;
import java.util.List;

/**
 * @Package: com.garmefen.maker.entity
 * @ClassName: SectionInfo
 * @Description: 章节info
 */
public class SectionInfo implements Serializable, Visitable {
    private String vcs_id; //章节id
    private String vcs_name; //章节名称

    private String vce_id; //子章节ID

    private List<VideoInfo> vedio; //视频列表
    /**
     * Either list may be null when unset, and the getters return the stored list itself, so a
     * caller that changes the returned list changes this section.
     */
    private List<SectionInfo> child; //大章节：子章节

    public String getVcs_id() {
        return vcs_id;
    }

    public void setVcs_id(String vcs_id) {
        this.vcs_id = vcs_id;
    }

    public String getVcs_name() {
        return vcs_name;
    }

    public void setVcs_name(String vcs_name) {
        this.vcs_name = vcs_name;
    }

    public String getVce_id() {
        return vce_id;
    }

    public void setVce_id(String vce_id) {
        this.vce_id = vce_id;
    }

    public List<SectionInfo> getChild() {
        return child;
    }

    public void setChild(List<SectionInfo> child) {
        this.child = child;
    }

    public List<VideoInfo> getVedio() {
        return vedio;
    }

    public void setVedio(List<VideoInfo> vedio) {
        this.vedio = vedio;
    }

    /**
     * The returned int comes wholly from the factory.
     */
    @Override
    public int type(TypeFactory typeFactory) {
        return typeFactory.type(this);
    }
}
