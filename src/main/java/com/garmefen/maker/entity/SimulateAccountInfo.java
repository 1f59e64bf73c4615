/*
 * Read-only holder of cu_email, cu_password and an integer status; it exposes getters only, with
 * no setters or checks.
 */
package com.garmefen.maker.entity;

public class SimulateAccountInfo {
    private String cu_email;
    private String cu_password;
    private int status;

    public String getCu_email() {
        return cu_email;
    }

    public String getCu_password() {
        return cu_password;
    }

    public int getStatus() {
        return status;
    }
}
