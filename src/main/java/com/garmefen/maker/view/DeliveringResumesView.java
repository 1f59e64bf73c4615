package com.garmefen.maker.view;

import java.util.List;

/**
 * 我投递的简历界面
 *
 */
public interface DeliveringResumesView extends IBaseInterfacesView {
    /**
     * 获取页号
     * @return
     */
    public String getPageNo();

    /**
     * 获取当前要查询的类型（投递状态）
     * @return
     */
    public String getCurrentType();

    /**
     * 更新列表
     * @param list
     */
    public void updateData(List<?> list);

    /**
     * 追加列表
     * @param list
     */
    public void appendList(List<?> list);

    /**
     * 没有更多数据
     */
    public void setNoMoreData();

    /**
     * 查询数据为空时调用
     */
    public void onDataEmpty();

    /**
     * 删除成功
     */
    public void deleteSuccess(String cvGuid);
}
