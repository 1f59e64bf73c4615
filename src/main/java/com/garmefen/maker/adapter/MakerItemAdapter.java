/*
 * Shows news or incubation-base entries as rows with a title, a summary and an optional image,
 * using the inflater, context and addItemListener inherited from BaseRecyclerAdapter. The layout
 * is chosen once per adapter from currentTag, so all rows of one adapter share a layout, and
 * binding fills whichever views the holder has.
 */
package com.garmefen.maker.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.garmefen.maker.R;
import com.garmefen.maker.entity.IncubationInfo;
import com.garmefen.maker.entity.NewsInfo;
import com.garmefen.maker.holder.MakerItemViewHolder;
import com.garmefen.maker.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class MakerItemAdapter<T> extends BaseRecyclerAdapter {

    private List<T> dataList;

    private final int TYPE_WITH_IMG = 1000;
    private final int TYPE_WITHOUT_IMG = 1001;

    private String currentTag;

    /**
     * A null list is replaced by an empty one; otherwise the given list itself is kept, not
     * copied.
     */
    public MakerItemAdapter(Context context, List<T> dataList,String currentTag) {
        super(context);
        if (dataList == null) {
            this.dataList = new ArrayList<>();
        } else {
            this.dataList = dataList;
        }
        this.currentTag = currentTag;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        if (viewType == TYPE_WITH_IMG) {
            view = inflater.inflate(R.layout.listview_item_maker_with_img, parent, false);
        } else {
            view = inflater.inflate(R.layout.listview_item_maker_without_img, parent, false);
        }
        MakerItemViewHolder holder = new MakerItemViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MakerItemViewHolder viewHolder = (MakerItemViewHolder) holder;
        T t = dataList.get(position);
        // The listener is attached before the type checks, so an item that is neither NewsInfo nor
        // IncubationInfo still gets clicks but has no text set.
        addItemListener(viewHolder.itemLayout, position, t);
        if (t instanceof NewsInfo) {
            NewsInfo info = (NewsInfo) t;
            viewHolder.tvTitle.setText(info.getNews_title());
            viewHolder.tvContent.setText(info.getNews_content());
            if (viewHolder.img != null)
                ImageUtils.loadImage(context, info.getNews_image(), viewHolder.img);
        } else if(t instanceof IncubationInfo){
            IncubationInfo info = (IncubationInfo) t;
            viewHolder.tvTitle.setText(info.getBase_name());
            viewHolder.tvContent.setText(info.getBase_summary());
            if (viewHolder.img != null)
                ImageUtils.loadImage(context, info.getBase_cover(), viewHolder.img);
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * The result ignores position. currentTag must be non-null because equals is called on it, and
     * any tag outside the three listed gets the text-only layout.
     */
    @Override
    public int getItemViewType(int position) {
        //有图
        if(currentTag.equals("innovate_gain") || currentTag.equals("base_list") || currentTag.equals("excellent_team")){
            return TYPE_WITH_IMG;
        }else{
            return TYPE_WITHOUT_IMG;
        }
    }
}
