/*
 * Project entry built on SelectInfo that adds an id, a name, start and end times and a
 * description, all strings. Every field except project_id has a setter, so an entry can be edited
 * while its id stays fixed.
 */
package com.garmefen.maker.entity;

import java.io.Serializable;

/**
 * Serializable is declared here as well. Under Java serialization rules, the superclass's own
 * fields are written only if SelectInfo is Serializable too.
 */
public class ProjectBean extends SelectInfo implements Serializable {
    private String project_id;
    private String project_name;
    private String project_starttime;
    private String project_endtime;
    private String project_describe;

    public String getProject_id() {
        return project_id;
    }

    public String getProject_name() {
        return project_name;
    }

    public void setProject_name(String project_name) {
        this.project_name = project_name;
    }

    public String getProject_starttime() {
        return project_starttime;
    }

    public void setProject_starttime(String project_starttime) {
        this.project_starttime = project_starttime;
    }

    public String getProject_endtime() {
        return project_endtime;
    }

    public void setProject_endtime(String project_endtime) {
        this.project_endtime = project_endtime;
    }

    public String getProject_describe() {
        return project_describe;
    }

    public void setProject_describe(String project_describe) {
        this.project_describe = project_describe;
    }
}
