/*
 * Screen contract with one method that takes the IncubationInfo list to display.
 */
package com.garmefen.maker.view;

import com.garmefen.maker.entity.IncubationInfo;

import java.util.List;

/**
 * Function: 孵化地址管理接口.
 */

public interface IIncubationAddressView extends IBaseInterfacesView {
    void setRecyclerViewData(List<IncubationInfo> list);
}
