/*
 * Wraps a single string value, n_index, in a serializable holder with a getter and setter.
 */
package com.garmefen.maker.entity;

import java.io.Serializable;

public class IndexInfo implements Serializable {
    private String n_index;

    public String getN_index() {
        return n_index;
    }

    public void setN_index(String n_index) {
        this.n_index = n_index;
    }
}
