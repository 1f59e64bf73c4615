/*
 * Caches the container and four text views of one sign-in row, looked up once when the holder is
 * built; it sets no values itself.
 */
package com.garmefen.maker.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmefen.maker.R;

public class SignInListViewHolder extends RecyclerView.ViewHolder {

    public LinearLayout container;
    public TextView tvClassName,tvName,tvTime,tvClassRoom;

    public SignInListViewHolder(View itemView) {
        super(itemView);
        container = (LinearLayout) itemView.findViewById(R.id.container);
        // Field names and ids differ here: tvName reads tv_course_isd and tvClassRoom reads
        // tv_site_isd, so match by id when changing the layout.
        tvClassName = (TextView) itemView.findViewById(R.id.tv_classname_isd);
        tvClassRoom = (TextView) itemView.findViewById(R.id.tv_site_isd);
        tvName = (TextView) itemView.findViewById(R.id.tv_course_isd);
        tvTime = (TextView) itemView.findViewById(R.id.tv_time_isd);
    }
}
