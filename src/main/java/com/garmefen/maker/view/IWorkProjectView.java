/*
 * Work project screen contract. Four String getters give the start time, end time, description and
 * name as input, and callbacks report an add or a modify.
 */
package com.garmefen.maker.view;

import com.garmefen.maker.entity.ProjectBean;

/**
 * Function: 工作项目接口
 */

public interface IWorkProjectView extends IBaseInterfacesView {
    void addSuccesssubmit(ProjectBean info);

    String getStarttime();

    String getEndtime();

    String getProjectdescribe();

    String getProjectname();

    void modifySuccess();
}
