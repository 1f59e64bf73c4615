/*
 * Privacy settings screen contract: it takes the settings and the status of each change.
 */
package com.garmefen.maker.view;

import com.garmefen.maker.entity.PrivacySettingInfo;

/**
 * setPrivacyInfoStatus passes a success flag with an operation type and an id as strings.
 */
public interface IPrivacySettingView extends IBaseInterfacesView {
    //绑定隐私设置的信息
    void bindPrivacyInfo(PrivacySettingInfo info);
    //设置隐私信息设置成功
    void setPrivacyInfoStatus(boolean isSuccess,String operateType,String Id);
}
