/*
 * Holds one pushed notice: its title and body text, an optional image, an int interval, a date
 * string, a display flag, a jump target and two further int fields, all read and written through
 * getters and setters that do no checking.
 */
package com.garmefen.maker.entity;

import java.io.Serializable;

/**
 * @Package: com.garmefen.maker.entity
 * @ClassName: PushMsgNoticeInfo
 * @Description: 推送消息通知公告信息
 */
public class PushMsgNoticeInfo implements Serializable {


    /**
     * title : 元旦放假通知
     * desc : 根据国务院《全国年节及纪念日放假办法》和《国务院关于修改〈全国年节及纪念日放假办法〉的决定》通知如下：根据国务院《全国年节及纪念日放假办法》和《国务院关于修改〈全国年节及纪念日放假办法〉的决定》通知如下：根据国务院《全国年节及纪念日放假办法》和《国务院关于修改〈全国年节及纪念日放假办法〉的决定》通知如下：根据国务院《全国年节及纪念日放假办法》和《国务院关于修改〈全国年节及纪念日放假办法〉的决定》通知如下：
     * inteval : 3
     * date : 2018-8-12
     * is_display : 0
     * jumpUrl : /h5/nav/notice_details.html
     * store_id : 1
     * login : 1
     */

    private String title;
    private String desc;
    /**
     * img does not appear in the sample above, so it stays null unless a source supplies it; check
     * for null before loading an image from it.
     */
    private String img;
    private int inteval;
    /**
     * date is kept as text, and in the sample the month and day are not zero-padded, so comparing
     * these strings does not give calendar order.
     */
    private String date;
    //是否再次显示(不再显示：0,显示：1)
    private int is_display;
    /**
     * In the sample jumpUrl is a path beginning with '/', not a full address, so it has to be
     * joined to a base before it can be opened.
     */
    private String jumpUrl;
    private int store_id;
    private int login;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getInteval() {
        return inteval;
    }

    public void setInteval(int inteval) {
        this.inteval = inteval;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getIs_display() {
        return is_display;
    }

    public void setIs_display(int is_display) {
        this.is_display = is_display;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public int getStore_id() {
        return store_id;
    }

    public void setStore_id(int store_id) {
        this.store_id = store_id;
    }

    public int getLogin() {
        return login;
    }

    public void setLogin(int login) {
        this.login = login;
    }
}
