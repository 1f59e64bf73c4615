/*
 * Settings screen contract: it takes the cancel-check result, and is told of logout, code sending
 * and account cancelling.
 */
package com.garmefen.maker.view;

import com.garmefen.maker.entity.AccountCancelInfo;

public interface ISettingView extends IBaseInterfacesView {
    void checkCancelSuccess(AccountCancelInfo info);

    void logoutSuccess();

    void getCodeSuccess();

    void studentCancelSuccess();
}
