/*
 * Shows a list of AreaInfo records in a RecyclerView, one single-name row per area, and reports
 * taps through the listener held by BaseRecyclerAdapter.
 */
package com.garmefen.maker.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.garmefen.maker.R;
import com.garmefen.maker.entity.AreaInfo;
import com.garmefen.maker.holder.NavMenuViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索城市列表adapter
 */
public class AddressAdapter extends BaseRecyclerAdapter {

	private List<AreaInfo> dataList;

	public AddressAdapter(Context context, List<AreaInfo> dataList) {
		super(context);
		// A null list becomes an empty one, so getItemCount returns 0 instead of failing.
		if(dataList == null) {
			this.dataList = new ArrayList<>();
		} else {
			this.dataList = dataList;
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View nameView = inflater.inflate(R.layout.listview_item_single_name, parent, false);
		return new NavMenuViewHolder(nameView);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		NavMenuViewHolder navMenuViewHolder = (NavMenuViewHolder) holder;
		// Tags the row with its AreaInfo, so a click handler can read the tapped area from the
		// view.
		addItemListener(navMenuViewHolder.itemLayout, position, dataList.get(position));
		navMenuViewHolder.itemName.setText(dataList.get(position).getArea_name());
	}

	@Override
	public int getItemCount() {
		return dataList.size();
	}

}
