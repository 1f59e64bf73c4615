/*
 * Contract for the change-password screen: it supplies old and new passwords and receives the
 * initial-password check and the change result.
 */
package com.garmefen.maker.view;

import com.garmefen.maker.entity.PassWordBean;

public interface IChangePasswordView extends IBaseInterfacesView {
    String getOldPassword();

    String getNewPassword();

    void checkInitialPassSuccess(PassWordBean bean);

    void onChangePasswordSuccess();
}
