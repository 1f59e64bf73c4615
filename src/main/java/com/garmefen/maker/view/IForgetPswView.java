/*
 * Contract for password reset: it shows an image-code dialog and receives the code-send result and
 * the reset success.
 */
package com.garmefen.maker.view;

import com.garmefen.maker.entity.ImgCodeInfo;

public interface IForgetPswView extends IBaseInterfacesView {
    void showImgCodeDialog(ImgCodeInfo imgCodeInfo);

    void getCodeStatus(boolean isSuccess);

    void successResetpsw();
}
