/*
 * Contract for the employment screen: it receives area lists tagged with their level, job lists
 * and a refresh-complete signal.
 */
package com.garmefen.maker.view;

import com.garmefen.maker.entity.AreaInfo;
import com.garmefen.maker.entity.JobInfo;

import java.util.List;

public interface IEmploymentView extends IBaseInterfacesView {
    /**
     * type 为请求时的区域级别：province、city 或 district。
     */
    void bindAreaData(List<AreaInfo> list, String type);

    void bindData(List<JobInfo> list);

    void onRefreshComplete();
}
