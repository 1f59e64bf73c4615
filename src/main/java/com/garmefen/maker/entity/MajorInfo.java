/*
 * Major record holding an id and a name as strings, with getters only.
 */
package com.garmefen.maker.entity;

public class MajorInfo {
    private String major_id;
    private String major_name;

    public String getMajor_id() {
        return major_id;
    }

    public String getMajor_name() {
        return major_name;
    }
}
