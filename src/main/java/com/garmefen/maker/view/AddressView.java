package com.garmefen.maker.view;

import com.garmefen.maker.entity.AreaInfo;

import java.util.List;

/**
 * Receives the list of areas to show in the address list.
 */
public interface AddressView extends IBaseInterfacesView{
    //地址列表信息
    void setAddressListRecyclerViewData(List<AreaInfo> areaInfoList);
}
