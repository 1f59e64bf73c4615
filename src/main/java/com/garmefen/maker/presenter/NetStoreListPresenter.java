/*
 * Pairs an INetStoreListView with a NetStoreListModel created in initModel and exposes
 * getNetStoreList, which takes an fid.
 */
package com.garmefen.maker.presenter;

import com.garmefen.maker.model.NetStoreListModel;
import com.garmefen.maker.view.INetStoreListView;

public class NetStoreListPresenter extends BasePresenter<INetStoreListView,NetStoreListModel> {
    @Override
    protected NetStoreListModel initModel() {
        return new NetStoreListModel();
    }

    public void getNetStoreList(String fid){
    }
}
