/*
 * Contract for the company-list screen. It receives three separate lists, one for industries, one
 * for companies and one for jobs, and each list has its own setter.
 */
package com.garmefen.maker.view;

import com.garmefen.maker.entity.CompanyInfo;
import com.garmefen.maker.entity.IndustryInfo;
import com.garmefen.maker.entity.JobListInfo;

import java.util.List;

public interface ICompanyListView extends IBaseInterfacesView {
    void setIndustryListRecyclerViewData(List<IndustryInfo> data);

    void setCompanyListRecyclerViewData(List<CompanyInfo> data);

    void setJobListRecyclerViewData(List<JobListInfo> data);
}
