/*
 * Simulated recruiting screen contract with one method taking a type string and account info.
 */
package com.garmefen.maker.view;

import com.garmefen.maker.entity.SimulateAccountInfo;

public interface ISimulatieRecruitView extends IBaseInterfacesView {
    /**
     * 模拟招聘方法
     */
    void bindSimulateInfo(String type, SimulateAccountInfo info);
}
