package com.garmefen.maker.view;

import com.garmefen.maker.entity.SignInInfo;

import java.util.List;

/**
 * 发起签到界面接口类
 */

public interface IInitiateSignInView extends IBaseInterfacesView {
    /**
     * 显示学校信息选择器
     */
    void showStudentSchoolInfoPick(List<?> options);
    
    /**
     * 发起签到成功
     */
    void initiateSignInSucceed(SignInInfo info);
    
}
