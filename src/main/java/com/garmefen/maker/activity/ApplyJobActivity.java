/*
 * Lets the user create or edit a job-seeking intention covering work nature, places, positions,
 * industries and salary, then hands the result back to the calling screen. Nature and salary come
 * from tag lists cached in shared storage and are shown in a picker. Places, positions and
 * industries are chosen in separate list screens started for a result. onActivityResult joins
 * their ids into strings with a leading comma and their names with "、". When an existing
 * IntentionInfo arrives under "value", the labels are prefilled and any field the user leaves
 * unchanged falls back to the stored id. Save checks nature and salary, calls the presenter, and
 * successSubmit builds a new IntentionInfo that is returned with RESULT_OK.
 */
package com.garmefen.maker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.garmefen.maker.R;
import com.garmefen.maker.entity.AreaInfo;
import com.garmefen.maker.entity.IndustryInfo;
import com.garmefen.maker.entity.IntentionInfo;
import com.garmefen.maker.entity.JobListInfo;
import com.garmefen.maker.entity.TagInfo;
import com.garmefen.maker.presenter.ApplyJobPresenter;
import com.garmefen.maker.utils.ObjectUtil;
import com.garmefen.maker.view.ApplyJobView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 求职申请，，发布/修改
 */

public class ApplyJobActivity extends BaseActivity<ApplyJobView, ApplyJobPresenter> implements ApplyJobView {

    @ViewInject(R.id.tvNature)
    private TextView tvNature;
    @ViewInject(R.id.tvPlace)
    private TextView tvPlace;
    @ViewInject(R.id.tvPosition)
    private TextView tvPosition;
    @ViewInject(R.id.tvIndustry)
    private TextView tvIndustry;
    @ViewInject(R.id.tvSalary)
    private TextView tvSalary;

    /**
     * Intention being edited, or null when creating. onActivityResult writes new place, position
     * and industry choices back into it, so later picker launches and successSubmit see them.
     */
    private IntentionInfo mIntentionInfo;
    /**
     * Both tag lists are reloaded from shared storage at the start of every onClick, not once at
     * creation.
     */
    private List<TagInfo> listSalary;
    private List<TagInfo> listJobType;

    /**
     * Chosen job ids in the form ",4,9". It is null before any result and "" after a result with
     * nothing selected; getPosition strips the leading comma.
     */
    private String listResultJobId;

    private String listResultAreaId;

