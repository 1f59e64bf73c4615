/*
 * Lists industries in a RecyclerView, one centered name per row. A row is marked selected when its
 * IndustryInfo is flagged as selected.
 */
package com.garmefen.maker.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.garmefen.maker.R;
import com.garmefen.maker.entity.IndustryInfo;
import com.garmefen.maker.holder.IndustryViewHolder;

import java.util.ArrayList;
import java.util.List;

public class IndustryAdapter extends BaseRecyclerAdapter {

    private List<IndustryInfo> dataList;

    /**
     * A null list becomes an empty one; a non-null list is kept as given, not copied.
     */
    public IndustryAdapter(Context context, List<IndustryInfo> data) {
        super(context);
        if (data == null) {
            this.dataList = new ArrayList<>();
        } else {
            this.dataList = data;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.listview_item_single_name_center, parent, false);
        return new IndustryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindInfo(position, (IndustryViewHolder) holder, dataList.get(position));
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * 数据绑定
     * @param position 位置
     * @param holder ViewHolder
     * @param info 数据
     */
    private void bindInfo(int position, IndustryViewHolder holder, IndustryInfo info) {
        // Called on every bind, so a recycled row's container is given its current position and
        // info.
        addItemListener(holder.container, position, info);
        holder.tvName.setText(info.getTc_name());
        // Both selected states are set because recycled rows would otherwise keep the last item's
        // state.
        if (info.isSelect()){
            holder.container.setSelected(true);
        }else{
            holder.container.setSelected(false);
        }
    }
}
