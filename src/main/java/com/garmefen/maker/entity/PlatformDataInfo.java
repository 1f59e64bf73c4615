/*
 * Holds six int counts in a serializable object, each with its own getter and setter and no logic
 * beyond storing the value.
 */
package com.garmefen.maker.entity;

import java.io.Serializable;

public class PlatformDataInfo implements Serializable {

    private int school_num;
    private int company_num;

    public int getSchool_num() {
        return school_num;
    }

    public void setSchool_num(int school_num) {
        this.school_num = school_num;
    }

    public int getCompany_num() {
        return company_num;
    }

    public void setCompany_num(int company_num) {
        this.company_num = company_num;
    }

    /**
     * These four counts are declared after the first accessors, which has no effect on behaviour.
     * Like the two above, they default to 0 when never set, so zero may mean either a real count
     * or a missing one.
     */
    private int base_num;
    private int video_num;
    private int job_num;
    private int project_num;

    public int getBase_num() {
        return base_num;
    }

    public void setBase_num(int base_num) {
        this.base_num = base_num;
    }

    public int getVideo_num() {
        return video_num;
    }

    public void setVideo_num(int video_num) {
        this.video_num = video_num;
    }

    public int getJob_num() {
        return job_num;
    }

    public void setJob_num(int job_num) {
        this.job_num = job_num;
    }

    public int getProject_num() {
        return project_num;
    }

    public void setProject_num(int project_num) {
        this.project_num = project_num;
    }
}
