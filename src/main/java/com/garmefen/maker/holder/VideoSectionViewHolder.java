/*
 * Binds a video section header row from a SectionInfo. The row layout is passed to the adapter's
 * addItemListener with its position and item, and the section name is shown beside an arrow image.
 */
package com.garmefen.maker.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garmefen.maker.R;
import com.garmefen.maker.adapter.MultiTypeAdapter;
import com.garmefen.maker.entity.SectionInfo;

public class VideoSectionViewHolder extends BaseViewHolder<SectionInfo> {

    public RelativeLayout itemLayout;
    public TextView tvName;
    public ImageView imgArrow;

    public VideoSectionViewHolder(View itemView) {
        super(itemView);
        itemLayout = (RelativeLayout) itemView.findViewById(R.id.itemLayout);
        imgArrow = (ImageView) itemView.findViewById(R.id.imgArrow);
        tvName = (TextView) itemView.findViewById(R.id.tvName);
    }

    @Override
    public void onBindViewHolder(SectionInfo item, int position, MultiTypeAdapter adapter) {
        adapter.addItemListener(itemLayout, position, item);
        tvName.setText(item.getVcs_name());
        // Resets the arrow to zero degrees on every bind, so a recycled row starts unrotated
        // rather than keeping a rotation from an earlier item.
        imgArrow.setRotation(0);
    }
}
