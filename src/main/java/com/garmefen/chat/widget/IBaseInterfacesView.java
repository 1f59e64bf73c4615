package com.garmefen.chat.widget;

import android.view.View;

/**
 * 聊天模块页面的 loading 视图接口，由 chat 的 BaseActivity 实现。
 */
public interface IBaseInterfacesView {

    /**
     * The two ints are resource ids: the animation image and the background colour of the loading
     * view shown for destView.
     */
    void showLoadingView(View destView, int animationImgResID, int loadingViewBgColorResId);

    void dismissLoadingView();
}
