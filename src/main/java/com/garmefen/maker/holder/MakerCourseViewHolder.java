/*
 * Binds a course menu entry with a name and an icon. Each view is used only when its id was found,
 * so the same holder can serve layouts that omit the row layout, the name or the image.
 */
package com.garmefen.maker.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmefen.maker.R;
import com.garmefen.maker.adapter.MultiTypeAdapter;
import com.garmefen.maker.entity.MakerCourseMenuInfo;
import com.garmefen.maker.utils.ImageUtils;

public class MakerCourseViewHolder extends BaseViewHolder<MakerCourseMenuInfo> {

    public LinearLayout itemLayout;
    public ImageView img;
    public TextView tvName;

    public MakerCourseViewHolder(View itemView) {
        super(itemView);
        itemLayout=itemView.findViewById(R.id.itemLayout);
        tvName=itemView.findViewById(R.id.item_name);
        img=itemView.findViewById(R.id.item_img);
    }

    @Override
    public void onBindViewHolder(MakerCourseMenuInfo info, final int position, final MultiTypeAdapter adapter) {
        // findViewById returns null for ids missing from the inflated layout, and these checks
        // guard against that; without itemLayout, the row gets no item listener.
        if (itemLayout!=null){
            adapter.addItemListener(itemLayout,position,info);
        }

        if (tvName!=null){
            tvName.setText(info.getName());
        }
        if (img!=null){
            ImageUtils.loadImage(adapter.getContext(),info.getIcon_url(),img);
        }
    }
}
