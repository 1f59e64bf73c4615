/*
 * Serializable live-video record with student and company ids, a room name and token, a push URL,
 * a stream key, a status string and a long time value, all read-only.
 */
package com.garmefen.maker.entity;

import java.io.Serializable;

public class LiveVideoInfo implements Serializable {
    private String student_id;
    private String company_id;
    private String room_name;
    private String room_token;
    private String push_url;
    private String stream_key;
    private String status;
    /**
     * This is the only numeric field. As a long it holds values beyond the int range, and it reads
     * as 0 when unset.
     */
    private long time;

    public String getStudent_id() {
        return student_id;
    }

    public String getCompany_id() {
        return company_id;
    }

    public String getRoom_name() {
        return room_name;
    }

    public String getRoom_token() {
        return room_token;
    }

    public String getPush_url() {
        return push_url;
    }

    public String getStream_key() {
        return stream_key;
    }

    public String getStatus() {
        return status;
    }

    public long getTime() {
        return time;
    }
}
