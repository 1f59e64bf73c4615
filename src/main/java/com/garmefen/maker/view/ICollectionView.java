/*
 * Contract for a paged collection list: it supplies the page number and type, and receives
 * replace, append, empty, no-more and delete results.
 */
package com.garmefen.maker.view;

import java.util.List;

public interface ICollectionView extends IBaseInterfacesView {
    String getPageNo();

    String getCurrentType();

    void onDataEmpty();

    void appendList(List<?> list);

    void setNoMoreData();

    void updateData(List<?> list);

    void deleteSuccess(String collectionIds);
}
