// Stand-in for the SmartRefreshLayout library (com.scwang.smartrefresh): the members the app calls.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

/** 刷新头、底部的共同接口：给出视图，并接收拖动与刷新状态 */
public interface RefreshInternal {
    int STATE_PULL = 0, STATE_RELEASE = 1, STATE_LOADING = 2, STATE_FINISH = 3;

    View getView();

    void onStateChanged(int state);
}
