/*
 * Contract for the work-experience list: it receives entries, an empty signal, and the ids of
 * deleted entries.
 */
package com.garmefen.maker.view;

import com.garmefen.maker.entity.WorkBean;

import java.util.List;

public interface IExperienceListView extends IBaseInterfacesView {
    void onDataEmpty();

    void bindExperienceList(List<WorkBean> list);

    void deleteSuccess(String ids);
}
