/*
 * Project list screen contract: it takes StartupProjectInfo lists and the id of a deleted project.
 */
package com.garmefen.maker.view;

import com.garmefen.maker.entity.StartupProjectInfo;

import java.util.List;

/**
 * Function: 我的项目接口类
 */

public interface IMyProjectView extends IBaseInterfacesView {

    void bindData(List<StartupProjectInfo> list);


    void deleteSuccess(String id);

}
