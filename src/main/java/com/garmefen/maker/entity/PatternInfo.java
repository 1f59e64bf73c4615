/*
 * Pairs an int pattern value with a PatternResultInfo object in a serializable holder. Serializing
 * it also writes info, which must therefore be serializable.
 */
package com.garmefen.maker.entity;

import java.io.Serializable;

public class PatternInfo implements Serializable{

    private int pattern;
    private PatternResultInfo info;

    public int getPattern() {
        return pattern;
    }

    public void setPattern(int pattern) {
        this.pattern = pattern;
    }

    public PatternResultInfo getInfo() {
        return info;
    }

    public void setInfo(PatternResultInfo info) {
        this.info = info;
    }
}
