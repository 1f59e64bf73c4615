/*
 * Course screen contract. It takes menus, course lists of three different element types, one
 * course's detail, and study-state changes for single store items.
 */
package com.garmefen.maker.view;

import com.garmefen.maker.entity.CourseDetailInfo;
import com.garmefen.maker.entity.CourseListInfo;
import com.garmefen.maker.entity.CourseStoreInfo;
import com.garmefen.maker.entity.VideoMenuInfo;
import com.garmefen.maker.interfaces.Visitable;

import java.util.List;

public interface IMyCourseView extends IBaseInterfacesView {

    void bindMenuData(List<VideoMenuInfo> list);

    /**
     * The element type is the nested ListBean, not CourseListInfo itself.
     */
    void getCourseListInfoList(List<CourseListInfo.ListBean> data);

    void getCourseStoreInfoList(List<CourseStoreInfo.CourseListBean> data);

    /**
     * Visitable elements let one list hold different classes that share that interface.
     */
    void getCourseList(List<Visitable> dataList);

    void getCourseDetailInfo(CourseDetailInfo info);

    /**
     * The changed bean comes with its new boolean state, so the implementer can update just that
     * item.
     */
    void storeStudyStateChange(CourseStoreInfo.CourseListBean bean, boolean hasStudy);
}