    private String listResultIndustryId;
    /**
     * Tag id of the picked nature, null until the picker is used, even in edit mode.
     */
    private String natureId;
    private String salaryId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_job);
        // Injection must come after setContentView so the annotated fields resolve, and before
        // initView, which reads them.
        ViewUtils.inject(this);
        initView();
    }

    @Override
    protected ApplyJobPresenter initPresenter() {
        return new ApplyJobPresenter();
    }

    private void initView() {
        initTitle("求职意向");
        initBackClick(R.id.NO_RES, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Only the nature and salary labels are required; place, position and industry may be left
        // blank.
        initMenuClick(R.id.NO_ICON, "", null, 0, "保存", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(tvNature.getText().toString().trim())) {
                    showToast("请选择您的工作性质");
                } else if (TextUtils.isEmpty(tvSalary.getText().toString().trim())) {
                    showToast("请选择您的薪资要求");
                } else {
                    // In edit mode each getter that returns "" falls back to the stored id. For
                    // example, stored nature "3" with no new pick sends "3", because natureId is
                    // still null.
                    if (mIntentionInfo != null) {
                        presenter.submitApplyJob(TextUtils.isEmpty(getNature()) ? mIntentionInfo.getIntention_nature() : getNature()
                                , TextUtils.isEmpty(getPlace()) ? mIntentionInfo.getIntention_city() : getPlace()
                                , TextUtils.isEmpty(getPosition()) ? mIntentionInfo.getIntention_job() : getPosition()
                                , TextUtils.isEmpty(getIndustry()) ? mIntentionInfo.getIntention_trade() : getIndustry()
                                , TextUtils.isEmpty(getSalary()) ? mIntentionInfo.getIntention_wage() : getSalary());

                    } else {
                        presenter.submitApplyJob(getNature(), getPlace(), getPosition(), getIndustry(), getSalary());

                    }
                }

            }
        });

        // A "value" extra means editing an existing intention; without it the screen starts empty.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("value")) {
            //修改添加
            mIntentionInfo = (IntentionInfo) bundle.getSerializable("value");
        }

        if (mIntentionInfo != null) {
            //修改的
            initMofidyData(mIntentionInfo);
        }


    }

    /**
     * Only display names are set here. The id fields stay null, so the getters return "" until the
     * user picks again.
     */
    private void initMofidyData(IntentionInfo mIntentionInfo) {
        tvNature.setText(mIntentionInfo.getIntention_nature_cn());
        tvPlace.setText(mIntentionInfo.getIntention_city_cn());
        tvPosition.setText(mIntentionInfo.getIntention_job_cn());
        tvIndustry.setText(mIntentionInfo.getIntention_trade_cn());
        tvSalary.setText(mIntentionInfo.getIntention_wage_cn());

    }

    @OnClick({R.id.layoutNature, R.id.layoutPlace, R.id.layoutPosition, R.id.layoutIndustry, R.id.layoutSalary})
    public void onClick(View view) {
        listSalary = (List<TagInfo>) ObjectUtil.getObject(sharedFileUtils.getString("keySalary"));
        listJobType = (List<TagInfo>) ObjectUtil.getObject(sharedFileUtils.getString("keyJobType"));
        // Nature and salary open an in-place picker; the other three rows launch list screens
        // whose request codes are matched in onActivityResult.
        switch (view.getId()) {
            case R.id.layoutNature:
                if (listJobType != null) {
                    // Single-column picker, so options1 is the index into listJobType.
                    showPickView(listJobType, null, null, false, new OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3, View v) {
                            tvNature.setText(listJobType.get(options1).getTag_name());
                            natureId = listJobType.get(options1).getTag_id();
                        }
                    });
                } else {
                    showToast("job state array is empty");
                }
                break;
            case R.id.layoutSalary:
                if (listSalary != null) {
                    showPickView(listSalary, null, null, false, new OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3, View v) {
                            tvSalary.setText(listSalary.get(options1).getTag_name());
                            salaryId = listSalary.get(options1).getTag_id();
                        }
                    });
                } else {
                    showToast("job state array is empty");
                }
                break;
            case R.id.layoutPlace:
                Intent intentPlace = new Intent(this, AddressListActivity.class);
                List<String> listPlaceTag = new ArrayList<>();
                List<String> listPlaceValue = new ArrayList<>();
                // Passes the current places for preselection. Ids split on "," and names split on
                // "、" are paired by index, so each id needs a name at the same position.
                if (mIntentionInfo != null && !TextUtils.isEmpty(mIntentionInfo.getIntention_city())) {
                    //获取默认选中
                    String[] arrayPlaceAreaId = mIntentionInfo.getIntention_city().split(",");
                    String[] arrayPlaceValue = mIntentionInfo.getIntention_city_cn().split("、");
                    for (int i = 0; i < arrayPlaceAreaId.length; i++) {
                        listPlaceTag.add(arrayPlaceAreaId[i]);
                        listPlaceValue.add(arrayPlaceValue[i]);
                    }
                }
                intentPlace.putExtra("tag", (Serializable) listPlaceTag);
                intentPlace.putExtra("value", (Serializable) listPlaceValue);

                // Request code 1010 marks a place result, 1009 a position result and 1008 an
                // industry result.
                startActivityForResult(intentPlace, 1010);
                break;
            case R.id.layoutPosition:
                Intent intentPosition = new Intent(this, JobListActivity.class);
                List<String> listPosTag = new ArrayList<>();
                List<String> listPosValue = new ArrayList<>();
                // Same index pairing of ids and names as for places, here for positions.
                if (mIntentionInfo != null && !TextUtils.isEmpty(mIntentionInfo.getIntention_job())) {
                    //获取默认选中的
                    String[] arrayPosJobId = mIntentionInfo.getIntention_job().split(",");
                    String[] arrayPosValue = mIntentionInfo.getIntention_job_cn().split("、");
                    for (int i = 0; i < arrayPosJobId.length; i++) {
                        listPosTag.add(arrayPosJobId[i]);
                        listPosValue.add(arrayPosValue[i]);
                    }
                }
                intentPosition.putExtra("tag", (Serializable) listPosTag);
                intentPosition.putExtra("value", (Serializable) listPosValue);
                startActivityForResult(intentPosition, 1009);
                break;
            case R.id.layoutIndustry:
                Intent intentIndus = new Intent(this, IndustryListActivity.class);
                List<String> listIndusTag = new ArrayList<>();
                List<String> listIndusValue = new ArrayList<>();
                // Industry ids and names are paired the same way, so both stored strings must have
                // equal counts.
                if (mIntentionInfo != null && !TextUtils.isEmpty(mIntentionInfo.getIntention_trade())) {
                    String[] arrayInduId = mIntentionInfo.getIntention_trade().split(",");
                    String[] arrayInduValueId = mIntentionInfo.getIntention_trade_cn().split("、");

                    for (int i = 0; i < arrayInduId.length; i++) {
                        listIndusTag.add(arrayInduId[i]);
                        listIndusValue.add(arrayInduValueId[i]);
                    }
                }

                intentIndus.putExtra("tag", (Serializable) listIndusTag);
                intentIndus.putExtra("value", (Serializable) listIndusValue);
                startActivityForResult(intentIndus, 1008);
                break;
        }
    }

    @Override
    public String getNature() {
        return TextUtils.isEmpty(natureId) ? "" : natureId;
    }

    @Override
    public String getPlace() {
        // substring(1) drops the leading comma, so ",12,15" becomes "12,15".
        return TextUtils.isEmpty(listResultAreaId) ? "" : listResultAreaId.substring(1);
    }

    @Override
    public String getPosition() {
        return TextUtils.isEmpty(listResultJobId) ? "" : listResultJobId.substring(1);
    }

    @Override
    public String getIndustry() {
        return TextUtils.isEmpty(listResultIndustryId) ? "" : listResultIndustryId.substring(1);
    }

    @Override
    public String getSalary() {
        return TextUtils.isEmpty(salaryId) ? "" : salaryId;
    }


    /**
     * Called after the presenter reports success; the labels supply the display names of the
     * returned object.
     */
    @Override
    public void successSubmit() {

        IntentionInfo applyInfo = new IntentionInfo();
        applyInfo.setIntention_nature_cn(tvNature.getText().toString().trim());
        applyInfo.setIntention_city_cn(tvPlace.getText().toString().trim());
        applyInfo.setIntention_job_cn(tvPosition.getText().toString().trim());
        applyInfo.setIntention_trade_cn(tvIndustry.getText().toString().trim());
        applyInfo.setIntention_wage_cn(tvSalary.getText().toString().trim());
        if (mIntentionInfo != null) {
            applyInfo.setIntention_nature(TextUtils.isEmpty(getNature()) ? mIntentionInfo.getIntention_nature() : getNature());
            // Place, job and trade ids come from mIntentionInfo, which onActivityResult keeps
            // current. Nature and salary use the same fallback as the submit.
            applyInfo.setIntention_city(mIntentionInfo.getIntention_city());
            applyInfo.setIntention_job(mIntentionInfo.getIntention_job());
            applyInfo.setIntention_trade(mIntentionInfo.getIntention_trade());
            applyInfo.setIntention_wage(TextUtils.isEmpty(getSalary()) ? mIntentionInfo.getIntention_wage() : getSalary());
        } else {
            applyInfo.setIntention_nature(getNature());
            applyInfo.setIntention_city(getPlace());
            applyInfo.setIntention_job(getPosition());
            applyInfo.setIntention_trade(getIndustry());
            applyInfo.setIntention_wage(getSalary());
        }

        // The caller reads the new intention from the "value" extra.
        Intent intent = new Intent();
        intent.putExtra("value", applyInfo);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored, so a cancelled list screen keeps the
        // previous choice.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1009) {
                ArrayList<JobListInfo> list = (ArrayList<JobListInfo>) data.getSerializableExtra("value");
                // Both the id string and the label are reset first, so a new selection replaces
                // the old one and an empty selection clears the field.
                listResultJobId = "";
                tvPosition.setText("");
                if (list != null && !list.isEmpty()) {

                    // Example: jobs (4, "A") and (9, "B") give the label "A、B" and listResultJobId
                    // ",4,9", so getPosition returns "4,9".
                    for (int i = 0; i < list.size(); i++) {
                        JobListInfo job = list.get(i);
                        tvPosition.append(job.getJc_name());
                        if (i != list.size() - 1) {
                            tvPosition.append("、");
                        }
                        listResultJobId += ("," + job.getJc_id());

                    }
                }
                // Syncs the edited intention so the next picker launch preselects this choice and
                // the submit fallback sends it.
                if (mIntentionInfo != null) {
                    mIntentionInfo.setIntention_job(getPosition());//选中
                    mIntentionInfo.setIntention_job_cn(tvPosition.getText().toString().trim());


                }
            } else if (requestCode == 1008) {
                //行业
                ArrayList<IndustryInfo> listIndus = (ArrayList<IndustryInfo>) data.getSerializableExtra("value");
                // Same rebuild as for positions, producing ",id,id" and names joined by "、".
                listResultIndustryId = "";
                tvIndustry.setText("");
                if (listIndus != null && !listIndus.isEmpty()) {
                    for (int i = 0; i < listIndus.size(); i++) {
                        IndustryInfo info = listIndus.get(i);
                        tvIndustry.append(info.getTc_name());
                        if (i != listIndus.size() - 1) {
                            tvIndustry.append("、");
                        }
                        listResultIndustryId += ("," + info.getTc_id());

                    }

                }
                if (mIntentionInfo != null) {
                    mIntentionInfo.setIntention_trade(getIndustry());
                    mIntentionInfo.setIntention_trade_cn(tvIndustry.getText().toString().trim());
                }
            } else if (requestCode == 1010) {
                //地址选择
                ArrayList<AreaInfo> listArea = (ArrayList<AreaInfo>) data.getSerializableExtra("value");
                // Same rebuild for the chosen areas.
                listResultAreaId = "";
                tvPlace.setText("");
                if (listArea != null && !listArea.isEmpty()) {
                    for (int i = 0; i < listArea.size(); i++) {
                        AreaInfo info = listArea.get(i);
                        tvPlace.append(info.getArea_name());
                        if (i != listArea.size() - 1) {
                            tvPlace.append("、");
                        }
                        listResultAreaId += ("," + info.getArea_id());

                    }

                }
                if (mIntentionInfo != null) {
                    mIntentionInfo.setIntention_city(getPlace());
                    mIntentionInfo.setIntention_city_cn(tvPlace.getText().toString().trim());
                }
            }

        }
    }


}
