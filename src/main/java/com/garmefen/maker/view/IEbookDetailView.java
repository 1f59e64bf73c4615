/*
 * Contract for the ebook reader: it receives the chapter list, a paragraph list flagged by
 * isFromSelect, and single following paragraphs as they arrive.
 */
package com.garmefen.maker.view;

import com.garmefen.maker.entity.EbookChapterListInfo;
import com.garmefen.maker.entity.EbookParagraphInfo;

public interface IEbookDetailView extends IBaseInterfacesView {
    void getChapterListSuccess(EbookChapterListInfo ebookChapter);

    void getEbookParagraphList(boolean isFromSelect, EbookParagraphInfo data);

    void getEbookNextParagraphSuccess(EbookParagraphInfo.ListBean paragraph);
}
