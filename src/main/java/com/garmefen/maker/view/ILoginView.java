package com.garmefen.maker.view;

import com.garmefen.maker.entity.AccountInfo;
import com.garmefen.maker.entity.ImgCodeInfo;
import com.garmefen.maker.entity.StudentInfo;

/**
 * 功能：登陆界面接口
 */

public interface ILoginView extends IBaseInterfacesView {

    /**
     * 登陆成功
     * @param loginInfo
     */
    void loginSuccess(StudentInfo loginInfo);

    /**
     * 强制修改密码
     */
    void forceModifyPassword(int type);

    /**
     * 切换登陆类型
     * @param keyWords 关键字
     * @param maxLength 关键字的最大长度
     * @param inputType 输入类型
     * @param transformationMethod 文字效果
     */
    void checkAccount(String keyWords, int maxLength, int inputType, int
            transformationMethod);

    /**
     * 获取验证码状态
     * @param isSuccess 是否成功
     */
    void getCodeStatus(boolean isSuccess);

    /**
     * 获弹出验证码的状态
     * @param isComplete 是否完成
     */
    void getPopupCodeStatus(boolean isComplete);

    /**
     * 得到环信注册结果
     * @param info 登陆信息
     */
    void getHuanXinResult(AccountInfo info);

    /**
     * Shown when the server asks for an image code before it sends the verification code.
     */
    void showImgCodeDialog(ImgCodeInfo info);

    /**
     * Called once logout has completed, so the view can leave the logged-in state.
     */
    void logoutSuccess();
}
