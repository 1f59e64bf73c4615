/*
 * Caches the views of one collected-job row: logo, job and company details, salary, time, delivery
 * and online-video labels, status text, checkbox and row layout. Like the other plain holders it
 * has no bind method, so an adapter fills every field.
 */
package com.garmefen.maker.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmefen.maker.R;
import com.garmefen.maker.view.RoundedImageView;

public class CollectJobViewHolder extends RecyclerView.ViewHolder {


    public RoundedImageView imgLogo;
    /**
     * Eleven labels share this one declaration. tvOnlineVideo is looked up through
     * R.id.tv_online_video, the only id in this holder that does not match its field name.
     */
    public TextView tvJobName, tvLocation, tvEducation, tvJobExperience, tvJobType, tvCompanyName, tvSize, tvMoney, tvTime, tvDeliverstatus,tvOnlineVideo;
    public CheckBox checkboxState;
    public LinearLayout itemLayout;
    /**
     * tvStatus is declared apart from the other labels, but the constructor looks it up the same
     * way.
     */
    public TextView tvStatus;

    public CollectJobViewHolder(View itemView) {
        super(itemView);
        // imgLogo is cast to the custom RoundedImageView, so the layout must declare that type at
        // this id or a ClassCastException is thrown.
        imgLogo = (RoundedImageView) itemView.findViewById(R.id.imgLogo);
        tvJobName = (TextView) itemView.findViewById(R.id.tvJobName);
        tvLocation = (TextView) itemView.findViewById(R.id.tvLocation);
        tvEducation = (TextView) itemView.findViewById(R.id.tvEducation);
        tvJobExperience = (TextView) itemView.findViewById(R.id.tvJobExperience);
        tvJobType = (TextView) itemView.findViewById(R.id.tvJobType);
        tvCompanyName = (TextView) itemView.findViewById(R.id.tvCompanyName);
        tvSize = (TextView) itemView.findViewById(R.id.tvSize);
        tvMoney = (TextView) itemView.findViewById(R.id.tvMoney);
        tvTime = (TextView) itemView.findViewById(R.id.tvTime);
        itemLayout = (LinearLayout) itemView.findViewById(R.id.itemLayout);
        checkboxState = (CheckBox) itemView.findViewById(R.id.checkboxState);
        tvDeliverstatus = (TextView) itemView.findViewById(R.id.tvDeliverstatus);
        tvStatus = (TextView) itemView.findViewById(R.id.tvStatus);
        tvOnlineVideo = (TextView) itemView.findViewById(R.id.tv_online_video);
    }
}
