/*
 * Represents one ranking row (player, project name and score text) and takes part in the Visitable
 * scheme by handing itself to a TypeFactory.
 */
package com.garmefen.maker.entity;

import com.garmefen.maker.interfaces.TypeFactory;
import com.garmefen.maker.interfaces.Visitable;

import java.io.Serializable;

/**
 * @Package: com.garmefen.maker.entity
 * @ClassName: RankingListInfo
 * @Description: 排行信息
 */
public class RankingListInfo implements Serializable, Visitable {

    /**
     * project_name : 实验项目（名称）
     * number : 95.00
     */

    private String player;
    private String project_name;
    /**
     * number is text such as 95.00, so parse it before sorting, because string order puts 9.00
     * above 10.00.
     */
    private String number;

    public String getPlayer() {
        return player;
    }

    public void setPlayer(String player) {
        this.player = player;
    }

    public String getProject_name() {
        return project_name;
    }

    public void setProject_name(String project_name) {
        this.project_name = project_name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    /**
     * Returns whatever int the given factory assigns to this object; nothing is computed here.
     */
    @Override
    public int type(TypeFactory typeFactory) {
        return typeFactory.type(this);
    }
}
