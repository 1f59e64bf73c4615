package com.garmefen.maker.view;

/**
 * 功能：闪屏页面接口类
 */

public interface ISplashView extends IBaseInterfacesView {
}
