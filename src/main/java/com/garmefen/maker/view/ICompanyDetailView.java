/*
 * Contract for the company-detail screen: it supplies the company id and receives the company
 * info, its collect flag, and paged JobInfo lists with empty, no-more and refresh-complete
 * signals.
 */
package com.garmefen.maker.view;

import com.garmefen.maker.entity.CompanyInfo;
import com.garmefen.maker.entity.JobInfo;

import java.util.List;

public interface ICompanyDetailView extends IBaseInterfacesView {
    String getCompanyId();

    void bindInfo(CompanyInfo info);

    void judgeIsCollect(int isCollect);

    void onDataEmpty();

    void appendList(List<JobInfo> list);

    void setNoMoreData();

    void updateData(List<JobInfo> list);

    void refreshComplete();
}
