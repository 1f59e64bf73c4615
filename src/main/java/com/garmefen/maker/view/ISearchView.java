/*
 * Search screen contract: it takes suggested words with their key, a result list and a news count.
 */
package com.garmefen.maker.view;

import com.garmefen.maker.entity.NewsCountInfo;
import com.garmefen.maker.entity.SearchWordInfo;

import java.util.List;

/**
 * 功能：搜索页面接口
 */

public interface ISearchView extends IBaseInterfacesView {

    void bindSearchWordDataList(List<SearchWordInfo> list, String key);

    /**
     * List<?> accepts results of any element type, so the implementer must check or cast each
     * element.
     */
    void bindDataList(List<?> list);

    void bindNewsCount(NewsCountInfo info);
}
