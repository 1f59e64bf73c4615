/*
 * Holds a replaceable list of e-book entries. Each ListBean is Serializable and Visitable and
 * carries an id, a name, a cover, a vc_name, study hours, a page count, and both total and
 * already-earned credit and integral values. All of these are strings except the page count.
 */
package com.garmefen.maker.entity;

import com.garmefen.maker.interfaces.TypeFactory;
import com.garmefen.maker.interfaces.Visitable;

import java.io.Serializable;
import java.util.List;

public class EbookItemInfo {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * This replaces the whole list reference, so a caller still holding the old list keeps seeing
     * the old items.
     */
    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean implements Serializable, Visitable {
        private String id;
        private String name;
        private String cover_img;
        private String vc_name;
        private String study_hour;
        /**
         * page_nums is the only int field, so an unset value reads as 0 rather than null.
         */
        private int page_nums;
        private String all_credit;
        private String all_integral;
        private String already_get_credit;
        private String already_get_integral;

        public String getId() {
            return id;
        }

        /**
         * id is the only ListBean field with a setter.
         */
        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public String getCover_img() {
            return cover_img;
        }

        public String getVc_name() {
            return vc_name;
        }

        public String getStudy_hour() {
            return study_hour;
        }

        public int getPage_nums() {
            return page_nums;
        }

        public String getAll_credit() {
            return all_credit;
        }

        public String getAll_integral() {
            return all_integral;
        }

        public String getAlready_get_credit() {
            return already_get_credit;
        }

        public String getAlready_get_integral() {
            return already_get_integral;
        }

        @Override
        public int type(TypeFactory typeFactory) {
            // This call resolves to the TypeFactory overload for EbookItemInfo.ListBean.
            return typeFactory.type(this);
        }
    }
}
