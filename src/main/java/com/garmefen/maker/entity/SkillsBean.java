/*
 * One skill entry in a selectable list, inheriting the select flag and collect_id from SelectInfo.
 * skill_id is read-only, while the name and both level fields can be edited. skill_level and
 * skill_level_cn are stored independently, so setting one leaves the other unchanged.
 */
package com.garmefen.maker.entity;

import java.io.Serializable;

public class SkillsBean extends SelectInfo implements Serializable {
    private String skill_id;
    private String skill_name;
    private String skill_level;
    private String skill_level_cn;

    public String getSkill_id() {
        return skill_id;
    }

    public String getSkill_name() {
        return skill_name;
    }

    public void setSkill_name(String skill_name) {
        this.skill_name = skill_name;
    }

    public String getSkill_level() {
        return skill_level;
    }

    public void setSkill_level(String skill_level) {
        this.skill_level = skill_level;
    }

    public String getSkill_level_cn() {
        return skill_level_cn;
    }

    public void setSkill_level_cn(String skill_level_cn) {
        this.skill_level_cn = skill_level_cn;
    }
}
