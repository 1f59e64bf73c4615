/*
 * Binds a TagInfo to one tag item by handing the container to the adapter's item listener, showing
 * the tag name and setting the container's selected state from the bean's select flag.
 */
package com.garmefen.maker.holder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garmefen.maker.R;
import com.garmefen.maker.adapter.MultiTypeAdapter;
import com.garmefen.maker.entity.TagInfo;

public class TagInfoViewHolder extends BaseViewHolder<TagInfo> {

    public RelativeLayout container;
    public TextView tvName;

    public TagInfoViewHolder(View itemView) {
        super(itemView);
        container = (RelativeLayout) itemView.findViewById(R.id.container);
        tvName = (TextView) itemView.findViewById(R.id.tvName);
    }

    @Override
    public void onBindViewHolder(TagInfo bean, int position, MultiTypeAdapter adapter) {
        adapter.addItemListener(container, position, bean);
        tvName.setText(bean.getTag_name());
        // Both branches are needed so a recycled container is cleared when the new tag is not
        // selected.
        if (bean.isSelect()){
            container.setSelected(true);
        }else {
            container.setSelected(false);
        }
    }
}
