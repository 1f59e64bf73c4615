/*
 * Binds a list of image URL strings to a RecyclerView, one row per string, using the
 * item_startup_project_detail_img layout. Each bound row loads its URL into the holder's image
 * view through ImageUtils, then passes the row container, the position and the URL to the base
 * adapter's addItemListener.
 */
package com.garmefen.maker.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.garmefen.maker.R;
import com.garmefen.maker.holder.StartupProjectDetailImgViewHolder;
import com.garmefen.maker.utils.ImageUtils;

import java.util.List;

/**
 * 横向图片列表（项目详情、企业环境照片），点击回调图片位置
 */
public class StartupProjectDetailImgAdapter extends BaseRecyclerAdapter {
    /**
     * The constructor stores the caller's list directly, so the item count and every bind read it
     * live; any change to it shows only after the adapter is notified.
     */
    private final List<String> imgs;

    public StartupProjectDetailImgAdapter(Context context, List<String> imgs) {
        super(context);
        this.imgs = imgs;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StartupProjectDetailImgViewHolder(inflater.inflate(R.layout.item_startup_project_detail_img, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        StartupProjectDetailImgViewHolder holder = (StartupProjectDetailImgViewHolder) viewHolder;
        ImageUtils.loadImage(context, imgs.get(position), holder.iv);
        addItemListener(holder.container, position, imgs.get(position));
    }

    @Override
    public int getItemCount() {
        return imgs.size();
    }
}
