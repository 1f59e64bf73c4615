/*
 * Read-only team member entry (head image, name, post, intro) that takes part in the TypeFactory
 * pattern: type() passes the entry to typeFactory.type, so the factory chooses the returned int,
 * not the entry.
 */
package com.garmefen.maker.entity;

import com.garmefen.maker.interfaces.TypeFactory;
import com.garmefen.maker.interfaces.Visitable;

public class TeamInfo implements Visitable {
    private String head_img;
    private String name;
    private String post;
    private String intro;

    public String getHead_img() {
        return head_img;
    }

    public String getName() {
        return name;
    }

    public String getPost() {
        return post;
    }

    public String getIntro() {
        return intro;
    }

    @Override
    public int type(TypeFactory typeFactory) {
        return typeFactory.type(this);
    }
}
