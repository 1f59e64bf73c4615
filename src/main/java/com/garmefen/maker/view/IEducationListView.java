/*
 * Contract for the education list: it receives the entries, an empty signal, and the ids of
 * deleted entries.
 */
package com.garmefen.maker.view;

import com.garmefen.maker.entity.EducationBean;

import java.util.List;

public interface IEducationListView extends IBaseInterfacesView {
    void onDataEmpty();

    void bindEducationList(List<EducationBean> dataList);

    void deleteSuccess(String deleteIds);
}
