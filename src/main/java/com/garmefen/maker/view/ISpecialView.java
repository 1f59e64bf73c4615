/*
 * Special-topic screen contract: it takes a video course list and e-book data.
 */
package com.garmefen.maker.view;

import com.garmefen.maker.entity.EbookItemInfo;
import com.garmefen.maker.entity.VideoCourseInfo;

import java.util.List;

public interface ISpecialView extends IBaseInterfacesView {
    void bindSpecialList(List<VideoCourseInfo> datas);

    void bindEbookData(EbookItemInfo info);
}
