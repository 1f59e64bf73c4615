/*
 * Pages through a list of image addresses, each shown in a zoomable SubsamplingScaleImageView.
 * Every page is inflated fresh in instantiateItem and gets the shared click listener on its image.
 * It loads its bitmap with Glide, showing a progress bar while loading and a fallback image on
 * failure. destroyItem simply removes the page view.
 */
package com.garmefen.maker.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.garmefen.maker.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片缩放适配器
 */

public class GalleryAdapter extends PagerAdapter {

    private List<String> dataList;
    private LayoutInflater inflater;
    private View.OnClickListener onClickListener;
    private Context context;

    /**
     * A null list becomes an empty one, so the pager shows no pages instead of failing.
     */
    public GalleryAdapter(List<String> data, Context c,View.OnClickListener onClickListener) {
        if (data == null) {
            this.dataList = new ArrayList<>();
        } else {
            this.dataList = data;
        }
        this.onClickListener = onClickListener;
        this.context = c;
        this.inflater = LayoutInflater.from(c);
    }
    @Override
    public int getCount() {
        return dataList.size();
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
        // Inflated without a parent, so the view's own layout params are dropped. The MATCH_PARENT
        // size is given when the view is added to the container below.
        View view = inflater.inflate(R.layout.listview_item_gallery, null);
        viewHolder.image = (SubsamplingScaleImageView) view.findViewById(R.id.imageView);
        viewHolder.progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        viewHolder.image.setOnClickListener(onClickListener);
        // An empty address skips Glide and shows the failure image at once.
        if (TextUtils.isEmpty(dataList.get(position))){
            viewHolder.image.setImage(ImageSource.resource(R.drawable.default_load_fail));
        }else {
            // The image is decoded as a Bitmap so it can be handed to the scale view through
            // ImageSource.bitmap. The callbacks write into this page's ViewHolder.
            Glide.with(context).asBitmap().load(dataList.get(position)).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                    viewHolder.image.setImage(ImageSource.bitmap(bitmap));
                    viewHolder.progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onLoadFailed(Drawable placeholder) {
                    super.onLoadFailed(placeholder);
                    viewHolder.image.setImage(ImageSource.resource(R.drawable.default_load_fail));
                    viewHolder.progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onLoadStarted(Drawable placeholder) {
                    super.onLoadStarted(placeholder);
                    viewHolder.progressBar.setVisibility(View.VISIBLE);
                }
            });
        }


        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return view;
    }

    /**
     * Holds one page's views for the Glide callbacks. A new holder is made for each page, not
     * reused.
     */
    public class ViewHolder{
        public SubsamplingScaleImageView image;
        public ProgressBar progressBar;
    }
}
