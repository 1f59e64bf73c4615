/*
 * Declares the shared UI feedback that every screen contract here extends: toasts, one- and
 * two-button alert dialogs, an error page or loading image laid over a given view, a loading
 * dialog and exception handling. Each show method has a matching dismiss or remove method.
 */
package com.garmefen.maker.view;

import android.view.View;

/**
 * 所有页面共用的视图接口，由 BaseActivity 和 BaseFragment 实现，presenter 通过 getView() 调用。
 */
public interface IBaseInterfacesView {

    void showToast(String msg);

    void showOkAlertDialog(boolean cancelable, String title, String msg, String positiveText, View.OnClickListener positiveClick);

    void dismissOkAlertDialog();

    /**
     * The two listeners are paired, in argument order, with positiveText and negativeText.
     */
    void showOkCancelAlertDialog(boolean cancelable, String title, String msg, String positiveText, String negativeText,
                                 View.OnClickListener positiveClick, View.OnClickListener negativeClick);

    void dismissOkCancelAlertDialog();

    /**
     * 用错误页（文字 resIDMsg、图片 resIDDrawble）盖住 view。
     */
    void showErrorPage(View view, int resIDMsg, int resIDDrawble, View.OnClickListener clickListner);

    void removeErrorPage();

    /**
     * 用 loading 页盖住 view；resIDBg、loadingBG 为 0 时不替换。
     */
    void showLoadingImage(View view, int resIDBg, int loadingBG);

    void dismissLoadingImage();

    void showLoadingDialog();

    void dismissLoadingDialog();

    void handleException(Throwable e);
}
