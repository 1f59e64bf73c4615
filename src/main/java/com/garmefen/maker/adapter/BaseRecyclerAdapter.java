/*
 * Gives its subclasses a shared context, a layout inflater and one click listener for list items.
 * Subclasses call addItemListener while binding a row. That call tags the row with its data and
 * routes taps and long presses to the listener set through setRecyclerViewClickListenter.
 */
package com.garmefen.maker.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.garmefen.maker.interfaces.OnRecyclerClickListener;

/**
 *
 * 适配器基类
 */
public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter {

	protected Context context;
	protected LayoutInflater inflater;
	private OnRecyclerClickListener mListener;
	
	public BaseRecyclerAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
	
	/**
	 * 设置点击监听器
	 * @param listener 监听器
	 */
	public void setRecyclerViewClickListenter(OnRecyclerClickListener listener) {
		mListener = listener;
	}
	
	/**
	 * 添加点击监听事件
	 * @param view 点击的view
	 * @param position 当前的position
	 * @param obj 传递的对象
	 */
	protected void addItemListener(final View view, final int position, Object obj) {
		// With a null obj, a recycled view keeps whatever tag it had before.
		if(obj != null)
			view.setTag(obj);
		
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// mListener is read at tap time, so a listener set after binding still gets the
				// event; with no listener set, taps are ignored.
				if(mListener != null)
					mListener.onItemClick(view, position);
			}
		});
		
		view.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				if(mListener != null)
					mListener.onItemLongClick(view, position);
				// Returning true consumes the long press, so it is not also delivered as a normal
				// click.
				return true;
			}
		});
	}

}
