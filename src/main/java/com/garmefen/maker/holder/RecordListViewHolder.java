/*
 * Binds a RecordInfo to one record row, showing its content text and passing both the row
 * container and the delete image to the adapter's item listener with the same position and bean.
 */
package com.garmefen.maker.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garmefen.maker.R;
import com.garmefen.maker.adapter.MultiTypeAdapter;
import com.garmefen.maker.entity.RecordInfo;

public class RecordListViewHolder extends BaseViewHolder<RecordInfo> {

    public ImageView imgDelete;
    public TextView tvName;
    public RelativeLayout container;

    public RecordListViewHolder(View itemView) {
        super(itemView);
        imgDelete = (ImageView) itemView.findViewById(R.id.imgDelete);
        tvName = (TextView) itemView.findViewById(R.id.tvName);
        container = (RelativeLayout) itemView.findViewById(R.id.container);
    }

    @Override
    public void onBindViewHolder(RecordInfo bean, int position, MultiTypeAdapter adapter) {
        adapter.addItemListener(container, position, bean);
        // The delete image is registered as its own view, in addition to the container, with the
        // same position and bean.
        adapter.addItemListener(imgDelete, position, bean);
        tvName.setText(bean.getContent());
    }
}
