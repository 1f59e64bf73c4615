/*
 * School list screen contract. It takes SchoolInfo lists and picker options, and getKeyWords gives
 * the search text.
 */
package com.garmefen.maker.view;

import com.garmefen.maker.entity.SchoolInfo;

import java.util.List;

/**
 * 功能：学校列表的页面
 */

public interface ISchoolListView extends IBaseInterfacesView {

    void setRecyclerViewData(List<SchoolInfo> list);


    String getKeyWords();

    /**
     * The List<?> wildcard accepts a list of any element type, but the implementer can read its
     * elements only as Object.
     */
    void showStudentSchoolInfoPick(List<?> options);
}
