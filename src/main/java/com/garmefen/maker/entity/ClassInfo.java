/*
 * Serializable class record holding an id and a name, both as strings, with getters only.
 */
package com.garmefen.maker.entity;

import java.io.Serializable;

public class ClassInfo implements Serializable {
    private String class_id;
    private String class_name;

    public String getClass_id() {
        return class_id;
    }

    public String getClass_name() {
        return class_name;
    }
}
