/*
 * Holds a search word and an integer type; only the type has a setter, and neither value is
 * checked.
 */
package com.garmefen.maker.entity;

public class SearchWordInfo {
    private String word;
    private int type;

    public String getWord() {
        return word;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
