/*
 * Single load-more callback that takes an isErr flag from the caller.
 */
package com.garmefen.maker.interfaces;

/**
 * Describe: 加载更多回调
 */

public interface OnLoadMoreListener {
    void onLoadMore(boolean isErr);
}
