/*
 * Feedback type entry with a string id and a display name, with getters only.
 */
package com.garmefen.maker.entity;

/**
 * 反馈类型（Admin/FeedbackType.selectList）
 */
public class FeedbackType {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
