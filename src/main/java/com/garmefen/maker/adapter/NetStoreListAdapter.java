/*
 * Shows NetStoreInfo entries as rows with a store name and a completion-date line, using one
 * layout for every row.
 */
package com.garmefen.maker.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.garmefen.maker.R;
import com.garmefen.maker.entity.NetStoreInfo;
import com.garmefen.maker.holder.NetStoreListViewHolder;

import java.util.ArrayList;
import java.util.List;

public class NetStoreListAdapter extends BaseRecyclerAdapter {

    private List<NetStoreInfo> dataList;

    public NetStoreListAdapter(Context context, List<NetStoreInfo> dataList) {
        super(context);
        if (dataList == null) {
            this.dataList = new ArrayList<>();
        } else {
            this.dataList = dataList;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.item_net_store, parent, false);

        NetStoreListViewHolder holder = new NetStoreListViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NetStoreListViewHolder viewHolder = (NetStoreListViewHolder) holder;
        bindInfo(position, viewHolder, dataList.get(position));
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * A null info or holder leaves the row as it was. The click listener goes on btnStatus rather
     * than the whole row, and only when that view exists.
     */
    private void bindInfo(int position, NetStoreListViewHolder holder, NetStoreInfo info) {
        if (info == null || holder == null)
            return;

        if (holder.btnStatus != null) {
            addItemListener(holder.btnStatus, position, info);
        }
        holder.tvStoreName.setText(info.name);
        // The date is appended to a fixed label; a null time shows as the text null through string
        // concatenation.
        holder.tvEndTime.setText("完成日期：" + info.time);
    }
}
