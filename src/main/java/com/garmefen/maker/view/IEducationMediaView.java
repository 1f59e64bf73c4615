/*
 * Contract for the education-media screen: it receives video menus and courses, ebook data or an
 * ebook error message, and banner data.
 */
package com.garmefen.maker.view;

import com.garmefen.maker.entity.EbookItemInfo;
import com.garmefen.maker.entity.EduBannerListInfo;
import com.garmefen.maker.entity.VideoCourseInfo;
import com.garmefen.maker.entity.VideoMenuInfo;

import java.util.List;

public interface IEducationMediaView extends IBaseInterfacesView {
    void bindMenuData(List<VideoMenuInfo> data);

    void bindData(List<VideoCourseInfo> data);

    void bindEbookData(EbookItemInfo data);

    void bindEbookDataError(String msg);

    void bindEduBanner(EduBannerListInfo data);
}
