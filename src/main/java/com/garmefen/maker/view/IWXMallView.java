/*
 * Screen contract with one method taking a URLInfo.
 */
package com.garmefen.maker.view;

import com.garmefen.maker.entity.URLInfo;

/**
 * 功能：微信商城
 */

public interface IWXMallView extends IBaseInterfacesView {
    void bindData(URLInfo info);
}
