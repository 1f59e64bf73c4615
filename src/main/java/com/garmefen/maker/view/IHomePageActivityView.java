/*
 * Contract for the home activity: it receives a message-dot count, student info for the nav menu,
 * and privacy settings.
 */
package com.garmefen.maker.view;

import com.garmefen.maker.entity.PrivacySettingInfo;
import com.garmefen.maker.entity.StudentInfo;

public interface IHomePageActivityView extends IBaseInterfacesView {
    void showMessageDots(int countNum);

    void notifyNavMenu(StudentInfo info);

    void bindPrivacyInfo(PrivacySettingInfo info);
}
