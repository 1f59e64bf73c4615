/*
 * Department record holding an id and a name as strings, with getters only.
 */
package com.garmefen.maker.entity;

public class DepartmentInfo {
    private String department_id;
    private String department_name;

    public String getDepartment_id() {
        return department_id;
    }

    public String getDepartment_name() {
        return department_name;
    }
}
