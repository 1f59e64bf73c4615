/*
 * Project-experience list contract: it takes the ProjectBean list, an empty signal, and the id of
 * a deleted item.
 */
package com.garmefen.maker.view;

import com.garmefen.maker.entity.ProjectBean;

import java.util.List;

/**
 * Function：项目经历列表接口类
 */

public interface IProjectExperienceListView extends IBaseInterfacesView {

    void bindProjectExperienceList(List<ProjectBean> datas);

    void onDataEmpty();

    void deleteSuccess(String projectid);

}
