/*
 * Registration screen contract. It takes step-check status, code-request results, a chat-account
 * result, the registered StudentInfo, identity tips, image-code data and school options. Most
 * methods take an entity, while getCodeStatus takes only a boolean.
 */
package com.garmefen.maker.view;

import com.garmefen.maker.entity.AccountInfo;
import com.garmefen.maker.entity.BaseResultStatus;
import com.garmefen.maker.entity.ImgCodeInfo;
import com.garmefen.maker.entity.StudentInfo;
import com.garmefen.maker.entity.UserIdentityInfo;

import java.util.List;

/**
 * 功能：注册页面接口
 */

public interface IRegisterView extends IBaseInterfacesView {
    /**
     * 验证各步骤审核信息结果
     * @param info 审校结果
     */
    void checkStepResult(BaseResultStatus info);

    /**
     * 获取验证码状态
     * @param isSuccess 是否成功
     */
    void getCodeStatus(boolean isSuccess);

    /**
     * 得到环信注册结果
     * @param info 登陆信息
     */
    void getHuanXinResult(AccountInfo info);

    /**
     * 注册功能
     */
    void registerSuccess(StudentInfo info);
    //显示身份
    void showIdentityTips(List<UserIdentityInfo.IdentityTipsInfo> list);
    //显示图片验证码弹窗
    void showImgCodeDialog(ImgCodeInfo info);

    /**
     * The parameter is a raw List with no element type, so the implementer must cast the school
     * options. IIdentityVerifyView has the same signature.
     */
    void showStudentSchoolInfoPick(List list);
}
