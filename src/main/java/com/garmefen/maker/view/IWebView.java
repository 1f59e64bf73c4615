/*
 * Screen contract with one method taking a URLInfo to load.
 */
package com.garmefen.maker.view;

import com.garmefen.maker.entity.URLInfo;

/**
 * 功能：加载网页
 */

public interface IWebView extends IBaseInterfacesView {
    void bindData(URLInfo info);
}
