/*
 * Collects a student's registration details (school, student number, name, gender, dates,
 * department, grade, major, class, program length and campus duty) and reports whether the form is
 * complete. The host context is cast to RegisterActivity_Old for pickers, remote lookups, the
 * student-number check and enabling the submit button through notifyBtnStatus. Text watchers on
 * the required fields call isCompleteContent on every change, so the button state follows the
 * form. Lookup results come back through onOptionsSelect and setIdentityTips, which store ids next
 * to the shown names. getRequestParams turns the stored ids and field text into a map keyed by
 * server field names, and hideSomeContent decides whether the school-structure block is checked
 * and sent.
 */
package com.garmefen.maker.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.garmefen.maker.R;
import com.garmefen.maker.activity.RegisterActivity_Old;
import com.garmefen.maker.activity.SchoolListActivity;
import com.garmefen.maker.entity.ClassInfo;
import com.garmefen.maker.entity.DepartmentInfo;
import com.garmefen.maker.entity.GradeInfo;
import com.garmefen.maker.entity.MajorInfo;
import com.garmefen.maker.entity.SchoolInfo;
import com.garmefen.maker.entity.UserIdentityInfo;
import com.garmefen.maker.interfaces.IRegisterFragment;
import com.garmefen.maker.presenter.BasePresenter;
import com.garmefen.maker.utils.CommonUtils;
import com.garmefen.maker.utils.DateConvertor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RegisterStudentInfoFragment extends BaseFragment implements IRegisterFragment {
    @ViewInject(R.id.tvSchool)
    private TextView tvSchool;

    /**
     * Set only in onActivityResult; while null, department, grade, major and class lookups are
     * refused and getRequestParams returns null.
     */
    private SchoolInfo schoolInfo;// 选择的学校

    /**
     * Built once in loadData and attached to the name field, so the number check runs when the
     * user moves on to the name.
     */
    private View.OnFocusChangeListener mFocusListener;// 学号和学校都有内容

    /**
     * Selected ids stay "" until chosen; isCompleteContent reads the shown text, not these ids,
     * while getRequestParams sends the ids.
     */
    private String selectMajorId = "";// 专业ID
    private String selectDepartmentId = "";// 院系ID
    private String selectGradeId = "";// 年级ID
    private String selectClassId = "";// 班级ID
    private String selectSchoolSystem = "";// 学制
    /**
     * Index into both mListSchoolDuty and mIdentityTipsInfos; -1 means no duty was picked, and
     * getRequestParams then sends cadres type "0".
     */
    private int selectSchoolDuty = -1;// 职务
    private String selectGenderId = "";// 性别ID
    /**
     * Holds the display strings built by setIdentityTips, in the same order as mIdentityTipsInfos,
     * so one picker index addresses both lists.
     */
    private List<String> mListSchoolDuty = new ArrayList<>();// 职务
    private List<UserIdentityInfo.IdentityTipsInfo> mIdentityTipsInfos;// 职务
    /**
     * Set when the duty row is tapped before the duty list has loaded, so that setIdentityTips
     * opens the picker once the data arrives.
     */
    private boolean isClickDuty; // 是否点击了职务

    /**
     * The school_system code sent is the picked index plus one, e.g. "4年本科" at index 1 is sent as
     * "2".
     */
    private List<String> listSchoolSystem;// 选择学制
    /**
     * One watcher is shared by all required fields; its being non-null also marks that listeners
     * are attached, since loadData runs from onCreateView, onResume and onHiddenChanged.
     */
    private TextWatcher textWatcher;

    @ViewInject(R.id.llSchoolInfo)
    private LinearLayout llSchoolInfo;
    @ViewInject(R.id.ll_duty_name)
    private LinearLayout ll_duty_name;//职务名称

    @ViewInject(R.id.edStudentNo)
    private EditText edStudentNo;
    @ViewInject(R.id.edName)
    private EditText edName;
    @ViewInject(R.id.edIdcard)
    private EditText edIdcard;
    @ViewInject(R.id.tvGender)
    private TextView tvGender;
    @ViewInject(R.id.tvBornDate)
    private TextView tvBornDate;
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
    @ViewInject(R.id.tvSchoolSystem)
    private TextView tvSchoolSystem;
    @ViewInject(R.id.tv_school_duty)
    private TextView tv_school_duty;//校内职务
    @ViewInject(R.id.et_duty_name)
    private EditText et_duty_name;//职务名称
    @ViewInject(R.id.edNation)
    private EditText edNation;
    @ViewInject(R.id.edPolitical)
    private EditText edPolitical;
    @ViewInject(R.id.edNativePlace)
    private EditText edNativePlace;

    private TimePickerView pvBornDate;
    private TimePickerView pvEnterDate;

    public static RegisterStudentInfoFragment newInstance() {
        return new RegisterStudentInfoFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register_student_info, container, false);
        // Views must be injected before loadData, which attaches listeners to them.
        ViewUtils.inject(this, view);
        loadData();
        return view;
    }

    @Override
    protected void onFragmentVisible() {

    }

    @Override
    protected void onFragmentInVisible() {

    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void loadData() {
        // The guard keeps repeated loadData calls from stacking duplicate listeners on the same
        // views.
        if (textWatcher == null) {
            textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    isCompleteContent();
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };
            // Birth date, ID card, nation, political status and native place get no watcher
            // because isCompleteContent does not check them.
            tvSchool.addTextChangedListener(textWatcher);
            edStudentNo.addTextChangedListener(textWatcher);
            tvGender.addTextChangedListener(textWatcher);
            tvDepartment.addTextChangedListener(textWatcher);
            tvGrade.addTextChangedListener(textWatcher);
            tvMajor.addTextChangedListener(textWatcher);
            tvClass.addTextChangedListener(textWatcher);
            tvEnterDate.addTextChangedListener(textWatcher);
            tvSchoolSystem.addTextChangedListener(textWatcher);
            tv_school_duty.addTextChangedListener(textWatcher);
            et_duty_name.addTextChangedListener(textWatcher);

            // The name field enforces order: a name typed before a school is chosen or a number is
            // entered is cleared again with a toast.
            edName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (!TextUtils.isEmpty(s) && TextUtils.isEmpty(tvSchool.getText().toString().trim())) {
                        showToast("请先选择学校！");
                        // Clearing the text re-enters afterTextChanged with an empty value, which
                        // takes the else branch and refreshes the button state.
                        edName.setText("");
                    } else if (!TextUtils.isEmpty(s) && TextUtils.isEmpty(edStudentNo.getText().toString().trim())) {
                        showToast("请先输入学号！");
                        edName.setText("");
                    } else {
                        isCompleteContent();
                    }
                }
            });
        }

        if (mFocusListener == null) {
            mFocusListener = new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Runs only when the field gains focus and both school and number are filled;
                    // the activity receives the trimmed number, the school id and an empty third
                    // argument.
                    if (hasFocus && schoolInfo != null && !TextUtils.isEmpty(tvSchool.getText().toString().trim()) && !TextUtils.isEmpty(edStudentNo.getText().toString().trim())) {
                        ((RegisterActivity_Old) mContext).checkStep(edStudentNo.getText().toString().trim(), schoolInfo.getSchool_id(), "");
                    }
                }
            };
            edName.setOnFocusChangeListener(mFocusListener);
        }
        if (listSchoolSystem == null) {
            // 学制
            listSchoolSystem = new ArrayList<>(3);
            listSchoolSystem.add("3年专科");
            listSchoolSystem.add("4年本科");
            listSchoolSystem.add("其他");

        }
    }

    @OnClick(value = {R.id.llSchool, R.id.llGender, R.id.llBornDate, R.id.llEnterDate, R.id.llSchoolSystem, R.id.ll_school_duty})
    public void onClickView(View view) {
        switch (view.getId()) {
            // 学校
            case R.id.llSchool:
                // Request code 1004 is the one onActivityResult handles for the returned school.
                startActivityForResult(new Intent(mContext, SchoolListActivity.class), 1004);
                break;
            // 性别
            case R.id.llGender:
                final String[] arrySex = getResources().getStringArray(R.array.pickview_sex);
                if (arrySex == null || arrySex.length == 0) {
                    showToast("sex array is empty");
                    return;
                }
                List<String> listSex = new ArrayList<>(Arrays.asList(arrySex));
                ((RegisterActivity_Old) mContext).showPickView(listSex, null, null, false, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        // The gender id is the 1-based picker position, e.g. the first entry in
                        // the array gives "1".
                        selectGenderId = (options1 + 1) + "";
                        tvGender.setText(arrySex[options1]);
                    }
                });
                break;
            // 出生日期
            case R.id.llBornDate:
                // Date pickers are built on first use and reused; the range ends at the current
                // time, so future dates can't be picked.
                if (pvBornDate == null) {
                    pvBornDate = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {
                            // The formatted date is shown here and later sent as typed in the
                            // birthday field.
                            tvBornDate.setText(DateConvertor.getUtilDateString(date));
                        }
                    }).setRangDate(null, Calendar.getInstance())
                            .setCancelColor(ContextCompat.getColor(mContext, R.color.item_tv_color_03))
                            .setSubmitColor(ContextCompat.getColor(mContext, R.color.colorPrimary))
                            .build();
                }
                pvBornDate.show();
                break;
            // 学制
            case R.id.llSchoolSystem:
                ((RegisterActivity_Old) mContext).showPickView(listSchoolSystem, null, null, false, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        selectSchoolSystem = (options1 + 1) + "";
                        tvSchoolSystem.setText(listSchoolSystem.get(options1));
                    }
                });
                break;
            // 入学日期
            case R.id.llEnterDate:
                if (pvEnterDate == null) {
                    pvEnterDate = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {
                            tvEnterDate.setText(DateConvertor.getUtilDateString(date));
                        }
                    }).setRangDate(null, Calendar.getInstance())
                            .setCancelColor(ContextCompat.getColor(mContext, R.color.item_tv_color_03))
                            .setSubmitColor(ContextCompat.getColor(mContext, R.color.colorPrimary))
                            .build();
                }
                pvEnterDate.show();
                break;
            // 校内职务
            case R.id.ll_school_duty:
                // If duty names are loaded the picker opens right away; otherwise the flag is set
                // and the activity is asked for the list, and setIdentityTips opens the picker
                // when it arrives.
                if (mListSchoolDuty != null && mListSchoolDuty.size() > 0) {
                    showDutyDialog();
                } else {
                    isClickDuty = true;
                    ((RegisterActivity_Old) mContext).getIdentityTips();
                }
                break;
        }
    }

    @OnClick(value = {R.id.llDepartment, R.id.llGrade, R.id.llMajor, R.id.llClass})
    public void onClickSchoolInfo(View view) {
        // All four lookups need a chosen school, because its id is the first argument of every
        // request.
        if (schoolInfo == null) {
            showToast("请先选择学校");
            return;
        }
        switch (view.getId()) {
            // 院系
            case R.id.llDepartment:
                ((RegisterActivity_Old) mContext).getStudentSchoolMatchInfoList(schoolInfo.getSchool_id(), "department", "", "");
                break;
            // 年级
            case R.id.llGrade:
                ((RegisterActivity_Old) mContext).getStudentSchoolMatchInfoList(schoolInfo.getSchool_id(), "grade", "", "");
                break;
            // 专业
            case R.id.llMajor:
                // Majors are requested per department (third argument) and classes per major
                // (fourth argument), so each level needs its parent chosen first.
                if (TextUtils.isEmpty(selectDepartmentId)) {
                    showToast("请先选择您的院系信息");
                    return;
                }
                ((RegisterActivity_Old) mContext).getStudentSchoolMatchInfoList(schoolInfo.getSchool_id(), "major", selectDepartmentId, "");
                break;
            // 班级
            case R.id.llClass:
                if (TextUtils.isEmpty(selectMajorId)) {
                    showToast("请先选择您的专业信息");
                    return;
                }
                ((RegisterActivity_Old) mContext).getStudentSchoolMatchInfoList(schoolInfo.getSchool_id(), "class", "", selectMajorId);
                break;
        }
    }

    /**
     * Shows the loaded duty names in the activity's picker and applies the chosen index.
     */
    private void showDutyDialog() {
        ((RegisterActivity_Old) mContext).showPickView(mListSchoolDuty, null, null, false, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Picking the same duty again returns early, which keeps any duty name already
                // typed.
                if (selectSchoolDuty == options1) {
                    return;
                }
                selectSchoolDuty = options1;
                tv_school_duty.setText(mListSchoolDuty.get(options1));
                if (mIdentityTipsInfos != null && mIdentityTipsInfos.size() > options1) {
                    // A new duty clears the typed duty name and uses that duty's tips text as the
                    // field's hint.
                    et_duty_name.setText("");
                    et_duty_name.setHint(mIdentityTipsInfos.get(options1).getTips());
                }
                // Index 0 hides the duty-name row; any other index shows it.
                ll_duty_name.setVisibility(options1 == 0 ? View.GONE : View.VISIBLE);
                isCompleteContent();
            }
        });
    }

    @Override
    public void setRequestParams() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results leave the current school and selections untouched.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 1004) {
            Bundle bundle = data.getExtras();
            if (bundle != null && bundle.containsKey("selectSchool")) {
                // The old id is read before schoolInfo is replaced, so the change check can
                // compare the two; it is null when no school was picked before.
                String oldSchoolId = schoolInfo == null ? null : schoolInfo.getSchool_id();
                schoolInfo = (SchoolInfo) bundle.getSerializable("selectSchool");
                if (schoolInfo == null) {
                    return;
                }
                // Dependent selections are cleared only when the school really changed, e.g.
                // choosing the same school again keeps department, grade, major and class.
                if (!TextUtils.equals(oldSchoolId, schoolInfo.getSchool_id())) {
                    tvDepartment.setText("");
                    tvGrade.setText("");
                    tvMajor.setText("");
                    tvClass.setText("");
                    selectDepartmentId = "";
                    selectGradeId = "";
                    selectMajorId = "";
                    selectClassId = "";
                }
                // Setting the name also fires the shared watcher, which refreshes the button
                // state.
                tvSchool.setText(schoolInfo.getSchool_name());
                tvSchool.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mFocusListener.onFocusChange(tvSchool, false);
                    }
                }, 500);
            }
        }
    }

    @Override
    public Map<String, String> getRequestParams() {
        // Without a school nothing is returned, so a null map signals an unfinished form.
        if (schoolInfo == null) {
            return null;
        }
        Map<String, String> map = new HashMap<>();
        map.put("school_id", schoolInfo.getSchool_id());
        // Number, name and gender are always sent, even as empty strings, while ID card and
        // birthday are added only when not blank.
        map.put("number", edStudentNo.getText().toString().trim());
        map.put("realname", edName.getText().toString().trim());
        if (!TextUtils.isEmpty(edIdcard.getText().toString().trim())) {
            map.put("idcard", edIdcard.getText().toString().trim());
        }
        map.put("gender", selectGenderId);
        if (!TextUtils.isEmpty(tvBornDate.getText().toString().trim())) {
            map.put("birthday", tvBornDate.getText().toString().trim());
        }
        // The school-structure keys are sent only while that block is visible, which mirrors the
        // split in isCompleteContent.
        if (llSchoolInfo.getVisibility() == View.VISIBLE) {
            map.put("grade_id", selectGradeId);
            map.put("department_id", selectDepartmentId);
            map.put("major_id", selectMajorId);
            map.put("class_id", selectClassId);
            map.put("entrance_time", tvEnterDate.getText().toString().trim());
            map.put("school_system", selectSchoolSystem);
        }

        if (selectSchoolDuty != -1 && mListSchoolDuty != null && mIdentityTipsInfos != null) {
            // The stored index picks the matching tips entry, e.g. selectSchoolDuty 2 sends the id
            // of mIdentityTipsInfos.get(2) with the typed duty name.
            map.put("student_cadres_type", mIdentityTipsInfos.get(selectSchoolDuty).getId() + "");
            map.put("student_position", et_duty_name.getText().toString().trim() + "");
        } else {
            map.put("student_cadres_type", "0");
            map.put("student_position", "");
        }

        // Nation, political status and native place are optional and are left out of the map when
        // blank.
        if (!TextUtils.isEmpty(edNation.getText().toString().trim())) {
            map.put("nation", edNation.getText().toString().trim());
        }
        if (!TextUtils.isEmpty(edPolitical.getText().toString().trim())) {
            map.put("political_outlook", edPolitical.getText().toString().trim());
        }
        if (!TextUtils.isEmpty(edNativePlace.getText().toString().trim())) {
            map.put("native_place", edNativePlace.getText().toString().trim());
        }
        return map;
    }

    @Override
    public void hideSomeContent(boolean valid) {
        // true hides the school-structure block, which shrinks both the completeness check and the
        // request map.
        if (valid) {// 隐藏
            llSchoolInfo.setVisibility(View.GONE);
        } else {// 显示
            llSchoolInfo.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean isCompleteContent() {
        // A duty other than "无" requires a duty name; without one the button is disabled whatever
        // else is filled.
        if (!TextUtils.isEmpty(tv_school_duty.getText().toString().trim()) && !"无".equals(tv_school_duty.getText().toString().trim()) && TextUtils.isEmpty(et_duty_name.getText().toString().trim())) {
            ((RegisterActivity_Old) mContext).notifyBtnStatus(false);
            return false;
        }
        // 判断是否完整
        if (llSchoolInfo.getVisibility() == View.VISIBLE) {
            if (TextUtils.isEmpty(tvSchool.getText().toString().trim()) || TextUtils.isEmpty(edStudentNo.getText().toString().trim()) || TextUtils.isEmpty(edName.getText().toString().trim()) || TextUtils.isEmpty(tvGender.getText().toString().trim())
                    || TextUtils.isEmpty(tvDepartment.getText().toString().trim()) || TextUtils.isEmpty(tvGrade.getText().toString().trim()) || TextUtils.isEmpty(tvMajor.getText().toString().trim())
                    || TextUtils.isEmpty(tvClass.getText().toString().trim()) || TextUtils.isEmpty(tvEnterDate.getText().toString().trim()) || TextUtils.isEmpty(tvSchoolSystem.getText().toString().trim())) {
                ((RegisterActivity_Old) mContext).notifyBtnStatus(false);
                return false;
            }
            ((RegisterActivity_Old) mContext).notifyBtnStatus(true);
            return true;
        } else {
            if (TextUtils.isEmpty(tvSchool.getText().toString().trim()) || TextUtils.isEmpty(edStudentNo.getText().toString().trim()) || TextUtils.isEmpty(edName.getText().toString().trim()) || TextUtils.isEmpty(tvGender.getText().toString().trim())) {
                ((RegisterActivity_Old) mContext).notifyBtnStatus(false);
                return false;
            }
            ((RegisterActivity_Old) mContext).notifyBtnStatus(true);
            return true;
        }
    }

    @Override
    public boolean checkNum() {
        boolean bl = false;
        // A blank number leaves bl false, so it fails with the same toast as a malformed one;
        // otherwise CommonUtils.isNumOrAa decides.
        if (!TextUtils.isEmpty(edStudentNo.getText().toString().trim())) {
            bl = CommonUtils.isNumOrAa(edStudentNo.getText().toString().trim());
        }
        if (!bl) {
            showToast("请输入数字和字母组合的学号！");
        }
        return bl;
    }

    // 选择院系、专业、年级、班级
    public void onOptionsSelect(Object obj) {
        // Receives the item the activity's picker returned and routes it by type; any other type
        // is ignored.
        if (obj instanceof DepartmentInfo) {// 院系

            // Picking the same department again does nothing. Picking a different one clears the
            // major, because a major belongs to a department. The class is cleared as well.
            if (!selectDepartmentId.equals((((DepartmentInfo) obj).getDepartment_id()))) {
                tvMajor.setText("");
                selectMajorId = "";
                tvClass.setText("");
                selectClassId = "";
                selectDepartmentId = ((DepartmentInfo) obj).getDepartment_id();
                tvDepartment.setText(((DepartmentInfo) obj).getDepartment_name());
            }
        } else if (obj instanceof MajorInfo) {// 专业
            // A different major clears the class, because classes are looked up per major; the
            // major itself is stored either way.
            if (!TextUtils.equals(selectMajorId, ((MajorInfo) obj).getMajor_id())) {
                tvClass.setText("");
                selectClassId = "";
            }
            selectMajorId = ((MajorInfo) obj).getMajor_id();
            tvMajor.setText(((MajorInfo) obj).getMajor_name());
        } else if (obj instanceof GradeInfo) {// 年级

            // Grade sits outside the department, major and class chain, so choosing one clears
            // nothing.
            selectGradeId = ((GradeInfo) obj).getGrade_id();
            tvGrade.setText(((GradeInfo) obj).getGrade_name());
        } else if (obj instanceof ClassInfo) {// 班级

            selectClassId = ((ClassInfo) obj).getClass_id();
            tvClass.setText(((ClassInfo) obj).getClass_name());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // loadData only builds what is still missing, and the call after it syncs the button with
        // fields restored while the fragment was away.
        loadData();
        isCompleteContent();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs only when the fragment is shown again; hiding it changes nothing.
        if (!hidden) {
            loadData();
            isCompleteContent();
        }
    }

    public void setIdentityTips(List<UserIdentityInfo.IdentityTipsInfo> identityTipsInfos) {
        // The tips list is replaced even when null or empty, but the display names are rebuilt
        // only from a non-empty list.
        mIdentityTipsInfos = identityTipsInfos;
        if (mListSchoolDuty == null) {
            mListSchoolDuty = new ArrayList<>();
        }
        if (identityTipsInfos != null && identityTipsInfos.size() > 0) {
            mListSchoolDuty.clear();
            for (UserIdentityInfo.IdentityTipsInfo item : identityTipsInfos) {
                mListSchoolDuty.add(item.getIdent_str());
            }
        }
        // The picker opens here only if a tap on the duty row is pending; the flag is then cleared
        // so later refreshes don't reopen it.
        if (isClickDuty) {
            showDutyDialog();
        }
        isClickDuty = false;
    }
}
