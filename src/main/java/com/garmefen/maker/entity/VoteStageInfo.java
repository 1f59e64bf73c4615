/*
 * Serializable bean that holds a voting group's name and its stage as two strings, each read and
 * written only through a plain getter and setter.
 */
package com.garmefen.maker.entity;

import java.io.Serializable;

public class VoteStageInfo implements Serializable {

    private String voting_name; // 投票分组名称
    private String voting_stage; // 投票分组阶段

    public String getVoting_name() {
        return voting_name;
    }

    public void setVoting_name(String voting_name) {
        this.voting_name = voting_name;
    }

    public String getVoting_stage() {
        return voting_stage;
    }

    public void setVoting_stage(String voting_stage) {
        this.voting_stage = voting_stage;
    }
}
