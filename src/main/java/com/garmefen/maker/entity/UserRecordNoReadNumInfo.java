/*
 * Carries three unread counts: an overall count, a business count and a consumer count. Nothing
 * here computes or checks the overall count from the other two, so each holds whatever was set and
 * starts at 0.
 */
package com.garmefen.maker.entity;

public class UserRecordNoReadNumInfo {

    /**
     * This field is public while the other two are private, so it can be read or written directly
     * as well as through its accessors.
     */
    public int no_read_num;
    private int business_no_read_num;
    private int consumer_no_read_num;

    public int getNo_read_num() {
        return no_read_num;
    }

    public void setNo_read_num(int no_read_num) {
        this.no_read_num = no_read_num;
    }

    public int getBusiness_no_read_num() {
        return business_no_read_num;
    }

    public void setBusiness_no_read_num(int business_no_read_num) {
        this.business_no_read_num = business_no_read_num;
    }

    public int getConsumer_no_read_num() {
        return consumer_no_read_num;
    }

    public void setConsumer_no_read_num(int consumer_no_read_num) {
        this.consumer_no_read_num = consumer_no_read_num;
    }
}
