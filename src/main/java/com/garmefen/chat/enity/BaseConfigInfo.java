/*
 * Holds a single configuration string, exposed through a getter only.
 */
package com.garmefen.chat.enity;

public class BaseConfigInfo {
    private String config;

    public String getConfig() {
        return config;
    }
}
