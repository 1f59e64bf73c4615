/*
 * Screen contract with one method that takes an untyped raw List of items.
 */
package com.garmefen.maker.view;

import java.util.List;

/**
 * 功能：创客项目页面接口类
 */

public interface IMakerItemView extends IBaseInterfacesView {

    void bindData(List list);
}
