package com.garmefen.maker.view;

import com.garmefen.maker.entity.AccountInfo;
import com.garmefen.maker.entity.SchoolSpectrumDetailsInfo;

/**
 * 功能：我的班级系统页面视图接口
 */

public interface IMyClassSystemView extends IBaseInterfacesView {

    /**
     * myRoleType travels with the chat account so the view can act by the user's role in the
     * class.
     */
    void getHuanXinAccountSuccess(AccountInfo info, int myRoleType);

    /**
     * The type is passed back with the result so the view knows which detail (class or
     * department) it holds.
     */
    void getMyClassSystemSuccess(String type, SchoolSpectrumDetailsInfo info);

}
