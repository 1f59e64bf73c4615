/*
 * Feeds a ViewPager with banner images that wrap around endlessly. The pager is told there are
 * Integer.MAX_VALUE pages, and each page position is folded back onto the banner list by modulo.
 * Each page view carries a ViewHolder tag holding its BannerInfo, and all pages share one click
 * listener passed in by the caller.
 */
package com.garmefen.maker.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.garmefen.maker.R;
import com.garmefen.maker.entity.BannerInfo;
import com.garmefen.maker.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * viewpager形式的广告条
 */

public class BannerAdapter extends PagerAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<BannerInfo> dataList;

	private View.OnClickListener onClickListener;

	/**
	 * Set as the page view's tag so the shared click listener can find which banner was tapped.
	 */
	public class ViewHolder {
		public ImageView image;
		public BannerInfo banner;
	}

	public BannerAdapter(List<BannerInfo> dataList, Context context, View.OnClickListener onClickListener) {
		if (dataList == null) {
			this.dataList =  new ArrayList<>();
		} else {
			this.dataList = dataList;
		}
		this.onClickListener = onClickListener;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The huge count lets the user keep swiping in either direction; instantiateItem maps each
		// position back into the real list.
		return Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ViewHolder holder = new ViewHolder();
		View convertView = inflater.inflate(R.layout.listview_item_home_banner, null);
		holder.image = convertView.findViewById(R.id.imgHomeBanner);
		convertView.setOnClickListener(onClickListener);
		convertView.setTag(holder);

		// Example: with 3 banners, page 7 shows banner 7 % 3 = 1. The list must hold at least one
		// banner here, since modulo by zero throws.
		int position_ = position % dataList.size();

		holder.banner = dataList.get(position_);
		ImageUtils.loadImage(context, holder.banner.getBanner_image(), holder.image);
		container.addView(convertView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

		return convertView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The object is the view returned by instantiateItem, which is why isViewFromObject
		// compares the two by identity.
		container.removeView((View) object);
	}

	/**
	 * 获取指定位置数据
	 *
	 * @param position
	 * @return
	 */
	public BannerInfo getItemAtPosition(int position) {
		// Takes a real list index, not a pager position; a pager position must first be reduced
		// modulo the list size.
		return dataList.get(position);
	}
}
