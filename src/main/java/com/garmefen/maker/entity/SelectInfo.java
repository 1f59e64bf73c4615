/*
 * Serializable base shared by SkillsBean and WorkBean, so their select flag and collect_id are
 * written out along with their own fields; select can be changed through its setter, while
 * collect_id has only a getter.
 */
package com.garmefen.maker.entity;

import java.io.Serializable;

/**
 * 列表条目的公共父类：选中状态和收藏 id。
 */
public class SelectInfo implements Serializable {
    private String collect_id;
    private boolean select;

    public String getCollect_id() {
        return collect_id;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
