/*
 * Shows a fixed sequence of guide images, given as drawable resource ids, in a ViewPager. Each
 * page is inflated fresh and removed on destroy.
 */
package com.garmefen.maker.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garmefen.maker.R;

/**
 * 引导页适配器
 */

public class GuideAdapter extends PagerAdapter {

    /**
     * Drawable resource ids, one per page; getCount returns its length.
     */
    private Integer[] dataList;
    private LayoutInflater inflater;
    private View.OnClickListener onClickListener;
    private Context mContext;

    public GuideAdapter(Integer[] data, Context c, View.OnClickListener onClickListener) {
        this.dataList = data;
        this.onClickListener = onClickListener;
        this.mContext = c;
        this.inflater = LayoutInflater.from(mContext);
    }
    @Override
    public int getCount() {
        return dataList.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ViewHolder viewHolder = new ViewHolder();
        View view = inflater.inflate(R.layout.listview_item_home_banner,null);
        viewHolder.image = (ImageView) view.findViewById(R.id.imgHomeBanner);
        // Only the last page gets the click listener, so taps on earlier pages do nothing.
        if (position == dataList.length-1){
            view.setOnClickListener(onClickListener);
        }
        viewHolder.image.setImageResource(dataList[position]);
        // The view was inflated with no parent, so its full-size layout is set here as it is
        // added.
        container.addView(view,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        return view;
    }

    public class ViewHolder{
        public ImageView image;
    }
}
