/*
 * One work-experience entry in a selectable list, inheriting the select flag and collect_id from
 * SelectInfo. work_id is read-only, while the company, post, start time, end time and description
 * have setters. The times are plain strings, so this class neither parses them nor checks that the
 * end comes after the start, and a null or empty end time is stored as given.
 */
package com.garmefen.maker.entity;

import java.io.Serializable;

public class WorkBean extends SelectInfo implements Serializable {
    private String work_id;
    private String work_company;
    private String work_post;
    private String work_starttime;
    private String work_endtime;
    private String work_describe;

    public String getWork_id() {
        return work_id;
    }

    public String getWork_company() {
        return work_company;
    }

    public void setWork_company(String work_company) {
        this.work_company = work_company;
    }

    public String getWork_post() {
        return work_post;
    }

    public void setWork_post(String work_post) {
        this.work_post = work_post;
    }

    public String getWork_starttime() {
        return work_starttime;
    }

    public void setWork_starttime(String work_starttime) {
        this.work_starttime = work_starttime;
    }

    public String getWork_endtime() {
        return work_endtime;
    }

    public void setWork_endtime(String work_endtime) {
        this.work_endtime = work_endtime;
    }

    public String getWork_describe() {
        return work_describe;
    }

    public void setWork_describe(String work_describe) {
        this.work_describe = work_describe;
    }
}
