/*
 * Shows CompanyInfo entries as rows with name, address, industry, company size and a logo loaded
 * through ImageUtils, with clicks handled on the row container.
 */
package com.garmefen.maker.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.garmefen.maker.R;
import com.garmefen.maker.entity.CompanyInfo;
import com.garmefen.maker.holder.PartnerEnterpriseViewHolder;
import com.garmefen.maker.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class PartnerEnterpriseAdapter extends BaseRecyclerAdapter {

    private List<CompanyInfo> dataList;

    /**
     * A null list becomes an empty one; a given list is kept by reference, so later changes to it
     * show after a notify.
     */
    public PartnerEnterpriseAdapter(Context context, List<CompanyInfo> dataList) {
        super(context);
        if (dataList == null) {
            this.dataList = new ArrayList<>();
        } else {
            this.dataList = dataList;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.listview_item_partner_enterprise, parent, false);
        PartnerEnterpriseViewHolder holder = new PartnerEnterpriseViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindInfo(position, (PartnerEnterpriseViewHolder) holder, dataList.get(position));
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * info and holder.container must be non-null, since both are used here without checks.
     */
    private void bindInfo(int position, PartnerEnterpriseViewHolder holder, CompanyInfo info) {
        addItemListener(holder.container, position, info);
        holder.tvName.setText(info.getCompany_name());
        holder.tvAddresss.setText(info.getCompany_fulladdress());
        holder.tvIndustry.setText(info.getTc_name());
        holder.tvSize.setText(info.getCompany_scale_cn());
        ImageUtils.loadImage(context,info.getCompany_logo(),holder.imgLogo);
    }

}
