/*
 * Holds one video entry: its id, name, speaker, cover, duration, URL, section id, state and a
 * historical time value, all stored as strings with no parsing or checks. As a Visitable it
 * reports its view type through TypeFactory, which in TypeFactoryForList gives the video layout
 * and VideoViewHolder. Like the course class, it extends SelectInfo and is Serializable.
 */
package com.garmefen.maker.entity;

import com.garmefen.maker.interfaces.TypeFactory;
import com.garmefen.maker.interfaces.Visitable;

import java.io.Serializable;

public class VideoInfo extends SelectInfo implements Serializable,Visitable {
    /**
     * The time and the state below are plain strings. Any ordering or comparison must parse them
     * at the call site.
     */
    private String historical_time;
    private String v_id;
    private String v_name;
    private String v_speaker;
    private String v_cover;
    /**
     * The duration is text, so a caller needing seconds or similar units must parse it.
     */
    private String v_duration;
    private String v_url;
    private String vcs_id;
    private String state;

    public String getHistorical_time() {
        return historical_time;
    }

    public void setHistorical_time(String historical_time) {
        this.historical_time = historical_time;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getV_id() {
        return v_id;
    }

    public void setV_id(String v_id) {
        this.v_id = v_id;
    }

    public String getV_name() {
        return v_name;
    }

    public void setV_name(String v_name) {
        this.v_name = v_name;
    }

    public String getV_speaker() {
        return v_speaker;
    }

    public void setV_speaker(String v_speaker) {
        this.v_speaker = v_speaker;
    }

    public String getV_cover() {
        return v_cover;
    }

    public void setV_cover(String v_cover) {
        this.v_cover = v_cover;
    }

    public String getV_duration() {
        return v_duration;
    }

    public void setV_duration(String v_duration) {
        this.v_duration = v_duration;
    }

    public String getV_url() {
        return v_url;
    }

    public void setV_url(String v_url) {
        this.v_url = v_url;
    }

    public String getVcs_id() {
        return vcs_id;
    }

    public void setVcs_id(String vcs_id) {
        this.vcs_id = vcs_id;
    }

    /**
     * Because this has the static type VideoInfo here, the compiler binds this call to
     * type(VideoInfo).
     */
    @Override
    public int type(TypeFactory typeFactory) {
        return typeFactory.type(this);
    }
}
