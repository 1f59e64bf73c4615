/*
 * Simulation record screen contract: it takes a list of records or a single record.
 */
package com.garmefen.maker.view;

import com.garmefen.maker.entity.SimulateRecordInfo;

import java.util.List;

/**
 * 功能：模拟记录页面接口
 */

public interface ISimulationRecordView extends IBaseInterfacesView {
    /**
     * 绑定数据
     */
    void bindDataList(List<SimulateRecordInfo> list);

    /**
     * Takes one record, in contrast to bindDataList.
     */
    void bindData(SimulateRecordInfo info);
}
