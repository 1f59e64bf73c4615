/*
 * Groups a list of VideoCourseInfo entries with a separate course_count. The count is stored as
 * given, not derived from the list, so it can differ from the list's size, for example when the
 * list holds one page of a larger total.
 */
package com.garmefen.maker.entity;

import java.io.Serializable;
import java.util.List;

public class VideoCourseParent implements Serializable {

    /**
     * Null until setList is called. The setter keeps the caller's list reference without copying
     * it.
     */
    private List<VideoCourseInfo> list;
    private int course_count;

    public List<VideoCourseInfo> getList() {
        return list;
    }

    public void setList(List<VideoCourseInfo> list) {
        this.list = list;
    }

    public int getCourse_count() {
        return course_count;
    }

    public void setCourse_count(int course_count) {
        this.course_count = course_count;
    }
}
