package com.garmefen.maker.view;

import com.garmefen.maker.entity.IntenionalPersonInfo;

import java.util.List;

/**
 * Screen contract for a paged list; type and page number are read from the view.
 */
public interface IntentionalPersonView extends IBaseInterfacesView {
    String getType();

    String getPageno();

    void onDataEmpty();

    void appendList(List<IntenionalPersonInfo> datas);

    void setNoMoreData();

    void updateData(List<IntenionalPersonInfo> datas);
}
