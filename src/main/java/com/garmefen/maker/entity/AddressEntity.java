/*
 * Groups one job location as eight strings: province, city and district codes, their Chinese
 * names, a street address and a full address, each with a plain getter and setter.
 */
package com.garmefen.maker.entity;

import java.io.Serializable;

/**
 * 地址实体
 */

public class AddressEntity implements Serializable {
    /**
     * The three code fields and the three _cn fields are set separately, so nothing here keeps a
     * code and its name in step, and any of them stays null until set.
     */
    private String job_province;
    private String job_city;
    private String job_district;
    private String job_province_cn;
    private String job_city_cn;
    private String job_district_cn;
    private String job_address;
    /**
     * Stored as given and not built from the other parts, so it can differ from the province,
     * city, district and street values.
     */
    private String job_fulladdress;

    public String getJob_province() {
        return job_province;
    }

    public void setJob_province(String job_province) {
        this.job_province = job_province;
    }

    public String getJob_city() {
        return job_city;
    }

    public void setJob_city(String job_city) {
        this.job_city = job_city;
    }

    public String getJob_district() {
        return job_district;
    }

    public void setJob_district(String job_district) {
        this.job_district = job_district;
    }

    public String getJob_province_cn() {
        return job_province_cn;
    }

    public void setJob_province_cn(String job_province_cn) {
        this.job_province_cn = job_province_cn;
    }

    public String getJob_city_cn() {
        return job_city_cn;
    }

    public void setJob_city_cn(String job_city_cn) {
        this.job_city_cn = job_city_cn;
    }

    public String getJob_district_cn() {
        return job_district_cn;
    }

    public void setJob_district_cn(String job_district_cn) {
        this.job_district_cn = job_district_cn;
    }

    public String getJob_address() {
        return job_address;
    }

    public void setJob_address(String job_address) {
        this.job_address = job_address;
    }

    public String getJob_fulladdress() {
        return job_fulladdress;
    }

    public void setJob_fulladdress(String job_fulladdress) {
        this.job_fulladdress = job_fulladdress;
    }
}
