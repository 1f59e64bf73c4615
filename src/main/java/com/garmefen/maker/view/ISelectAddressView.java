/*
 * Screen contract with one method taking an AreaInfo list.
 */
package com.garmefen.maker.view;

import com.garmefen.maker.entity.AreaInfo;

import java.util.List;

/**
 * 功能：选择地址接口类
 */

public interface ISelectAddressView extends IBaseInterfacesView {

    void bindData(List<AreaInfo> list);
}
