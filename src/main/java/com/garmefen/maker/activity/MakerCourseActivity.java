/*
 * Shows the user's points and credits and a grid of courses. onCreate asks MakerCoursePresenter
 * for the data, and bindData fills four totals and, when the course list is non-empty, a
 * four-column grid. Tapping a course opens its mobile URL in WebViewActivity, or shows a "course
 * in preparation" notice when the course has no URL.
 */
package com.garmefen.maker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garmefen.maker.R;
import com.garmefen.maker.adapter.MultiTypeAdapter;
import com.garmefen.maker.entity.MakerCourseInfo;
import com.garmefen.maker.entity.MakerCourseMenuInfo;
import com.garmefen.maker.interfaces.OnRecyclerClickListener;
import com.garmefen.maker.presenter.MakerCoursePresenter;
import com.garmefen.maker.view.IMakerCourseView;

/**
 * 创客课程
 */
public class MakerCourseActivity extends com.garmefen.maker.activity.BaseActivity<IMakerCourseView, MakerCoursePresenter> implements IMakerCourseView {

    @ViewInject(R.id.tvObtainedIntegral)
    private TextView tvObtainedIntegral;
    @ViewInject(R.id.tvObtainedCredit)
    private TextView tvObtainedCredit;
    @ViewInject(R.id.tvAvailableTotalIntegral)
    private TextView tvAvailableTotalIntegral;
    @ViewInject(R.id.tvAvailableTotalCredit)
    private TextView tvAvailableTotalCredit;
    @ViewInject(R.id.mRecyclerView)
    private RecyclerView mRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maker_course);
        ViewUtils.inject(this);
        initTitle("创课课程");
        initBackClick(R.id.NO_RES, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        presenter.getMakerCourseInfo();
    }


    @Override
    protected MakerCoursePresenter initPresenter() {
        return new MakerCoursePresenter();
    }

    @Override
    public void bindData(MakerCourseInfo makerCourseInfo) {
        // Appending "" gives setText a string whatever type the getter returns.
        tvObtainedIntegral.setText(makerCourseInfo.getObtained_integral()+"");
        tvObtainedCredit.setText(makerCourseInfo.getObtained_credit()+"");
        tvAvailableTotalIntegral.setText(makerCourseInfo.getAvailable_integral()+"");
        tvAvailableTotalCredit.setText(makerCourseInfo.getAvailable_credit()+"");
        // A null or empty list leaves the grid with no adapter, so only the totals appear.
        if(null != makerCourseInfo.getCourse_list() && !makerCourseInfo.getCourse_list().isEmpty()){
            MultiTypeAdapter mMultiTypeAdapter =  new MultiTypeAdapter(this,makerCourseInfo.getCourse_list());
            mRecyclerView.setAdapter(mMultiTypeAdapter);
            //设置布局管理器
            mRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));//第二个参数是列数
            mMultiTypeAdapter.setRecyclerViewClickListenter(new OnRecyclerClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The course is taken from the tapped view's tag rather than from the
                    // position; a view with no tag is ignored.
                    MakerCourseMenuInfo m = (MakerCourseMenuInfo) view.getTag();
                    if(null == m){
                        return;
                    }
                    if(TextUtils.isEmpty(m.getMobile_url())){
                        showOkAlertDialog(false, "温馨提示", "课程准备中...", "好的", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dismissOkAlertDialog();
                            }
                        });
                    }else{
                        // WebViewActivity receives the address under "URL" and the course name
                        // under "TITLE".
                        Intent intent = new Intent(MakerCourseActivity.this, WebViewActivity.class);
                        intent.putExtra("URL", m.getMobile_url());
                        intent.putExtra("TITLE", m.getName());
                        startActivity(intent);
                    }
                }

                @Override
                public void onItemLongClick(View view, int position) {

                }
            });
        }
    }
}
