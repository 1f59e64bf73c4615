/*
 * Models one discussion or video comment, keeping ids, content, author display data, like counts
 * and reply linkage as serializable fields. A comment can carry its second-level replies in a list
 * of the same type, so replies nest as CommentInfo objects. Every accessor stores or returns its
 * value directly with no validation or derivation.
 */
package com.garmefen.maker.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 讨论区实体类并兼容视频评论
 */
public class CommentInfo implements Serializable {
    /**
     * For video comments this holds the video id, so nc_id and video_id can carry the same value,
     * and its meaning depends on whether the item is a news or video comment.
     */
    private String nc_id;//评论id：视频为视频id
    private String video_id;//针对视频兼容，视频id
    private String news_id;//资讯id
    private String nc_content;//评论内容
    private String nc_createtime;//评论时间
    private String nc_commentator;//评论人id
    private String nc_reply;//父id
    /**
     * Held as a String, so compare it with "0" or "1" by string equality rather than as a number.
     */
    private String nc_type;//0：资讯；1视频
    /**
     * Also a String code, from 1 to 6, that picks the display unit; no time arithmetic happens in
     * this class.
     */
    private String time_flag;//1秒前；2分钟前；3小时前；4天前；5月前；6年前
    private int comment_num;//评论数量
    private String head_img;//用户头像
    private String name;//用户昵称
    private int like_num;//点赞量
    private int is_like;//是否点赞
    private String nc_reply_comment_id;//回复的评论id
    private String nc_reply_name;//回复人的名字
    /**
     * Stored separately from rely_list and never recomputed from the list size, so the two can
     * differ, for instance a count of 5 with only 2 replies loaded.
     */
    private int reply_count;//二级评论的数量
    private List<CommentInfo> rely_list;//二级的集合

    public String getNc_id() {
        return nc_id;
    }

    public void setNc_id(String nc_id) {
        this.nc_id = nc_id;
    }

    public String getNews_id() {
        return news_id;
    }

    public void setNews_id(String news_id) {
        this.news_id = news_id;
    }

    public String getNc_content() {
        return nc_content;
    }

    public void setNc_content(String nc_content) {
        this.nc_content = nc_content;
    }

    public String getNc_createtime() {
        return nc_createtime;
    }

    public void setNc_createtime(String nc_createtime) {
        this.nc_createtime = nc_createtime;
    }

    public String getNc_commentator() {
        return nc_commentator;
    }

    public void setNc_commentator(String nc_commentator) {
        this.nc_commentator = nc_commentator;
    }

    public String getNc_reply() {
        return nc_reply;
    }

    public void setNc_reply(String nc_reply) {
        this.nc_reply = nc_reply;
    }

    public String getNc_type() {
        return nc_type;
    }

    public void setNc_type(String nc_type) {
        this.nc_type = nc_type;
    }

    public String getTime_flag() {
        return time_flag;
    }

    public void setTime_flag(String time_flag) {
        this.time_flag = time_flag;
    }

    public int getComment_num() {
        return comment_num;
    }

    public void setComment_num(int comment_num) {
        this.comment_num = comment_num;
    }

    public int getReply_count() {
        return reply_count;
    }

    public void setReply_count(int reply_count) {
        this.reply_count = reply_count;
    }

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLike_num() {
        return like_num;
    }

    public void setLike_num(int like_num) {
        this.like_num = like_num;
    }

    public int getIs_like() {
        return is_like;
    }

    public void setIs_like(int is_like) {
        this.is_like = is_like;
    }

    public String getNc_reply_comment_id() {
        return nc_reply_comment_id;
    }

    public void setNc_reply_comment_id(String nc_reply_comment_id) {
        this.nc_reply_comment_id = nc_reply_comment_id;
    }

    public String getNc_reply_name() {
        return nc_reply_name;
    }

    public void setNc_reply_name(String nc_reply_name) {
        this.nc_reply_name = nc_reply_name;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this comment; it
     * is null until set.
     */
    public List<CommentInfo> getRely_list() {
        return rely_list;
    }

    public void setRely_list(List<CommentInfo> rely_list) {
        this.rely_list = rely_list;
    }

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }
}
