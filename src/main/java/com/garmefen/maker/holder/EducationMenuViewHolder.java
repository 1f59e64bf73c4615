/*
 * Sizes and binds one VideoMenuInfo menu entry. The constructor fixes each item's width to a
 * quarter of the screen width after subtracting 30dp. Binding shows the entry's name with either a
 * bundled icon or the entry's own icon loaded through ImageUtils.
 */
package com.garmefen.maker.holder;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmefen.maker.R;
import com.garmefen.maker.adapter.MultiTypeAdapter;
import com.garmefen.maker.entity.VideoMenuInfo;
import com.garmefen.maker.utils.ImageUtils;

public class EducationMenuViewHolder extends BaseViewHolder<VideoMenuInfo> {


    public TextView itemName;
    public ImageView itemImg;
    public ConstraintLayout itemLayout;


    public EducationMenuViewHolder(View itemView) {
        super(itemView);
        // The cast assumes the item was inflated with RecyclerView layout params. If
        // getLayoutParams returns null, setting the width throws.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        int size = 30;
        // Width is (screen width in pixels − 30dp in pixels) / 4, using integer division. For
        // example, a 1080px screen at density 3 gives (1080 − 90) / 4 = 247px per item.
        params.width = (itemView.getContext().getResources().getDisplayMetrics().widthPixels - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, itemView.getContext().getResources().getDisplayMetrics())) / 4;
        itemView.setLayoutParams(params);
        itemLayout = (ConstraintLayout) itemView.findViewById(R.id.itemLayout);
        itemName = (TextView) itemView.findViewById(R.id.item_name);
        itemImg = (ImageView) itemView.findViewById(R.id.item_img);
    }

    @Override
    public void onBindViewHolder(VideoMenuInfo data, int position, MultiTypeAdapter adapter) {
        adapter.addItemListener(itemLayout, position, data);
        // The entry whose name equals the string resource course_prefecture gets the bundled
        // ic_selfdescription icon, and every other entry loads its own vc_icon. The name text is
        // set the same way in both branches.
        if (itemLayout.getContext().getResources().getString(R.string.course_prefecture).equals(data.getVc_name())) {
            itemName.setText(data.getVc_name());
            ImageUtils.loadImage(adapter.getContext(), R.mipmap.ic_selfdescription, itemImg);
        } else {
            itemName.setText(data.getVc_name());
            ImageUtils.loadImage(adapter.getContext(), data.getVc_icon(), itemImg);
        }
    }
}
