/*
 * Binds TagInfo items to rows built from listview_item_single_name_center, showing each tag name
 * and copying each item's isSelect() flag onto the container's selected state.
 */
package com.garmefen.maker.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.garmefen.maker.R;
import com.garmefen.maker.entity.TagInfo;
import com.garmefen.maker.holder.TagInfoViewHolder;

import java.util.List;

/**
 * 可选标签网格：标签名 + 选中状态（TagInfo.isSelect）
 */
public class TagInfoAdapter extends BaseRecyclerAdapter {
    private final List<TagInfo> dataList;

    public TagInfoAdapter(Context context, List<TagInfo> dataList) {
        super(context);
        this.dataList = dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TagInfoViewHolder(inflater.inflate(R.layout.listview_item_single_name_center, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        TagInfoViewHolder holder = (TagInfoViewHolder) viewHolder;
        TagInfo info = dataList.get(position);
        // The listener receives the container, the position and the TagInfo itself, so the click
        // handler gets the item rather than only its index.
        addItemListener(holder.container, position, info);
        holder.tvName.setText(info.getTag_name());
        // This is set on every bind, so a recycled container always shows this item's flag. A
        // changed TagInfo selection appears only after the item is bound again.
        holder.container.setSelected(info.isSelect());
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
}
