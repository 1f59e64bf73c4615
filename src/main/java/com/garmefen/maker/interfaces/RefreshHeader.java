package com.garmefen.maker.interfaces;

/**
 * Describe: 自定义刷新的Headerview需要实现的方法
 */

public interface RefreshHeader {
    //准备刷新
    void pull();

    //刷新
    void refreshing();

    //刷新完成
    void complete();

    //重置状态
    void reset();

    /**
     * 下拉的距离改变
     * @param currentPos 当前位置
     * @param lastPos 上一个位置
     * @param refreshPos 需要刷新的位置
     * @param isHold 是否按住
     * @param state 当前刷新状态
     */
    void onPositionChange(float currentPos, float lastPos, float refreshPos, boolean isHold, RefreshState state);
}
