/*
 * Screen contract with one method taking SchoolSpectrumInfo.
 */
package com.garmefen.maker.view;

import com.garmefen.maker.entity.SchoolSpectrumInfo;

/**
 * 功能：学圈校界面接口
 */

public interface ISchoolSpectrumView extends IBaseInterfacesView {
    void getSchoolSpectrumSuccess(SchoolSpectrumInfo info);
}
