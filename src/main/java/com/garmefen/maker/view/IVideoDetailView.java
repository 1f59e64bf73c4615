/*
 * Video detail screen contract: it takes section info and a learn result.
 */
package com.garmefen.maker.view;

import com.garmefen.maker.entity.CourseSectionInfo;

/**
 * Function: 视频详情接口.
 */

public interface IVideoDetailView extends IBaseInterfacesView {

    void bindInfo(CourseSectionInfo info);

    void learnSuccess();
}
