/*
 * Phone change screen contract: results for the password check, code request, image code and the
 * final phone change.
 */
package com.garmefen.maker.view;

import com.garmefen.maker.entity.ImgCodeInfo;

public interface IModifyPhoneView extends IBaseInterfacesView {

    /**
     * 校验登录密码成功
     */
    void checkLoginPwdSuccess();

    /**
     * 获取验证码状态
     */
    void getCodeStatus(boolean isSuccess);

    void modifyPhoneSuccess();

    void showImgCodeDialog(ImgCodeInfo info);
}
