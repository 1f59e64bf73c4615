/*
 * Serializable holder of one qq string, with a getter only.
 */
package com.garmefen.maker.entity;

import java.io.Serializable;

public class QQKefu implements Serializable {
    private String qq;

    public String getQq() {
        return qq;
    }
}
