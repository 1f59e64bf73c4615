// Stand-in for the XRecyclerView library (com.jcodecraeer.xrecyclerview): the members the app calls.
package com.jcodecraeer.xrecyclerview;

/** 加载动画样式；本替代实现一律使用系统 ProgressBar */
public class ProgressStyle {
    public static final int SysProgress = -1;
}
