/*
 * Drives a RecyclerView from a list of Visitable items, each of which reports its own view type
 * through a shared TypeFactoryForList. That type value is inflated as a layout resource, and the
 * factory builds the holder for it. Binding is handed to the holder together with the item, its
 * position and this adapter.
 */
package com.garmefen.maker.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garmefen.maker.entity.TypeFactoryForList;
import com.garmefen.maker.holder.BaseViewHolder;
import com.garmefen.maker.interfaces.OnRecyclerClickListener;
import com.garmefen.maker.interfaces.TypeFactory;
import com.garmefen.maker.interfaces.Visitable;

import java.util.ArrayList;
import java.util.List;

public class MultiTypeAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * Subclasses read and change this list directly; it is the same object passed to the
     * constructor when one was given.
     */
    protected List<? extends Visitable> dataList;

    protected Context mContext;

    private OnRecyclerClickListener mListener;

    private TypeFactory typeFactory;

    private List<String> selectIds;

    public MultiTypeAdapter(Context context, List<? extends Visitable> dataList) {
        if (dataList == null) this.dataList = new ArrayList<>();
        else this.dataList = dataList;
        this.mContext = context;
        typeFactory = new TypeFactoryForList();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is used as a layout resource id, so every type an item returns must be an
        // inflatable layout.
        View itemView = LayoutInflater.from(mContext).inflate(viewType, parent, false);
        return typeFactory.onCreateViewHolder(viewType, itemView);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.onBindViewHolder(dataList.get(position), position, this);
    }

    @Override
    public int getItemViewType(int position) {
        return dataList.get(position).type(typeFactory);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public void setRecyclerViewClickListenter(OnRecyclerClickListener listener) {
        this.mListener = listener;
    }

    /**
     * The object becomes the view's tag, and position is captured when this is called, so clicks
     * report the position from the last bind. mListener is read at click time, so a listener set
     * after binding still gets events. The long click always returns true, which consumes it so no
     * click follows.
     */
    public void addItemListener(final View itemLayout, final int position, Object object) {
        itemLayout.setTag(object);
        itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(itemLayout, position);
                }
            }
        });
        itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mListener != null) {
                    mListener.onItemLongClick(itemLayout, position);
                }
                return true;
            }
        });
    }

    public Context getContext() {
        return mContext;
    }

    public List<String> getSelectIds() {
        return selectIds;
    }

    public void setSelectIds(List<String> selectIds) {
        this.selectIds = selectIds;
    }

    public List<? extends Visitable> getDataList() {
        return dataList;
    }
}
