/*
 * Binds a SchoolInfo to one image-only row: the container goes to the adapter's item listener and
 * the school image is loaded into img through ImageUtils.
 */
package com.garmefen.maker.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garmefen.maker.R;
import com.garmefen.maker.adapter.MultiTypeAdapter;
import com.garmefen.maker.entity.SchoolInfo;
import com.garmefen.maker.utils.ImageUtils;

public class SchoolListPartnerViewHolder extends BaseViewHolder<SchoolInfo> {

    public ImageView img;
    public RelativeLayout container;

    public SchoolListPartnerViewHolder(View itemView) {
        super(itemView);
        img = (ImageView) itemView.findViewById(R.id.img);
        container = (RelativeLayout) itemView.findViewById(R.id.container);
    }

    @Override
    public void onBindViewHolder(SchoolInfo bean, int position, MultiTypeAdapter adapter) {
        adapter.addItemListener(container, position, bean);
        // Uses the adapter's context, so the adapter must have one before any row is bound.
        ImageUtils.loadImage(adapter.getContext(), bean.getSchool_image(), img);
    }
}
