/*
 * Caches the views of one startup item, using ids ending in _ifsp for the row layout, rounded
 * image and tag, title and info texts, plus a like layout with its image and number text; it does
 * no binding.
 */
package com.garmefen.maker.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmefen.maker.R;
import com.garmefen.maker.view.RoundedImageView;

public class StartupViewHolder_Old extends RecyclerView.ViewHolder {

	public RoundedImageView riv;
	public LinearLayout llitme;
	public LinearLayout llLike;
	public TextView tvTag;
	public TextView tvTitle;
	public TextView tvInfo;
	public TextView tvLikeNum;
	public ImageView imgLike;

	public StartupViewHolder_Old(View itemView) {
		super(itemView);
		llitme = (LinearLayout) itemView.findViewById(R.id.ll_ifsp);
		// riv must be the app's RoundedImageView in the inflated layout, or the cast fails when
		// the holder is created.
		riv = (RoundedImageView) itemView.findViewById(R.id.riv_ifsp);
		tvTag = (TextView) itemView.findViewById(R.id.tv_tag_ifsp);
		tvTitle = (TextView) itemView.findViewById(R.id.tv_title_ifsp);
		tvInfo = (TextView) itemView.findViewById(R.id.tv_info_ifsp);
		tvLikeNum = (TextView) itemView.findViewById(R.id.tvLikeNum);
		imgLike = (ImageView) itemView.findViewById(R.id.imgLike);
		llLike = (LinearLayout) itemView.findViewById(R.id.llLike);
	}
}
