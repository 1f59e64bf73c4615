/*
 * Binds a course progress row. It loads the cover, hands the row to the adapter's item listener
 * and sets the name, then picks one of six layouts by app_status. Status 4 shows only the start
 * button. Every other handled status shows the circular progress bar and the bottom area, with
 * either the completed panel (status 1) or the unfinished panel and its two lines of theory and
 * practice text. Each case sets every visibility it relies on because the holder is recycled, and
 * a status outside 0 to 5 changes nothing, leaving the previous row's state.
 */
package com.garmefen.maker.holder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmefen.maker.R;
import com.garmefen.maker.adapter.MultiTypeAdapter;
import com.garmefen.maker.entity.CourseListInfo;
import com.garmefen.maker.utils.ImageUtils;
import com.garmefen.maker.view.CircleProgressBarView;

public class MyCourseViewHolder extends BaseViewHolder<CourseListInfo.ListBean> {
    public LinearLayout itemLayout;
    public ImageView iv; // 课程ico
    public TextView tvTitle; // 标题
    public TextView tvBtnStart; // 进入课堂
    public CircleProgressBarView cpbv; // 圆圈进度条
    public FrameLayout flBottom; // 进度是否完成显示的区域
    public LinearLayout llBottomComplete; // 已经完成
    public TextView tvBottomComplete; // 完成文字
    public LinearLayout llBottomUnfinished; // 未完成
    public TextView tvBottomUnfinished,tvBottomUnfinishedCredit; // 未完成文字

    public MyCourseViewHolder(View itemView) {
        super(itemView);
        itemLayout = (LinearLayout) itemView.findViewById(R.id.itemLayout);
        iv = (ImageView) itemView.findViewById(R.id.iv_img_imc);
        tvTitle = (TextView) itemView.findViewById(R.id.tv_title_imc);
        tvBtnStart = (TextView) itemView.findViewById(R.id.tvbtn_start_imc);
        cpbv = (CircleProgressBarView) itemView.findViewById(R.id.cpbv_imc);
        flBottom = (FrameLayout) itemView.findViewById(R.id.fl_bottom_imc);
        llBottomComplete = (LinearLayout) itemView.findViewById(R.id.ll_bottom_complete_imc);
        tvBottomComplete = (TextView) itemView.findViewById(R.id.tv_bottom_complete_imc);
        llBottomUnfinished = (LinearLayout) itemView.findViewById(R.id.ll_bottom_unfinished_imc);
        tvBottomUnfinished = (TextView) itemView.findViewById(R.id.tv_bottom_unfinished_imc);
        tvBottomUnfinishedCredit = (TextView) itemView.findViewById(R.id.tv_bottom_unfinished_credit_imc);
    }

    @Override
    public void onBindViewHolder(CourseListInfo.ListBean info, int position, MultiTypeAdapter adapter) {
        //课程ico
        ImageUtils.loadImage(adapter.getContext(),info.getVce_cover(), iv);

        adapter.addItemListener(itemLayout,position,info);

        //标题
        tvTitle.setText(info.getVce_name());

        switch (info.getApp_status()){
            case 0:
                cpbv.setVisibility(View.VISIBLE);
                tvBtnStart.setVisibility(View.GONE);
                flBottom.setVisibility(View.VISIBLE);
                llBottomComplete.setVisibility(View.GONE);
                llBottomUnfinished.setVisibility(View.VISIBLE);
                // Status 0 shows the theory credits earned with practice still pending, and the
                // ring shows the theory degree.
                tvBottomUnfinished.setText("理论：获得"+info.getTheory_score()+"学分");
                tvBottomUnfinishedCredit.setText("实践：待完成");
                //改变圆图内的数据
                cpbv.updateProgress(info.getTheory_degree());
                break;
            case 1:
                cpbv.setVisibility(View.VISIBLE);
                tvBtnStart.setVisibility(View.GONE);
                flBottom.setVisibility(View.VISIBLE);
                llBottomComplete.setVisibility(View.VISIBLE);
                llBottomUnfinished.setVisibility(View.GONE);
                String s=null;
                // Only a study_score_type of "1" gives university credits; null or any other value
                // gives maker credits.
                if("1".equals(info.getStudy_score_type())){//1为高校，2创客
                    s="高校学分";
                }else{
                    s="创客学分";
                }
                // Both scores are parsed as doubles and summed, so "2.5" and "1" give 3.5, shown
                // as "获得3.5个高校学分" when the type is "1". A null or non-numeric score makes
                // parseDouble throw.
                tvBottomComplete.setText("获得"+(Double.parseDouble(info.getTheory_score())+ Double.parseDouble(info.getPractice_score()))+"个"+s);
                //改变圆图内的数据
                cpbv.updateProgress(info.getTheory_degree());
                break;
            case 2:
                cpbv.setVisibility(View.VISIBLE);
                tvBtnStart.setVisibility(View.GONE);
                flBottom.setVisibility(View.VISIBLE);
                llBottomComplete.setVisibility(View.GONE);
                llBottomUnfinished.setVisibility(View.VISIBLE);
                // Status 2 shows lesson-hour progress as obtained over total plus the theory
                // degree, so 3 of 10 hours reads 3/10, and practice is marked complete.
                tvBottomUnfinished.setText("理论：已完成"+info.getObtain_class_hour()+"/"+info.getVce_lesson()+"课时，"+info.getTheory_degree());
                tvBottomUnfinishedCredit.setText("实践：完成");
                //改变圆图内的数据
                cpbv.updateProgress(info.getTheory_degree());
                break;
            case 3:
                cpbv.setVisibility(View.VISIBLE);
                tvBtnStart.setVisibility(View.GONE);
                flBottom.setVisibility(View.VISIBLE);
                llBottomComplete.setVisibility(View.GONE);
                llBottomUnfinished.setVisibility(View.VISIBLE);
                // Status 3 shows the same hour line as status 2, but with practice still pending.
                tvBottomUnfinished.setText("理论：已完成"+info.getObtain_class_hour()+"/"+info.getVce_lesson()+"课时，"+info.getTheory_degree());
                tvBottomUnfinishedCredit.setText("实践：待完成");
                //改变圆图内的数据
                cpbv.updateProgress(info.getTheory_degree());
                break;
            case 4:
                cpbv.setVisibility(View.GONE);
                tvBtnStart.setVisibility(View.VISIBLE);
                // Hiding flBottom hides both bottom panels, so their own visibility is left
                // untouched here.
                flBottom.setVisibility(View.GONE);
                break;
            case 5:
                cpbv.setVisibility(View.VISIBLE);
                tvBtnStart.setVisibility(View.GONE);
                flBottom.setVisibility(View.VISIBLE);
                llBottomComplete.setVisibility(View.GONE);
                llBottomUnfinished.setVisibility(View.VISIBLE);
                tvBottomUnfinished.setText("理论：获得"+info.getTheory_score()+"学分");
                tvBottomUnfinishedCredit.setText("实践：获得"+info.getPractice_score()+"学分");
                //改变圆图内的数据
                cpbv.updateProgress("100");
                break;
        }
    }
}
