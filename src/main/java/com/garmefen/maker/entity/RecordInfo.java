/*
 * Record with an id and a content string that takes its view type from the TypeFactory overload
 * for RecordInfo.
 */
package com.garmefen.maker.entity;

import com.garmefen.maker.interfaces.TypeFactory;
import com.garmefen.maker.interfaces.Visitable;

public class RecordInfo implements Visitable {
    private String r_id;
    private String content;

    public String getR_id() {
        return r_id;
    }

    public String getContent() {
        return content;
    }

    @Override
    public int type(TypeFactory typeFactory) {
        return typeFactory.type(this);
    }
}
