/*
 * Serializable bundle for one home page load, holding banners, school info strings, platform
 * figures, a course count, and lists of video courses, projects, jobs, news and notices.
 */
package com.garmefen.maker.entity;

import java.io.Serializable;
import java.util.List;

public class HomePageInfo implements Serializable {
    private List<BannerInfo> banner;
    private List<String> school_info;
    private PlatformDataInfo index_num;
    /**
     * course_count is a plain int, so an unset count reads as 0, while every unset list reads as
     * null.
     */
    private int course_count;
    private List<VideoCourseInfo> video;
    private List<ProjectListInfo> project;
    private List<JobInfo> job;
    private List<NewsInfo> news;
    private List<NoticeInfo> notice;

    public List<BannerInfo> getBanner() {
        return banner;
    }

    public List<String> getSchool_info() {
        return school_info;
    }

    public PlatformDataInfo getIndex_num() {
        return index_num;
    }

    public int getCourse_count() {
        return course_count;
    }

    public List<VideoCourseInfo> getVideo() {
        return video;
    }

    public List<ProjectListInfo> getProject() {
        return project;
    }

    public List<JobInfo> getJob() {
        return job;
    }

    public List<NewsInfo> getNews() {
        return news;
    }

    public List<NoticeInfo> getNotice() {
        return notice;
    }
}
