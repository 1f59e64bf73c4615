/*
 * Collects a student's school details (department, grade, major, class, entrance date and length
 * of study) for the verification flow run by IdentityVerifyActivity. Department, grade, major and
 * class lists are requested through the activity, and picked entities are applied through
 * onOptionsSelect. Entrance date and length of study use local pickers. Chosen ids are kept in the
 * select* fields, while the TextViews show names and feed one watcher that enables the button only
 * when all six are filled. getRequestParams turns the ids and date into the request map; in
 * pattern 1 the button submits it merged into page 0's map, otherwise it moves on to page 2.
 */
package com.garmefen.maker.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.garmefen.maker.R;
import com.garmefen.maker.activity.IdentityVerifyActivity;
import com.garmefen.maker.entity.ClassInfo;
import com.garmefen.maker.entity.DepartmentInfo;
import com.garmefen.maker.entity.GradeInfo;
import com.garmefen.maker.entity.MajorInfo;
import com.garmefen.maker.entity.PatternInfo;
import com.garmefen.maker.entity.StudentInfo;
import com.garmefen.maker.interfaces.GetMapRequestFragment;
import com.garmefen.maker.presenter.BasePresenter;
import com.garmefen.maker.utils.DateConvertor;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IdentitySchoolInfoFragment extends BaseFragment implements GetMapRequestFragment {

    @ViewInject(R.id.btnNext)
    private Button btnNext;

    @ViewInject(R.id.tvDepartment)
    private TextView tvDepartment;
    @ViewInject(R.id.tvGrade)
    private TextView tvGrade;
    @ViewInject(R.id.tvMajor)
    private TextView tvMajor;
    @ViewInject(R.id.tvClass)
    private TextView tvClass;
    @ViewInject(R.id.tvEnterDate)
    private TextView tvEnterDate;
    @ViewInject(R.id.tvTotalYear)
    private TextView tvTotalYear;

    /**
     * Shared by all six TextViews and created only once in loadData, so later loadData calls from
     * onHiddenChanged do not register it again.
     */
    private TextWatcher textWatcher;

    /**
     * Ids of the current choices, sent as-is by getRequestParams; an empty string means nothing is
     * chosen yet, and onItemClick relies on that to block the major and class lookups.
     */
    private String selectMajorId = "";
    private String selectDepartmentId = "";
    private String selectGradeId = "";
    private String selectClassId = "";
    private TimePickerView pvTime;
    /**
     * Holds a position in listTotalYears as a string (the third entry is stored as "2"), not the
     * label that is shown.
     */
    private String selectTotalYear = "";
    private List<String> listTotalYears;

    public static IdentitySchoolInfoFragment newInstance() {
        IdentitySchoolInfoFragment fragment = new IdentitySchoolInfoFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_identity_school_info, container, false);
        // Injection must come before loadData, because loadData attaches listeners to the injected
        // views and sets their text.
        ViewUtils.inject(this, view);
        loadData();
        // Runs after loadData, so any non-empty values in the activity's student info replace what
        // loadData filled in from the pattern.
        bindPageInfo(((IdentityVerifyActivity)mContext).getStudentEntityInfo());
        return view;
    }

    //初始化
    @Override
    protected void loadData() {
        if (textWatcher == null) {
            textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Any change in one field re-checks all six, so clearing major and class in
                    // onOptionsSelect disables the button again until they are picked.
                    if (TextUtils.isEmpty(tvDepartment.getText().toString().trim()) || TextUtils.isEmpty(tvGrade.getText().toString().trim())
                            || TextUtils.isEmpty(tvMajor.getText().toString().trim()) || TextUtils.isEmpty(tvClass.getText().toString().trim())
                            || TextUtils.isEmpty(tvEnterDate.getText().toString().trim())
                            || TextUtils.isEmpty(tvTotalYear.getText().toString().trim())) {
                        btnNext.setEnabled(false);
                    } else {
                        btnNext.setEnabled(true);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };
            tvDepartment.addTextChangedListener(textWatcher);
            tvGrade.addTextChangedListener(textWatcher);
            tvMajor.addTextChangedListener(textWatcher);
            tvClass.addTextChangedListener(textWatcher);
            tvEnterDate.addTextChangedListener(textWatcher);
            tvTotalYear.addTextChangedListener(textWatcher);
        }

        // Order matters: an entry's position is the school_system value sent and parsed back in
        // bindPageInfo, so entry 0 is sent as "0", entry 1 as "1", and so on.
        if (listTotalYears==null){
            listTotalYears = new ArrayList<>(4);
            listTotalYears.add("其他");
            listTotalYears.add("3年专科");
            listTotalYears.add("4年本科");
            listTotalYears.add("5年本科");
        }

        // Without a pattern, the button label and the fields are left as they are.
        PatternInfo pattern = ((IdentityVerifyActivity)mContext).getPatternInfo();
        if (pattern==null){
            return;
        }

        // Pattern 0 is the step-by-step flow. Any other value fills every id and label from
        // pattern.getInfo() and turns the button into the finishing action.
        if (pattern.getPattern() == 0) {
            btnNext.setText("下一步");
        }else {
            selectDepartmentId = pattern.getInfo().getDepartment_id();
            selectGradeId = pattern.getInfo().getGrade_id();
            selectMajorId = pattern.getInfo().getMajor_id();
            selectClassId = pattern.getInfo().getClass_id();
            selectTotalYear = pattern.getInfo().getSchool_system();

            tvDepartment.setText(pattern.getInfo().getDepartment_name());
            tvGrade.setText(pattern.getInfo().getGrade_name());
            tvMajor.setText(pattern.getInfo().getMajor_name());
            tvClass.setText(pattern.getInfo().getClass_name());
            tvEnterDate.setText(pattern.getInfo().getEntrance_time());
            tvTotalYear.setText(pattern.getInfo().getSchool_system_name());

            btnNext.setText("完成");
        }
    }

    /**
     * btn点击
     * @param view
     */
    @OnClick(R.id.btnNext)
    public void onBtnClick(View view) {
        PatternInfo pattern = ((IdentityVerifyActivity)mContext).getPatternInfo();
        // putAll runs after page 0's map is fetched, so this page's values win on any duplicate
        // key.
        if (pattern != null && pattern.getPattern() == 1) {//编辑模式下，完成按钮
            Map<String, String> params = ((IdentityVerifyActivity)mContext).getPageRequestMap(0);
            params.putAll(getRequestParams());
            ((IdentityVerifyActivity)mContext).submitVerify(params);
            return;
        }
        ((IdentityVerifyActivity)mContext).switchContent(2);
    }

    @OnClick({
            R.id.llDepartment,
            R.id.llGrade,
            R.id.llMajor,
            R.id.llClass,
            R.id.llEnterDate,
            R.id.llTotalYear
    })
    public void onItemClick(View view){
        // Rows are inert when there is no pattern or the pattern is 1, so no lookup or picker
        // opens in that mode.
        PatternInfo pattern = ((IdentityVerifyActivity)mContext).getPatternInfo();
        if (pattern==null){
            return;
        }
        if (pattern.getPattern()==1){
            return;
        }

        switch (view.getId()){
            // Department and grade lists need no parent filter, so both filter arguments are
            // empty.
            case R.id.llDepartment:
                ((IdentityVerifyActivity)mContext).getStudentSchoolMatchInfoList("department", "", "");
                break;
            case R.id.llGrade:
                ((IdentityVerifyActivity)mContext).getStudentSchoolMatchInfoList("grade", "", "");
                break;
            case R.id.llMajor:
                // The major list is filtered by department id (second argument) and the class list
                // by major id (third argument), so each requires its parent choice first.
                if (TextUtils.isEmpty(selectDepartmentId)){
                    showToast("请先选择您的院系信息");
                    return;
                }
                ((IdentityVerifyActivity)mContext).getStudentSchoolMatchInfoList("major", selectDepartmentId, "");
                break;
            case R.id.llClass:
                if (TextUtils.isEmpty(selectMajorId)){
                    showToast("请先选择您的专业信息");
                    return;
                }
                ((IdentityVerifyActivity)mContext).getStudentSchoolMatchInfoList("class", "", selectMajorId);
                break;
            case R.id.llEnterDate:
                // Built lazily on the first tap and reused afterwards. The range ends at the
                // current moment, which keeps dates after today from being picked.
                if (pvTime == null) {
                    pvTime = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {
                            // The formatted string shown here is exactly what getRequestParams
                            // sends as entrance_time.
                            tvEnterDate.setText(DateConvertor.getUtilDateString(date));
                        }
                    })
                            .setRangDate(null, Calendar.getInstance())// 起始终止年月日设定
                            .setCancelColor(ContextCompat.getColor(mContext, R.color.item_tv_color_03))
                            .setSubmitColor(ContextCompat.getColor(mContext, R.color.colorPrimary))
                            .build();
                }
                pvTime.show();
                break;
            case R.id.llTotalYear:
                ((IdentityVerifyActivity)mContext).showPickView(listTotalYears, null, null, false, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        // Picking the third label stores "2" and displays that label.
                        selectTotalYear = options1+"";
                        tvTotalYear.setText(listTotalYears.get(options1));
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Receives a picked entity and updates the matching id and label; objects of any other type
     * are ignored.
     */
    public void onOptionsSelect(Object obj){
        if (obj instanceof DepartmentInfo){
            // Re-picking the same department does nothing. A different department clears the
            // major and class, because they belonged to the previous department.
            if (!selectDepartmentId.equals(((DepartmentInfo) obj).getDepartment_id())){
                // Major and class are cleared, and the department is updated, only when the id
                // differs; picking the same department again changes nothing.
                tvMajor.setText("");
                selectMajorId = "";
                tvClass.setText("");
                selectClassId = "";
                selectDepartmentId = ((DepartmentInfo) obj).getDepartment_id();
                tvDepartment.setText(((DepartmentInfo) obj).getDepartment_name());
            }
        }else if (obj instanceof MajorInfo){
            // TextUtils.equals tolerates null ids. A new major clears only the class, and the
            // major id and name are written in both cases.
            if (!TextUtils.equals(selectMajorId, ((MajorInfo) obj).getMajor_id())) {
                tvClass.setText("");
                selectClassId = "";
            }
            selectMajorId = ((MajorInfo) obj).getMajor_id();
            tvMajor.setText(((MajorInfo) obj).getMajor_name());
        }else if (obj instanceof GradeInfo){
            // Grade and class are leaves in the chain, so choosing them clears nothing else.
            selectGradeId = ((GradeInfo) obj).getGrade_id();
            tvGrade.setText(((GradeInfo) obj).getGrade_name());
        }else if (obj instanceof ClassInfo){
            selectClassId = ((ClassInfo) obj).getClass_id();
            tvClass.setText(((ClassInfo) obj).getClass_name());
        }
    }

    @Override
    protected void onFragmentVisible() {

    }

    @Override
    protected void onFragmentInVisible() {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the transition to visible re-runs loadData, which re-applies pattern data; the
        // watcher and list are kept because of their null checks.
        if (hidden) {
            return;
        }
        loadData();
    }

    @Override
    public Map<String, String> getRequestParams() {
        //grade_id,department_id,major_id,class_id
        // entrance_time->入学时间
        // school_system->学制
        Map<String, String> params = new HashMap<>();
        // Ids are sent rather than names, and fields that were never chosen go out as empty
        // strings.
        params.put("grade_id", selectGradeId);
        params.put("department_id", selectDepartmentId);
        params.put("major_id", selectMajorId);
        params.put("class_id", selectClassId);
        params.put("entrance_time", tvEnterDate.getText().toString().trim());
        params.put("school_system", selectTotalYear);
        return params;
    }

    @Override
    protected BasePresenter initPresenter() {
        // No presenter is used; lookups and submission go through the activity.
        return null;
    }

    @Override
    public void bindPageInfo(StudentInfo info) {
        // A null tvDepartment means the views are not injected yet, so nothing is bound.
        if (tvDepartment !=null && info!=null){
            // Each of department, grade, major and class is applied only when its id is non-empty,
            // so missing ones keep their earlier values.
            if (!TextUtils.isEmpty(info.getDepartment_id())){
                tvDepartment.setText(info.getDepartment_name());
                selectDepartmentId = info.getDepartment_id();
            }
            if (!TextUtils.isEmpty(info.getGrade_id())){
                // The grade label comes from getTag_name, not a grade-specific name field.
                tvGrade.setText(info.getTag_name());
                selectGradeId = info.getGrade_id();
            }
            if (!TextUtils.isEmpty(info.getMajor_id())){
                tvMajor.setText(info.getMajor_name());
                selectMajorId = info.getMajor_id();
            }
            if (!TextUtils.isEmpty(info.getClass_id())){
                tvClass.setText(info.getClass_name());
                selectClassId = info.getClass_id();
            }
            // The entrance time is set even when it is empty, which keeps the button disabled
            // through the watcher.
            tvEnterDate.setText(info.getEntrance_time());
            try {
                // school_system is parsed as a position in listTotalYears. A value that is not a
                // number or is out of range throws, and the catch swallows it; selectTotalYear has
                // already been assigned by then, but the label stays unchanged.
                if (!TextUtils.isEmpty(info.getSchool_system())){
                    selectTotalYear = info.getSchool_system();
                    if (!TextUtils.isEmpty(selectTotalYear)){
                        tvTotalYear.setText(listTotalYears.get(Integer.parseInt(selectTotalYear)));
                    }
                }
            } catch (Exception e) {
            }
        }
    }
}
