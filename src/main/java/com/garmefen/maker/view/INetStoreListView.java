/*
 * Store list screen contract with one method taking NetStoreInfo items.
 */
package com.garmefen.maker.view;

import com.garmefen.maker.entity.NetStoreInfo;

import java.util.List;

/**
 * 功能：Fragment网上超市的接口类
 */

public interface INetStoreListView extends IBaseInterfacesView {

    void bindDataList(List<NetStoreInfo> list);
}
