/*
 * Shows one simulation record fetched by id. onCreate lays out and injects the views, initView
 * reads the "value" extra and asks the presenter for the detail, and the presenter calls back into
 * bindData to fill the header fields and two matching evaluation sections. Each section is shown
 * only when its flag equals "1". Inside a section, the tag row and the free-text comment are
 * hidden separately when their strings are empty. The loaded record is kept in mInfo so that a tap
 * on the job name can open that job's detail.
 */
package com.garmefen.maker.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.garmefen.maker.R;
import com.garmefen.maker.entity.SimulateRecordInfo;
import com.garmefen.maker.presenter.SimulateRecordPresenter;
import com.garmefen.maker.view.ISimulationRecordView;

import java.util.List;

public class SimulationDetailActivity extends BaseActivity<ISimulationRecordView, SimulateRecordPresenter> implements ISimulationRecordView {

    @ViewInject(R.id.tvCompanyName)
    private TextView tvCompanyName;
    @ViewInject(R.id.tvMeetDuration)
    private TextView tvMeetDuration;
    @ViewInject(R.id.tvMeetDate)
    private TextView tvMeetDate;
    @ViewInject(R.id.tvJobName)
    private TextView tvJobName;
    @ViewInject(R.id.tvExperience)
    private TextView tvExperience;
    @ViewInject(R.id.tvEducation)
    private TextView tvEducation;
    @ViewInject(R.id.tvJobType)
    private TextView tvJobType;
    @ViewInject(R.id.layoutStudentComment)
    private LinearLayout layoutStudentComment;
    @ViewInject(R.id.rbStudent)
    private RatingBar rbStudent;
    @ViewInject(R.id.tvPointStudent)
    private TextView tvPointStudent;
    @ViewInject(R.id.layoutTagStudent)
    private FlexboxLayout layoutTagStudent;
    @ViewInject(R.id.tvCommentStudent)
    private TextView tvCommentStudent;
    @ViewInject(R.id.layoutEnterpriseComment)
    private LinearLayout layoutEnterpriseComment;
    @ViewInject(R.id.rbEnterprise)
    private RatingBar rbEnterprise;
    @ViewInject(R.id.tvPointEnterprise)
    private TextView tvPointEnterprise;
    @ViewInject(R.id.layoutTagEnterprise)
    private FlexboxLayout layoutTagEnterprise;
    @ViewInject(R.id.tvCommentEnterprise)
    private TextView tvCommentEnterprise;

    /**
     * Record from the last bindData call; it stays null until the presenter responds, and the
     * job-name click depends on that.
     */
    private SimulateRecordInfo mInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simulation_detail);
        // Injection must come after setContentView so the annotated fields resolve against this
        // layout, and before initView, which uses them.
        ViewUtils.inject(this);
        initView();
    }

    private void initView() {
        initTitle("演练记录");
        initBackClick(R.id.NO_RES, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Bundle mBundle = getIntent().getExtras();
        // With no extras at all, the screen stays open and no request is made; only a present but
        // empty or null id closes it with a toast.
        if (mBundle != null) {
            String id = mBundle.getString("value");
            if (!TextUtils.isEmpty(id)) {
                presenter.getSimulateRecordDetail(id);
            } else {
                showToast("You must pass a not null id");
                finish();
            }
        }
    }

    @OnClick(R.id.tvJobName)
    public void onClick(View view) {
        // Ignores taps that arrive before the detail has loaded.
        if (mInfo == null) {
            return;
        }

        Bundle mBundle = new Bundle();
        // Passes the job id under the same "value" key this screen reads its own id from.
        mBundle.putString("value", mInfo.getJob_id());
        openActivity(JobDetailActivity.class, mBundle, false);
    }

    @Override
    protected SimulateRecordPresenter initPresenter() {
        return new SimulateRecordPresenter();
    }

    @Override
    public void bindDataList(List<SimulateRecordInfo> dataList) {

    }

    @Override
    public void bindData(SimulateRecordInfo detailInfo) {
        mInfo = detailInfo;
        tvCompanyName.setText(detailInfo.getCompany_name());
        tvJobName.setText(detailInfo.getJob_name());
        tvExperience.setText(detailInfo.getJob_experience_cn());
        tvEducation.setText(detailInfo.getJob_education_cn());
        tvJobType.setText(detailInfo.getJob_nature_cn());
        tvMeetDate.setText(detailInfo.getCreate_time());
        tvMeetDuration.setText(detailInfo.getDuration());

        // The flag is compared as a string, so getIs_evaluate must not return null; any value
        // other than "1" hides the whole student section.
        if (detailInfo.getIs_evaluate().equals("1")) {
            layoutStudentComment.setVisibility(View.VISIBLE);
            // The star value must be a numeric string, since it is parsed as a float for the
            // rating bar and also shown as-is with the score suffix; for example "4.5" gives a
            // 4.5-star bar and the text "4.5分".
            rbStudent.setRating(Float.parseFloat(detailInfo.getStar()));
            tvPointStudent.setText(detailInfo.getStar() + "分");

            if (!TextUtils.isEmpty(detailInfo.getEvaluate())) {
                layoutTagStudent.setVisibility(View.VISIBLE);

                // Tags are separated by slashes. "A/B" gives two chips; split drops trailing empty
                // strings, so "A/B/" also gives two, while "A//B" gives an empty chip in the
                // middle.
                String[] tagList = detailInfo.getEvaluate().split("/");
                for (int i = 0; i < tagList.length; i++) {
                    // Inflating with the parent but with attachToRoot false gives the chip the
                    // FlexboxLayout's layout params; the chip is then added explicitly.
                    View view = getLayoutInflater().inflate(R.layout.layout_tag_comment, layoutTagStudent, false);
                    TextView tvName = view.findViewById(R.id.tvName);
                    tvName.setText(tagList[i]);
                    layoutTagStudent.addView(view);
                }
            } else {
                layoutTagStudent.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(detailInfo.getCustom_evaluate())) {
                tvCommentStudent.setVisibility(View.VISIBLE);
                tvCommentStudent.setText("评价：" + detailInfo.getCustom_evaluate());
            } else {
                tvCommentStudent.setVisibility(View.GONE);
            }
        } else {
            layoutStudentComment.setVisibility(View.GONE);
        }

        // Repeats the student section logic using the company-side fields and views.
        if (detailInfo.getIs_evaluate_company().equals("1")) {
            layoutEnterpriseComment.setVisibility(View.VISIBLE);
            rbEnterprise.setRating(Float.parseFloat(detailInfo.getCompany_star()));
            tvPointEnterprise.setText(detailInfo.getCompany_star() + "分");

            if (!TextUtils.isEmpty(detailInfo.getCompany_evaluate())) {
                layoutTagEnterprise.setVisibility(View.VISIBLE);

                String[] tagList = detailInfo.getCompany_evaluate().split("/");
                for (int i = 0; i < tagList.length; i++) {
                    View view = getLayoutInflater().inflate(R.layout.layout_tag_comment, layoutTagEnterprise, false);
                    TextView tvName = view.findViewById(R.id.tvName);
                    tvName.setText(tagList[i]);
                    layoutTagEnterprise.addView(view);
                }
            } else {
                layoutTagEnterprise.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(detailInfo.getCompany_custom_evaluate())) {
                tvCommentEnterprise.setVisibility(View.VISIBLE);
                tvCommentEnterprise.setText("评价：" + detailInfo.getCompany_custom_evaluate());
            } else {
                tvCommentEnterprise.setVisibility(View.GONE);
            }
        } else {
            layoutEnterpriseComment.setVisibility(View.GONE);
        }
    }
}
