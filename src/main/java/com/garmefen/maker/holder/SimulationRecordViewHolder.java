/*
 * Binds a SimulateRecordInfo to one simulated-interview record row. Job name, city, education,
 * experience, wage, company and add-time texts come from the bean, the company logo is loaded
 * through ImageUtils, and the job name's selected state follows the bean. The interview date and
 * duration are shown after fixed labels, and the whole row is handed to the adapter's item
 * listener with its position and bean.
 */
package com.garmefen.maker.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmefen.maker.R;
import com.garmefen.maker.adapter.MultiTypeAdapter;
import com.garmefen.maker.entity.SimulateRecordInfo;
import com.garmefen.maker.utils.ImageUtils;
import com.garmefen.maker.view.RoundedImageView;

public class SimulationRecordViewHolder extends BaseViewHolder<SimulateRecordInfo> {

    public RoundedImageView imgLogo;
    public TextView tvJobName;
    public TextView tvLocation;
    public TextView tvEducation;
    public TextView tvJobExperience;
    public TextView tvCompanyName;
    public TextView tvMoney;
    public TextView tvTime;
    public LinearLayout itemLayout;

    /**
     * These two views show the interview date and duration and are filled at the end of each bind.
     */
    public TextView tvMeetDate;
    public TextView tvMeetDuration;

    public SimulationRecordViewHolder(View itemView) {
        super(itemView);
        imgLogo = (RoundedImageView) itemView.findViewById(R.id.imgLogo);
        tvJobName = (TextView) itemView.findViewById(R.id.tvJobName);
        tvLocation = (TextView) itemView.findViewById(R.id.tvLocation);
        tvEducation = (TextView) itemView.findViewById(R.id.tvEducation);
        tvJobExperience = (TextView) itemView.findViewById(R.id.tvJobExperience);
        tvCompanyName = (TextView) itemView.findViewById(R.id.tvCompanyName);
        tvMoney = (TextView) itemView.findViewById(R.id.tvMoney);
        tvTime = (TextView) itemView.findViewById(R.id.tvTime);
        itemLayout = (LinearLayout) itemView.findViewById(R.id.itemLayout);

        tvMeetDate = (TextView) itemView.findViewById(R.id.tvMeetDate);
        tvMeetDuration = (TextView) itemView.findViewById(R.id.tvMeetDuration);
    }

    @Override
    public void onBindViewHolder(SimulateRecordInfo bean, int position, MultiTypeAdapter adapter) {
        adapter.addItemListener(itemLayout, position, bean);
        tvJobName.setText(bean.getJob_name());
        tvLocation.setText(bean.getJob_city_cn());
        // TextUtils.isEmpty is true for null and for an empty string, and either way the view gets
        // an empty string; the same guard is used for wage, company name and add time, while city
        // and experience are passed straight through.
        tvEducation.setText((TextUtils.isEmpty(bean.getJob_education_cn()) ? "" : bean.getJob_education_cn()));
        tvJobExperience.setText(bean.getJob_experience_cn());
        tvMoney.setText(TextUtils.isEmpty(bean.getJob_wage_cn()) ? "" : bean.getJob_wage_cn());
        tvCompanyName.setText(TextUtils.isEmpty(bean.getCompany_name()) ? "" : bean.getCompany_name());
        tvTime.setText(TextUtils.isEmpty(bean.getJob_addtime()) ? "" : bean.getJob_addtime());
        ImageUtils.loadImage(adapter.getContext(), bean.getCompany_logo(), imgLogo);
        // Set on every bind from the bean's select flag, so a recycled holder does not keep
        // another record's selected state.
        tvJobName.setSelected(bean.isSelect());

        //模拟面试日期与时长
        tvMeetDate.setText("面试日期："+bean.getCreate_time());
        tvMeetDuration.setText("面试时长："+bean.getDuration());
    }
}
