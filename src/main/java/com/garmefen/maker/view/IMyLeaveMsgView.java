/*
 * Leave-message screen contract: getLeaveMsgContent gives the text and submitSuccess reports the
 * result.
 */
package com.garmefen.maker.view;

/**
 * Function: 我的留言接口类
 */

public interface IMyLeaveMsgView extends IBaseInterfacesView {

    void submitSuccess();

    String getLeaveMsgContent();
}
