/*
 * Binds a RankingListInfo to one ranking row: project name, player number with the 号 suffix, tick
 * count, and a 1-based rank from the list position, styled larger and colored per position for the
 * first five rows.
 */
package com.garmefen.maker.holder;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.garmefen.maker.R;
import com.garmefen.maker.adapter.MultiTypeAdapter;
import com.garmefen.maker.entity.RankingListInfo;

public class RankingViewHolder extends BaseViewHolder<RankingListInfo> {

    public TextView tvName;
    public TextView tvNo;
    public TextView tvRankingNo;
    public TextView tvTickNum;

    public RankingViewHolder(View itemView) {
        super(itemView);
        tvName = (TextView) itemView.findViewById(R.id.tvName);
        tvNo = (TextView) itemView.findViewById(R.id.tvNo);
        tvRankingNo = (TextView) itemView.findViewById(R.id.tvRankingNo);
        tvTickNum = (TextView) itemView.findViewById(R.id.tvTickNum);
    }

    @Override
    public void onBindViewHolder(RankingListInfo bean, int position, MultiTypeAdapter adapter) {
        tvName.setText(bean.getProject_name());
        tvNo.setText(bean.getPlayer()+"号");
        tvTickNum.setText(bean.getNumber());
        // Rank is position + 1, so position 0 shows 1; concatenating with an empty string turns
        // the int into text.
        tvRankingNo.setText((position+1)+"");
        // For example position 2 shows rank 3 at 20dip in its own color, while position 7 shows 8
        // at 14dip in item_tv_color_01; size and color are set on both paths so a recycled label
        // never keeps another rank's style.
        if (position<5){
            tvRankingNo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            String color = "";
            if (position==0){
                //金
                color = "#FFB25D";
            }else if(position==1){
                //蓝
                color = "#48BBC2";
            }else if(position==2){
                //红
                color = "#FF5858";
            }else if(position==3){
                //宝蓝
                color = "#40C0F2";
            }else{
                //灰
                color = "#B1CCE0";
            }
            tvRankingNo.setTextColor(Color.parseColor(color));
        }else {
            tvRankingNo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            tvRankingNo.setTextColor(ContextCompat.getColor(adapter.getContext(), R.color.item_tv_color_01));
        }
    }
}
