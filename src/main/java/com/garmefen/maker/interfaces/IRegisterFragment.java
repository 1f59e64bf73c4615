/*
 * Registration steps build request parameters, validate the number and completeness of the input,
 * and hide views depending on a main-fragment flag.
 */
package com.garmefen.maker.interfaces;

import java.util.Map;

/**
 * Describe: 注册回调
 */

public interface IRegisterFragment {

    void setRequestParams();

    boolean checkNum();

    /**
     * 是否填写完整
     */
    boolean isCompleteContent();

    /**
     * 隐藏某些控件，使其不可见
     */
    void hideSomeContent(boolean isMainFragment);

    Map<String, String> getRequestParams();
}
