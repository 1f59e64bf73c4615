/*
 * Click and long-click callbacks for RecyclerView items, each given the item view and its
 * position.
 */
package com.garmefen.maker.interfaces;

import android.view.View;

/**
 * Describe: Recyclerview item的点击、长按事件回调
 */

public interface OnRecyclerClickListener {
    void onItemLongClick(View itemView, int position);

    void onItemClick(View itemView, int position);
}
