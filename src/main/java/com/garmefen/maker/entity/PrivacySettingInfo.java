/*
 * Stores eight String settings in a serializable holder, with one getter and setter per field and
 * no validation or derived values.
 */
package com.garmefen.maker.entity;

import java.io.Serializable;

public class PrivacySettingInfo implements Serializable{

    /**
     * Every setting here is a String, so each may be null until set and must be compared with
     * equals() rather than ==. Nothing restricts the text a setter stores.
     */
    private String is_sl;
    private String public_privacy_mobile;
    private String public_privacy_email;
    private String public_privacy_platform;
    private String public_privacy_school;

    /**
     * The three public_simulation fields are kept apart from the public_privacy fields above.
     * Setting a simulation mobile or email value does not change the privacy one, so code updating
     * both groups must call both setters.
     */
    private String public_simulation;
    private String public_simulation_mobile;
    private String public_simulation_email;


    public String getPublic_simulation() {
        return public_simulation;
    }

    public void setPublic_simulation(String public_simulation) {
        this.public_simulation = public_simulation;
    }

    public String getPublic_simulation_mobile() {
        return public_simulation_mobile;
    }

    public void setPublic_simulation_mobile(String public_simulation_mobile) {
        this.public_simulation_mobile = public_simulation_mobile;
    }

    public String getPublic_simulation_email() {
        return public_simulation_email;
    }

    public void setPublic_simulation_email(String public_simulation_email) {
        this.public_simulation_email = public_simulation_email;
    }

    public String getPublic_privacy_platform() {
        return public_privacy_platform;
    }

    public void setPublic_privacy_platform(String public_privacy_platform) {
        this.public_privacy_platform = public_privacy_platform;
    }

    public String getPublic_privacy_school() {
        return public_privacy_school;
    }

    public void setPublic_privacy_school(String public_privacy_school) {
        this.public_privacy_school = public_privacy_school;
    }

    public String getPublic_privacy_mobile() {
        return public_privacy_mobile;
    }

    public void setPublic_privacy_mobile(String public_privacy_mobile) {
        this.public_privacy_mobile = public_privacy_mobile;
    }

    public String getPublic_privacy_email() {
        return public_privacy_email;
    }

    public void setPublic_privacy_email(String public_privacy_email) {
        this.public_privacy_email = public_privacy_email;
    }

    /**
     * Returns null if setIs_sl was never called.
     */
    public String getIs_sl() {
        return is_sl;
    }

    public void setIs_sl(String is_sl) {
        this.is_sl = is_sl;
    }
}
