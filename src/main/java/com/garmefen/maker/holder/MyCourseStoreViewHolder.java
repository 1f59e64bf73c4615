/*
 * Binds a stored course row. It loads the course image, hands the row to the adapter's item
 * listener, sets the name, and shows the start button only for courses whose study state is "0".
 */
package com.garmefen.maker.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmefen.maker.R;
import com.garmefen.maker.adapter.MultiTypeAdapter;
import com.garmefen.maker.entity.CourseStoreInfo;
import com.garmefen.maker.utils.ImageUtils;

public class MyCourseStoreViewHolder extends BaseViewHolder<CourseStoreInfo.CourseListBean>{
    public LinearLayout itemLayout;
    public ImageView iv; // 课程ico
    public TextView tvTitle; // 标题
    public TextView tvBtnStart; // 进入课堂

    public MyCourseStoreViewHolder(View itemView) {
        super(itemView);
        itemLayout = (LinearLayout) itemView.findViewById(R.id.itemLayout);
        iv = (ImageView) itemView.findViewById(R.id.iv_img_imc);
        tvTitle = (TextView) itemView.findViewById(R.id.tv_title_imc);
        tvBtnStart = (TextView) itemView.findViewById(R.id.tvbtn_start_imc);
    }

    @Override
    public void onBindViewHolder(CourseStoreInfo.CourseListBean info, int position, MultiTypeAdapter adapter) {
        //课程ico
        ImageUtils.loadImage(adapter.getContext(),info.getCourse_image(), iv);

        adapter.addItemListener(itemLayout,position,info);

        //标题
        tvTitle.setText(info.getName());

        // A switch on a String throws NullPointerException when study_state is null. Any value
        // other than "0", "1" or "2" leaves the button as the recycled row last had it.
        switch (info.getStudy_state()){
            case "0":
                //未开始的状态
                tvBtnStart.setVisibility(View.VISIBLE);
                break;
            // "1" falls through to "2", so both states hide the start button.
            case "1": //学习中的状态
            case "2":
                //已经学习完的状态
                tvBtnStart.setVisibility(View.GONE);
                break;
        }


    }
}
