/*
 * Resume screen contract: it takes resume data and a file name as a String.
 */
package com.garmefen.maker.view;

import com.garmefen.maker.entity.MyResumeInfo;

/**
 * Function: 查看简历接口
 */

public interface IMyResumeView extends IBaseInterfacesView {

    void bindData(MyResumeInfo info);

    void resultFiltrate(String filename);


}
