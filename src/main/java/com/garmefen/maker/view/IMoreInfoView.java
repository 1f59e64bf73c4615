/*
 * More-info screen contract. It takes student data and identity info, and is told when a field or
 * an identity is saved.
 */
package com.garmefen.maker.view;

import com.garmefen.maker.entity.StudentInfo;
import com.garmefen.maker.entity.UserIdentityInfo;

/**
 * 功能：更多信息页面接口类
 */

public interface IMoreInfoView extends IBaseInterfacesView {

    void bindData(StudentInfo info);

    /**
     * The save result comes as two plain strings, type first and then value.
     */
    void saveInfoSuccess(String type, String value);

    void getUserIdentityInfoSuccess(UserIdentityInfo info);

    void setUserIdentityInfoSuccess(String identity);
}
