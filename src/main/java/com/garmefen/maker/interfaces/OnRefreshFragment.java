/*
 * Callback with one no-argument method, doRefresh, that returns nothing.
 */
package com.garmefen.maker.interfaces;

/**
 * Describe: ViewPager中的Fragment若要实现主页面的刷新功能，需要实现此接口
 */

public interface OnRefreshFragment {
    void doRefresh();
}
