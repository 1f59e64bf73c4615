/*
 * Screen contract with one method taking a MakerCourseInfo to bind.
 */
package com.garmefen.maker.view;

import com.garmefen.maker.entity.MakerCourseInfo;

/**
 * 功能：创客课程课程页面接口类
 */

public interface IMakerCourseView extends IBaseInterfacesView {

    void bindData(MakerCourseInfo info);
}
