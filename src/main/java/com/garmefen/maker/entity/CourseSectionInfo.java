/*
 * Pairs a course's section list with its course information in one Serializable holder that has
 * only getters and setters.
 */
package com.garmefen.maker.entity;

import java.io.Serializable;
import java.util.List;

/**
 * An instance serializes only if the list implementation, each SectionInfo and the VideoCourseInfo
 * are serializable too; both fields stay null until set.
 */
public class CourseSectionInfo implements Serializable {
    //视频课程章节
    private List<SectionInfo> section_list;
    //课程信息
    private VideoCourseInfo video_info;

    public List<SectionInfo> getSection_list() {
        return section_list;
    }

    public void setSection_list(List<SectionInfo> section_list) {
        this.section_list = section_list;
    }

    public VideoCourseInfo getVideo_info() {
        return video_info;
    }

    public void setVideo_info(VideoCourseInfo video_info) {
        this.video_info = video_info;
    }
}
