/*
 * Provides the form for adding a new education entry or editing an existing one, chosen by whether
 * the launching intent carries a "value" extra. The degree picker reads a tag list saved in shared
 * storage. The two date pickers build "year-month" text from a year list and a month resource.
 * Saving checks each field in a fixed order, showing the first failure as a toast. It then calls
 * either modifyEducation or submitEduBackground on the presenter. The success callbacks return the
 * saved EducationBean to the caller under "value" with RESULT_OK.
 */
package com.garmefen.maker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.garmefen.maker.R;
import com.garmefen.maker.entity.EducationBean;
import com.garmefen.maker.entity.TagInfo;
import com.garmefen.maker.presenter.AddEduBackgroundpresenter;
import com.garmefen.maker.utils.DateConvertor;
import com.garmefen.maker.utils.ObjectUtil;
import com.garmefen.maker.view.IAddEduBackgroundView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class AddEduBackgroundActivity extends BaseActivity<IAddEduBackgroundView, AddEduBackgroundpresenter> implements IAddEduBackgroundView {

    @ViewInject(R.id.tvSchool)
    private EditText tvSchool;
    @ViewInject(R.id.tvRecord)
    private TextView tvRecord;
    @ViewInject(R.id.tvEntrance)
    private TextView tvEntrance;
    @ViewInject(R.id.tvGraduation)
    private TextView tvGraduation;
    @ViewInject(R.id.tvProfessional)
    private EditText tvProfessional;

    /**
     * Holds the degree tag picked in this session and stays null until the user picks one;
     * getSelectEduId turns null into an empty string.
     */
    private TagInfo tagInfoEducation;
    /**
     * When non-null, the screen is in edit mode; modifySuccess updates this same object in place
     * and returns it.
     */
    private EducationBean mModifyWorkBean;
    /**
     * Loaded from the shared string "keyEducation" through ObjectUtil.getObject; it may be null or
     * empty, and the degree picker checks for both.
     */
    private List<TagInfo> listEducation;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edu_background);
        ViewUtils.inject(this);
        initView();
    }

    @Override
    protected AddEduBackgroundpresenter initPresenter() {
        return new AddEduBackgroundpresenter();
    }


    private void initView() {
        initTitle("添加教育背景");
        initMenuClick(NO_ICON, "", null, 0,"保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkContentIsEmpty();
            }
        });
        initBackClick(NO_RES, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listEducation = (List<TagInfo>) ObjectUtil.getObject(sharedFileUtils.getString("keyEducation"));

        // Edit mode is used only when extras exist and contain the "value" key; otherwise the form
        // starts empty and saving adds a new entry.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("value")) {
            mModifyWorkBean = (EducationBean) bundle.getSerializable("value");
        }
        if (mModifyWorkBean != null) {
            initMofidyData(mModifyWorkBean);
        }

    }

    private void initMofidyData(EducationBean mModifyWorkBean) {
        tvSchool.setText(mModifyWorkBean.getSchool());
        tvRecord.setText(mModifyWorkBean.getEducation_cn());
        tvEntrance.setText(mModifyWorkBean.getEdu_starttime());
        tvGraduation.setText(mModifyWorkBean.getEdu_endtime());
        tvProfessional.setText(mModifyWorkBean.getEdu_speciality());
    }

    /**
     * Each check returns at the first empty or invalid field, so only one toast appears per save.
     * Order: school, degree, entrance, graduation, date order, then major. For example, if both
     * major and graduation are empty, the user is told about graduation.
     */
    private void checkContentIsEmpty() {

        if(TextUtils.isEmpty(getSchoolname())) {
            showToast("请输入学校名称");
            return;
        }
        if(TextUtils.isEmpty(getSchoolRecord())) {
            showToast("请选择学历");
            return;
        }
        if(TextUtils.isEmpty(getAdmissiontime())) {
            showToast("请选择入学时间");
            return;
        }
        if(TextUtils.isEmpty(getGraduationtime())) {
            showToast("请选择毕业时间");
            return;
        }
        String starttime = tvEntrance.getText().toString();
        String Endtime = tvGraduation.getText().toString();

        // Both texts are already known to be non-empty; the dates are compared as parsed Date
        // values, and equal dates pass because before() is false for them.
        Date openingrq = DateConvertor.getUtilDate(starttime);
        Date stoptime = DateConvertor.getUtilDate(Endtime);
        boolean b = stoptime.before(openingrq);
        if(b){
            showToast("毕业时间不能先于入学时间");
            return;
        }
        if(TextUtils.isEmpty(getAcademicprofession())) {
            showToast("请输入专业名称");
            return;
        }

        if (mModifyWorkBean != null) {
            // The last argument keeps the bean's existing education id unless a new degree was
            // picked, since getSelectEduId returns an empty string when nothing was picked.
            presenter.modifyEducation(mModifyWorkBean.getEdu_id(),tvSchool.getText().toString().trim(),tvProfessional.getText().toString().trim(),tvEntrance.getText().toString().trim(),tvGraduation.getText().toString().trim(),
            TextUtils.isEmpty(getSelectEduId())?mModifyWorkBean.getEducation():getSelectEduId());
        } else {
            // The add call passes no values itself; the form contents are available through the
            // IAddEduBackgroundView getters below.
            presenter.submitEduBackground();
        }
    }


    @OnClick({R.id.layoutRecord, R.id.layoutGraduation, R.id.layoutEntrance})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.layoutRecord:
                // The picker opens only when a degree list is available; the chosen first-column
                // index selects the TagInfo, and its name is shown in the field.
                if (listEducation != null && !listEducation.isEmpty()) {
                    showPickView(listEducation, null, null, false, new OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int options2, int options3, View v) {
                            tagInfoEducation = listEducation.get(options1);
                            tvRecord.setText(tagInfoEducation.getTag_name());
                        }
                    });
                } else {
                    showToast("job state array is empty");
                }
                break;

            case R.id.layoutGraduation:
                final List listYears = DateConvertor.getFiftyYearsUntilNow();
                final String[] startMonths = getResources().getStringArray(R.array.pickview_job_startmoon);
                List<String> startMoon = new ArrayList<>(Arrays.asList(startMonths));
                showPickView(listYears, startMoon, null, false, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        // The year shown is the first four characters of the selected entry's
                        // string form, parsed as an int; this needs every year entry to start with
                        // four digits.
                        int startyears = Integer.parseInt(String.valueOf(listYears.get(options1)).substring(0, 4));

                        // The final character of the selected month label is dropped before
                        // joining. For example, year 2018 and a five-character label give "2018-"
                        // followed by the first four characters of that label.
                        tvGraduation.setText(startyears + "-" + startMonths[option2].substring(0, startMonths[option2].length() - 1));
                    }
                });
                break;

            case R.id.layoutEntrance:
                final List listYear = DateConvertor.getFiftyYearsUntilNow();
                final String[] startMonth = getResources().getStringArray(R.array.pickview_job_startmoon);
                List<String> startMoonn = new ArrayList<>(Arrays.asList(startMonth));
                showPickView(listYear, startMoonn, null, false, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        // Same year and month assembly as the graduation picker, written into the
                        // entrance field instead.
                        int startyear = Integer.parseInt(String.valueOf(listYear.get(options1)).substring(0, 4));

                        tvEntrance.setText(startyear + "-" + startMonth[option2].substring(0, startMonth[option2].length() - 1));
                    }
                });
                break;
        }
    }


    @Override
    public String getSchoolname() {
        return tvSchool.getText().toString().trim();
    }

    @Override
    public String getSchoolRecord() {
        return tvRecord.getText().toString().trim();
    }

    @Override
    public String getAdmissiontime() {
        return tvEntrance.getText().toString().trim();
    }

    @Override
    public String getGraduationtime() {
        return tvGraduation.getText().toString().trim();
    }

    @Override
    public String getAcademicprofession() {
        return tvProfessional.getText().toString().trim();
    }

    @Override
    public void addSuccesssubmit(EducationBean data) {
        Intent intent = new Intent();
        intent.putExtra("value",data);
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    public String getSelectEduId() {
        return tagInfoEducation == null ? "" : tagInfoEducation.getTag_id();
    }

    @Override
    public void modifySuccess() {
        mModifyWorkBean.setSchool(tvSchool.getText().toString().trim());
        mModifyWorkBean.setEducation_cn(tvRecord.getText().toString().trim());
        // The education id changes only if a degree was picked in this session; education_cn is
        // always taken from the shown text.
        if (!TextUtils.isEmpty(getSelectEduId())) mModifyWorkBean.setEducation(getSelectEduId());
        mModifyWorkBean.setEdu_starttime(tvEntrance.getText().toString().trim());
        mModifyWorkBean.setEdu_endtime(tvGraduation.getText().toString().trim());
        mModifyWorkBean.setEdu_speciality(tvProfessional.getText().toString().trim());

        Intent intent = new Intent();
        intent.putExtra("value",mModifyWorkBean);
        setResult(RESULT_OK,intent);
        finish();
    }
}
