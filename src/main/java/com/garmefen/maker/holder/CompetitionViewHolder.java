/*
 * Binds one CompetitionListInfo card: cover, title, sponsor, date range, project count, type and
 * sign-up deadline. It then sets an ended or ongoing tag from getIs_end, and an action button
 * whose text, enabled state and background follow the status code. The whole card is always passed
 * to addItemListener. The button is passed as well, but only when a status exists, so the adapter
 * receives both views.
 */
package com.garmefen.maker.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmefen.maker.R;
import com.garmefen.maker.adapter.MultiTypeAdapter;
import com.garmefen.maker.entity.CompetitionListInfo;
import com.garmefen.maker.utils.ImageUtils;

public class CompetitionViewHolder extends BaseViewHolder<CompetitionListInfo> {

    public ImageView imgLogo;
    public TextView tvName, tvStatus, tvSponsor, tvTime, tvType/*类型*/, tvJoinNum/*已有项目*/, tvJoinEndTime, btnStatus;
    public LinearLayout itemLayout;

    public CompetitionViewHolder(View itemView) {
        super(itemView);

        imgLogo = (ImageView) itemView.findViewById(R.id.imgLogo);
        tvName = (TextView) itemView.findViewById(R.id.tvName);
        tvStatus = (TextView) itemView.findViewById(R.id.tvStatus);
        tvSponsor = (TextView) itemView.findViewById(R.id.tvSponsor);
        tvTime = (TextView) itemView.findViewById(R.id.tvTime);
        tvType = (TextView) itemView.findViewById(R.id.tvType);
        tvJoinNum = (TextView) itemView.findViewById(R.id.tvJoinNum);
        tvJoinEndTime = (TextView) itemView.findViewById(R.id.tvJoinEndTime);
        itemLayout = (LinearLayout) itemView.findViewById(R.id.itemLayout);
        btnStatus = (TextView) itemView.findViewById(R.id.btnStatus);
    }


    @Override
    public void onBindViewHolder(CompetitionListInfo data, int position, MultiTypeAdapter adapter) {
        adapter.addItemListener(itemLayout, position, data);
        ImageUtils.loadImage(adapter.getContext(), data.getCc_cover(), imgLogo);
        tvName.setText(data.getCc_title());
        tvSponsor.setText("主办方：" + data.getSchool_name());
        // The start and end times are joined with 至 ("to"). If either value is null, it is
        // concatenated as the text "null".
        tvTime.setText("比赛时间：" + data.getCc_start_time() + "至" + data.getCc_end_time());
        tvJoinNum.setText("已有项目：" + data.getApply_num());
        // Type code "1" reads as the startup league, and any other value reads as the campus
        // contest. getCc_type must not be null, because equals is called on it.
        tvType.setText("比赛类型：" + (data.getCc_type().equals("1") ? "创业联赛" : "校内大赛"));
        tvJoinEndTime.setText("报名截止于" + data.getCc_reg_end_time());

        // Only the value 1 counts as ended. Every other value shows the ongoing text with the blue
        // tag.
        if (data.getIs_end() == 1) {
            tvStatus.setText("已结束");
            tvStatus.setBackgroundResource(R.drawable.btn_oval_disable);
        } else {
            tvStatus.setText("进行中");
            tvStatus.setBackgroundResource(R.drawable.shape_tag_angle_blue);
        }

        // With no status the button becomes INVISIBLE, which keeps its space so the card layout
        // does not shift, and it gets no listener.
        if (TextUtils.isEmpty(data.getStatus())) {
            btnStatus.setVisibility(View.INVISIBLE);
        } else {
            btnStatus.setVisibility(View.VISIBLE);
            adapter.addItemListener(btnStatus, position, data);

            // Codes 1 (sign-up closed) and 2 (signed up) disable the button with the disabled
            // background. Code 3 enables sign-up and code 4 enables voting with the orange
            // selector. Any other non-empty code leaves the text, enabled state and background as
            // the recycled holder last set them.
            if (data.getStatus().equals("1") || data.getStatus().equals("2")) {
                if (data.getStatus().equals("1")) {
                    btnStatus.setText("报名结束");
                } else {
                    btnStatus.setText("已报名");
                }
                btnStatus.setEnabled(false);
                btnStatus.setBackgroundResource(R.drawable.login_btn_disable);
            } else if (data.getStatus().equals("3")) {
                btnStatus.setText("报名参赛");
                btnStatus.setEnabled(true);
                btnStatus.setBackgroundResource(R.drawable.login_btn_selector);
            } else if (data.getStatus().equals("4")) {
                btnStatus.setText("投票");
                btnStatus.setEnabled(true);
                btnStatus.setBackgroundResource(R.drawable.login_btn_selector_orange);
            }
        }
    }
}
