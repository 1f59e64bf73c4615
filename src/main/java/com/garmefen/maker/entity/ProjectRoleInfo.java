/*
 * Carries five integer permission values for a project, one per area, each reached only through a
 * plain getter and setter pair with no checks or derived logic.
 */
package com.garmefen.maker.entity;

import java.io.Serializable;

/**
 * @Package: com.garmefen.maker.entity
 * @ClassName: ProjectRoleInfo
 * @Description: 项目权限
 */
public class ProjectRoleInfo implements Serializable {


    /**
     * power_basic : 0
     * power_finace : 0
     * power_team : 0
     * power_product : 0
     * power_file : 0
     */

    private int power_basic;
    /**
     * Every power field is a primitive int, so a field that is never set reads as 0, the same
     * value the sample above shows, and code cannot tell an absent value from an explicit 0.
     */
    private int power_finace;
    private int power_team;
    private int power_product;
    private int power_file;

    public int getPower_basic() {
        return power_basic;
    }

    public void setPower_basic(int power_basic) {
        this.power_basic = power_basic;
    }

    public int getPower_finace() {
        return power_finace;
    }

    public void setPower_finace(int power_finace) {
        this.power_finace = power_finace;
    }

    public int getPower_team() {
        return power_team;
    }

    public void setPower_team(int power_team) {
        this.power_team = power_team;
    }

    public int getPower_product() {
        return power_product;
    }

    public void setPower_product(int power_product) {
        this.power_product = power_product;
    }

    public int getPower_file() {
        return power_file;
    }

    public void setPower_file(int power_file) {
        this.power_file = power_file;
    }
}
