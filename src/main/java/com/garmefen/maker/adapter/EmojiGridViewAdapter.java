/*
 * Backs a grid of emoji icons from an EaseEmojicon array. getView reuses convertView through a
 * ViewHolder tag, sets each cell's image from the icon's resource ID and hides the backspace
 * image.
 */
package com.garmefen.maker.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.garmefen.maker.R;
import com.garmefen.maker.utils.easeui.EaseEmojicon;

/**
 * 表情适配器
 */
public class EmojiGridViewAdapter extends BaseAdapter {

    private EaseEmojicon[] dataList;
    private Context mContext;

    public EmojiGridViewAdapter(Context context, EaseEmojicon[] list) {
        mContext = context;
        if (list == null) {
            // A null array becomes an empty one, so the grid shows no cells.
            dataList = new EaseEmojicon[0];
        } else {
            dataList = list;
        }
    }

    @Override
    public int getCount() {
        return dataList.length;
    }

    @Override
    public EaseEmojicon getItem(int position) {
        return dataList[position];
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell already holds its ViewHolder in its tag, so findViewById runs only once
        // per cell.
        ViewHolder vh = null;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.listview_item_emoji, null);
            vh.tvEmoji = convertView.findViewById(R.id.tvName);
            vh.imgBackSpace = convertView.findViewById(R.id.imgBackSpace);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        if (position == dataList.length) { // 最后一个item，显示删除button
            vh.imgBackSpace.setVisibility(View.VISIBLE);
        } else {
            // getIcon is used as a drawable resource ID.
            vh.tvEmoji.setImageResource(dataList[position].getIcon());
            vh.imgBackSpace.setVisibility(View.GONE);
        }

        return convertView;
    }

    private class ViewHolder {
        private ImageView tvEmoji;
        private ImageView imgBackSpace;
    }

}
