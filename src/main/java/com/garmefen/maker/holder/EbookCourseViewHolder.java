/*
 * Binds one EbookItemInfo.ListBean as an e-book course card. It loads the cover through
 * ImageUtils, fills the name and the course-type tag, and then formats credit, integral, page,
 * study-hour and already-earned values with fixed labels. The whole card goes to the adapter's
 * addItemListener first, together with its position and data.
 */
package com.garmefen.maker.holder;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmefen.maker.R;
import com.garmefen.maker.adapter.MultiTypeAdapter;
import com.garmefen.maker.entity.EbookItemInfo;
import com.garmefen.maker.utils.ImageUtils;

public class EbookCourseViewHolder extends BaseViewHolder<EbookItemInfo.ListBean> {

    /**
     * Each field name matches its layout id one for one, which keeps the constructor lookups easy
     * to check.
     */
    public ConstraintLayout cl_ebook_course_parent;
    public ImageView iv_ebook;
    public TextView tv_ebook_name, tv_tag_course_type, tv_ebook_page, tv_tag_course_score, tv_tag_course_integral, tv_course_time,
            tv_has_course_integral, tv_has_course_score;

    public EbookCourseViewHolder(View itemView) {
        super(itemView);
        cl_ebook_course_parent = (ConstraintLayout) itemView.findViewById(R.id.cl_ebook_course_parent);
        iv_ebook = (ImageView) itemView.findViewById(R.id.iv_ebook);
        tv_ebook_name = (TextView) itemView.findViewById(R.id.tv_ebook_name);
        tv_tag_course_type = (TextView) itemView.findViewById(R.id.tv_tag_course_type);
        tv_tag_course_score = (TextView) itemView.findViewById(R.id.tv_tag_course_score);
        tv_tag_course_integral = (TextView) itemView.findViewById(R.id.tv_tag_course_integral);
        tv_ebook_page = (TextView) itemView.findViewById(R.id.tv_ebook_page);
        tv_course_time = (TextView) itemView.findViewById(R.id.tv_course_time);
        tv_has_course_integral = (TextView) itemView.findViewById(R.id.tv_has_course_integral);
        tv_has_course_score = (TextView) itemView.findViewById(R.id.tv_has_course_score);
    }

    @Override
    public void onBindViewHolder(EbookItemInfo.ListBean data, int position, MultiTypeAdapter adapter) {
        // Registered before any text is set, so even a failing image load or setText leaves the
        // card already wired.
        adapter.addItemListener(cl_ebook_course_parent, position, data);
        // 电子书封面
        ImageUtils.loadImage(adapter.getContext(), data.getCover_img(), iv_ebook);
        // 电子书名字
        tv_ebook_name.setText(data.getName());
        // 标签栏
        tv_tag_course_type.setText(data.getVc_name());
        // Each number gets a unit suffix. For example, an all-credit of 3 shows "3学分" (credits)
        // and an all-integral of 10 shows "10积分" (points).
        tv_tag_course_score.setText(data.getAll_credit() + "学分");
        tv_tag_course_integral.setText(data.getAll_integral() + "积分");

        // 电子书页数
        tv_ebook_page.setText("共" + data.getPage_nums() + "页");
        // 电子书学习时间
        tv_course_time.setText("共" + data.getStudy_hour() + "学时");
        // 已获积分
        tv_has_course_integral.setText("已获积分：" + data.getAlready_get_integral());
        // 已获学分
        tv_has_course_score.setText("已获学分：" + data.getAlready_get_credit());
    }
}
