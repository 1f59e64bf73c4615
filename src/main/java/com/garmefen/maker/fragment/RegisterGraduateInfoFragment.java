/*
 * Collects a graduate's registration details in a form fragment and keeps the host activity's
 * button in step with whether the form is complete. Text watchers on most fields call
 * isCompleteContent on each edit, and that method reports its result through notifyBtnStatus.
 * School and industry are picked in separate activities whose results arrive in onActivityResult.
 * Department, grade, major and class lists are requested from the host, and chosen entries come
 * back through onOptionsSelect. A school is needed before those four, a department before a major,
 * and a major before a class; changing a parent clears what depends on it.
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
import com.garmefen.maker.activity.IndustryListActivity;
import com.garmefen.maker.activity.RegisterActivity_Old;
import com.garmefen.maker.activity.SchoolListActivity;
import com.garmefen.maker.entity.ClassInfo;
import com.garmefen.maker.entity.DepartmentInfo;
import com.garmefen.maker.entity.GradeInfo;
import com.garmefen.maker.entity.IndustryInfo;
import com.garmefen.maker.entity.MajorInfo;
import com.garmefen.maker.entity.SchoolInfo;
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

/**
 * Every call to the host casts mContext to RegisterActivity_Old, so this fragment only works
 * inside that activity; any other host makes those calls throw ClassCastException.
 */
public class RegisterGraduateInfoFragment extends BaseFragment implements IRegisterFragment {

    /**
     * Takes no arguments and sets no bundle; all state comes later from user input and activity
     * results.
     */
    public static RegisterGraduateInfoFragment newInstance() {
        RegisterGraduateInfoFragment fragment = new RegisterGraduateInfoFragment();
        return fragment;
    }

    @ViewInject(R.id.llSchoolInfo)
    private LinearLayout llSchoolInfo;
    @ViewInject(R.id.tvSchool)
    private TextView tvSchool;
    /**
     * Stays null until a school result arrives; the dependent pickers and the focus check test it
     * first, while getRequestParams reads it directly, so a school must be chosen before params
     * are built.
     */
    private SchoolInfo schoolInfo;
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
    @ViewInject(R.id.tvIndustry)
    private TextView tvIndustry;
    /**
     * Set from the first entry of the industry list result; getRequestParams reads its tc_id
     * without a null check, so an industry must be chosen first.
     */
    private IndustryInfo industryInfo;
    @ViewInject(R.id.edCompany)
    private EditText edCompany;
    @ViewInject(R.id.edOtherPost)
    private EditText edOtherPost;
    @ViewInject(R.id.edOtherJobTitle)
    private EditText edOtherJobTitle;
    @ViewInject(R.id.edWebsite)
    private EditText edWebsite;

    /**
     * Each value is an empty string until something is picked. Gender and school system hold a
     * 1-based position as text, so the second option becomes "2"; the others hold ids from the
     * picked entries.
     */
    private String selectMajorId = "", selectDepartmentId = "", selectGradeId = "", selectClassId = "", selectGenderId = "", selectSchoolSystem = "";

    /**
     * 选择时间
     */
    private TimePickerView pvEnterDate, pvBornDate;
    /**
     * Its positions give the values stored in selectSchoolSystem: the first label maps to "1" and
     * the last to "3".
     */
    private List<String> listSchoolSystem;
    /**
     * loadData runs from onCreateView, onResume and onHiddenChanged, so these are null-checked
     * there to build and attach them only once.
     */
    private TextWatcher textWatcher;
    private View.OnFocusChangeListener mFocusListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must hold every id named in the @ViewInject and @OnClick annotations, or
        // those fields stay null.
        View view = inflater.inflate(R.layout.fragment_register_graduate_info, container, false);
        // Binds the annotated fields and click handlers; it has to come before loadData, which
        // attaches listeners to those fields.
        ViewUtils.inject(this, view);
        loadData();
        return view;
    }

    @Override
    protected BasePresenter initPresenter() {
        // No presenter; the network work is done by the host activity's methods.
        return null;
    }

    @Override
    protected void loadData() {
        if (textWatcher == null) {
            textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Rechecks the whole form on each change so the host's button tracks it live.
                    isCompleteContent();
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };
            // TextViews are watched too, because pickers and results fill them through setText,
            // which fires these watchers. The id card, birth date and website fields are not
            // watched, since isCompleteContent never requires them.
            tvSchool.addTextChangedListener(textWatcher);
            edStudentNo.addTextChangedListener(textWatcher);
            tvGender.addTextChangedListener(textWatcher);
            tvDepartment.addTextChangedListener(textWatcher);
            tvGrade.addTextChangedListener(textWatcher);
            tvMajor.addTextChangedListener(textWatcher);
            tvClass.addTextChangedListener(textWatcher);
            tvEnterDate.addTextChangedListener(textWatcher);
            tvSchoolSystem.addTextChangedListener(textWatcher);
            tvIndustry.addTextChangedListener(textWatcher);
            edCompany.addTextChangedListener(textWatcher);
            edOtherPost.addTextChangedListener(textWatcher);
            edOtherJobTitle.addTextChangedListener(textWatcher);
            // The name field has its own watcher that enforces entry order instead of sharing the
            // common one.
            edName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // If a name is typed before a school is chosen, it shows a toast and clears
                    // the field. The setText("") call runs this method again with empty text,
                    // which falls through to isCompleteContent and turns the button off. The
                    // student number check below works the same way.
                    if (!TextUtils.isEmpty(s) && TextUtils.isEmpty(tvSchool.getText().toString().trim())) {
                        showToast("请先选择学校！");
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
                    // Fires only when the name field gains focus with a school object, a school
                    // label and a student number all present; it passes the trimmed number, the
                    // school id and an empty third argument to the host's checkStep.
                    if (hasFocus && schoolInfo != null && !TextUtils.isEmpty(tvSchool.getText().toString().trim()) && !TextUtils.isEmpty(edStudentNo.getText().toString().trim())) {
                        ((RegisterActivity_Old) mContext).checkStep(edStudentNo.getText().toString().trim(), schoolInfo.getSchool_id(), "");
                    }
                }
            };
            // Only the name field gets this listener, so the check runs when the user moves into
            // it after filling school and number.
            edName.setOnFocusChangeListener(mFocusListener);
        }

        if (listSchoolSystem == null) {
            // Capacity three matches the three labels added; their order must not change, because
            // the stored school-system value is the position plus one.
            listSchoolSystem = new ArrayList<>(3);
            listSchoolSystem.add("3年专科");
            listSchoolSystem.add("4年本科");
            listSchoolSystem.add("其他");
        }
    }

    @OnClick({R.id.llGender, R.id.llBornDate, R.id.llSchoolSystem, R.id.llIndustry, R.id.llEnterDate, R.id.llSchool})
    public void onClickView(View v) {
        switch (v.getId()) {
            case R.id.llGender:
                // Labels come from a string-array resource; if it is empty a toast is shown and no
                // picker opens.
                String[] arrySex = getResources().getStringArray(R.array.pickview_sex);//需要显示的数据
                if (arrySex == null || arrySex.length == 0) {
                    showToast("sex array is empty");
                    break;
                }
                ArrayList<String> listSex = new ArrayList<>(Arrays.asList(arrySex));
                ((RegisterActivity_Old) mContext).showPickView(listSex, null, null, false, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        // options1 is zero-based, so picking the first label stores "1"; the label
                        // text is read from the same array by that index.
                        selectGenderId = (options1 + 1) + "";
                        tvGender.setText(arrySex[options1]);
                    }
                });
                break;
            case R.id.llBornDate:
                // Both date pickers are built on the first tap and reused later. Their upper bound
                // is the Calendar instant at build time, so dates after that moment cannot be
                // picked.
                if (pvBornDate == null) {
                    pvBornDate = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {
                            // The formatted string is what getRequestParams later sends as
                            // birthday.
                            tvBornDate.setText(DateConvertor.getUtilDateString(date));
                        }
                    }).setRangDate(null, Calendar.getInstance())
                            .setCancelColor(ContextCompat.getColor(mContext, R.color.item_tv_color_03))
                            .setSubmitColor(ContextCompat.getColor(mContext, R.color.colorPrimary))
                            .build();
                }
                pvBornDate.show();
                break;
            case R.id.llSchoolSystem:
                ((RegisterActivity_Old) mContext).showPickView(listSchoolSystem, null, null, false, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        selectSchoolSystem = (options1 + 1) + "";
                        tvSchoolSystem.setText(listSchoolSystem.get(options1));
                    }
                });
                break;
            case R.id.llEnterDate:
                if (pvEnterDate == null) {
                    pvEnterDate = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {
                            // This text is sent unchanged as entrance_time and is required only
                            // while the school section is visible.
                            tvEnterDate.setText(DateConvertor.getUtilDateString(date));
                        }
                    }).setRangDate(null, Calendar.getInstance())
                            .setCancelColor(ContextCompat.getColor(mContext, R.color.item_tv_color_03))
                            .setSubmitColor(ContextCompat.getColor(mContext, R.color.colorPrimary))
                            .build();
                }
                pvEnterDate.show();
                break;
            case R.id.llIndustry:
                // Opens the industry list in single-choice mode; request code 1008 is matched in
                // onActivityResult, which takes only the first returned entry.
                Intent intent = new Intent(mContext, IndustryListActivity.class);
                intent.putExtra("keySingleChoiceMode", true);
                startActivityForResult(intent, 1008);
                break;
            case R.id.llSchool:
                // Request code 1004 is matched in onActivityResult, which reads the chosen school
                // from the "selectSchool" extra.
                startActivityForResult(new Intent(mContext, SchoolListActivity.class), 1004);
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.llDepartment, R.id.llGrade, R.id.llMajor, R.id.llClass})
    public void onClickSchoolInfo(View v) {
        // All four lists are looked up by the school id, so without a school a toast is shown and
        // nothing is requested.
        if (schoolInfo == null) {
            showToast("请先选择学校");
            return;
        }
        switch (v.getId()) {
            case R.id.llDepartment:
                ((RegisterActivity_Old) mContext).getStudentSchoolMatchInfoList(schoolInfo.getSchool_id(), "department", "", "");//获取院系信息
                break;
            case R.id.llGrade:
                ((RegisterActivity_Old) mContext).getStudentSchoolMatchInfoList(schoolInfo.getSchool_id(), "grade", "", "");//获取年级信息
                break;
            case R.id.llMajor:
                // Majors are filtered by department id in the third argument, so the request waits
                // until a department has been picked.
                if (TextUtils.isEmpty(selectDepartmentId)) {
                    showToast("请先选择您的院系信息");
                    break;
                }
                ((RegisterActivity_Old) mContext).getStudentSchoolMatchInfoList(schoolInfo.getSchool_id(), "major", selectDepartmentId, "");//获取专业信息
                break;
            case R.id.llClass:
                // Classes are filtered by major id in the fourth argument; the third is left
                // empty.
                if (TextUtils.isEmpty(selectMajorId)) {
                    showToast("请先选择您的专业信息");
                    break;
                }
                ((RegisterActivity_Old) mContext).getStudentSchoolMatchInfoList(schoolInfo.getSchool_id(), "class", "", selectMajorId);//获取班级信息
                break;
            default:
                break;
        }
    }

    /**
     * 隐藏学校相关信息栏
     */
    @Override
    public void hideSomeContent(boolean hide) {
        // Hiding the section changes two things: isCompleteContent then requires 8 fields instead
        // of 14, and getRequestParams leaves out the six school-detail fields.
        if (hide) {
            llSchoolInfo.setVisibility(View.GONE);
        } else {
            llSchoolInfo.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean isCompleteContent() {
        // The visible section requires all 14 listed fields; since each value is trimmed, a field
        // holding only spaces counts as empty. Both branches report the result to the host before
        // returning it.
        if (llSchoolInfo.getVisibility() == View.VISIBLE) {
            if (TextUtils.isEmpty(tvSchool.getText().toString().trim())
                    || TextUtils.isEmpty(edStudentNo.getText().toString().trim())
                    || TextUtils.isEmpty(edName.getText().toString().trim())
                    || TextUtils.isEmpty(tvGender.getText().toString().trim())
                    || TextUtils.isEmpty(tvDepartment.getText().toString().trim())
                    || TextUtils.isEmpty(tvGrade.getText().toString().trim())
                    || TextUtils.isEmpty(tvMajor.getText().toString().trim())
                    || TextUtils.isEmpty(tvClass.getText().toString().trim())
                    || TextUtils.isEmpty(tvEnterDate.getText().toString().trim())
                    || TextUtils.isEmpty(tvSchoolSystem.getText().toString().trim())
                    || TextUtils.isEmpty(tvIndustry.getText().toString().trim())
                    || TextUtils.isEmpty(edCompany.getText().toString().trim())
                    || TextUtils.isEmpty(edOtherPost.getText().toString().trim())
                    || TextUtils.isEmpty(edOtherJobTitle.getText().toString().trim())) {
                ((RegisterActivity_Old) mContext).notifyBtnStatus(false);
                return false;
            } else {
                ((RegisterActivity_Old) mContext).notifyBtnStatus(true);
                return true;
            }
        } else {
            // With the section hidden, only school, number, name, gender, industry, company, post
            // and job title are required.
            if (TextUtils.isEmpty(tvSchool.getText().toString().trim())
                    || TextUtils.isEmpty(edStudentNo.getText().toString().trim())
                    || TextUtils.isEmpty(edName.getText().toString().trim())
                    || TextUtils.isEmpty(tvGender.getText().toString().trim())
                    || TextUtils.isEmpty(tvIndustry.getText().toString().trim())
                    || TextUtils.isEmpty(edCompany.getText().toString().trim())
                    || TextUtils.isEmpty(edOtherPost.getText().toString().trim())
                    || TextUtils.isEmpty(edOtherJobTitle.getText().toString().trim())) {
                ((RegisterActivity_Old) mContext).notifyBtnStatus(false);
                return false;
            } else {

                ((RegisterActivity_Old) mContext).notifyBtnStatus(true);
                return true;
            }
        }
    }


    @Override
    public Map<String, String> getRequestParams() {
        Map<String, String> params = new HashMap<>();
        // school_id, number and realname are always sent; number and name come from the trimmed
        // field text.
        params.put("school_id", schoolInfo.getSchool_id());

        params.put("number", edStudentNo.getText().toString().trim());
        params.put("realname", edName.getText().toString().trim());
        // Optional fields are added only when non-empty, so the request has no key rather than an
        // empty value.
        if (!TextUtils.isEmpty(edIdcard.getText().toString().trim())) {
            params.put("idcard", edIdcard.getText().toString().trim());
        }
        // Sends the 1-based picker position, not the label text.
        params.put("gender", selectGenderId);
        if (!TextUtils.isEmpty(tvBornDate.getText().toString().trim())) {
            params.put("birthday", tvBornDate.getText().toString().trim());
        }
        // The school-detail fields are sent only while the section is visible, matching what
        // isCompleteContent required.
        if (llSchoolInfo.getVisibility() == View.VISIBLE) {
            params.put("grade_id", selectGradeId);
            params.put("department_id", selectDepartmentId);
            params.put("major_id", selectMajorId);
            params.put("class_id", selectClassId);
            params.put("entrance_time", tvEnterDate.getText().toString().trim());
            params.put("school_system", selectSchoolSystem);
        }
        params.put("tc_id", industryInfo.getTc_id());
        params.put("company_name", edCompany.getText().toString().trim());
        params.put("job_name", edOtherPost.getText().toString().trim());
        params.put("job_title", edOtherJobTitle.getText().toString().trim());

        // The website is optional and, like the id card and birthday, is omitted when blank.
        if (!TextUtils.isEmpty(edWebsite.getText().toString().trim())) {
            params.put("company_url", edWebsite.getText().toString().trim());
        }

        return params;
    }

    @Override
    public void setRequestParams() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results leave every field as it was.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 1004) {
            Bundle bundle = data.getExtras();
            if (bundle == null || !bundle.containsKey("selectSchool")) {
                return;
            }
            // The old id is captured before schoolInfo is replaced so that a change can be
            // detected. A first pick compares null with the new id, which counts as a change.
            String oldSchoolId = schoolInfo == null ? null : schoolInfo.getSchool_id();
            schoolInfo = (SchoolInfo) bundle.getSerializable("selectSchool");
            if (schoolInfo == null) {
                return;
            }
            // For example, picking school "12" again keeps the department, grade, major and class,
            // while switching from "12" to "15" clears all four labels and ids.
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
            // Setting the label fires the text watcher, so completeness is rechecked at once.
            tvSchool.setText(schoolInfo.getSchool_name());
            tvSchool.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mFocusListener.onFocusChange(tvSchool, false);
                }
            }, 500);
        }
        if (requestCode == 1008) {
            // Only the first industry in the returned list is used; a missing or empty list keeps
            // the previous choice.
            ArrayList<IndustryInfo> infos = (ArrayList<IndustryInfo>) data.getSerializableExtra("value");
            if (infos != null && !infos.isEmpty()) {
                industryInfo = infos.get(0);
                tvIndustry.setText(industryInfo.getTc_name());
            }
        }
    }

    /**
     * 处理档案库选择结果
     */
    private void onOptionsSelectDatas(Object obj) {

        // Picking a different department clears the major, because majors belong to a department.
        // Re-picking the same department changes nothing. The class is cleared along with the major.
        if (obj instanceof DepartmentInfo) {
            if (!selectDepartmentId.equals(((DepartmentInfo) obj).getDepartment_id())) {
                tvMajor.setText("");
                selectMajorId = "";
                tvClass.setText("");
                selectClassId = "";
                selectDepartmentId = ((DepartmentInfo) obj).getDepartment_id();
                tvDepartment.setText(((DepartmentInfo) obj).getDepartment_name());
            }
        } else if (obj instanceof MajorInfo) {
            // Unlike a department, a major always overwrites the id and label; only clearing the
            // class depends on the major changing. TextUtils.equals also handles a null id.
            if (!TextUtils.equals(selectMajorId, ((MajorInfo) obj).getMajor_id())) {
                tvClass.setText("");
                selectClassId = "";
            }
            selectMajorId = ((MajorInfo) obj).getMajor_id();
            tvMajor.setText(((MajorInfo) obj).getMajor_name());
        } else if (obj instanceof GradeInfo) {
            // A grade has no dependents, so it is stored with no clearing.
            selectGradeId = ((GradeInfo) obj).getGrade_id();
            tvGrade.setText(((GradeInfo) obj).getGrade_name());
        } else if (obj instanceof ClassInfo) {
            // A class is stored as given; the major prerequisite is enforced only by
            // onClickSchoolInfo before the list is requested.
            selectClassId = ((ClassInfo) obj).getClass_id();
            tvClass.setText(((ClassInfo) obj).getClass_name());
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Nothing is done on hide. On show, the listeners are rebuilt if missing and the host's
        // button is refreshed from this form.
        if (hidden) {
            return;
        }
        loadData();
        isCompleteContent();
    }

    @Override
    protected void onFragmentVisible() {

    }

    @Override
    protected void onFragmentInVisible() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The same refresh runs on resume, so the button reflects this form after returning from
        // the school or industry screens.
        loadData();
        isCompleteContent();
    }

    @Override
    public boolean checkNum() {
        // flag starts false, so an empty number fails with a toast; otherwise the result comes
        // from CommonUtils.isNumOrAa on the trimmed text.
        boolean flag = false;
        if (!TextUtils.isEmpty(edStudentNo.getText().toString().trim())) {
            flag = CommonUtils.isNumOrAa(edStudentNo.getText().toString().trim());
        }
        if (!flag) {
            showToast("请输入数字和字母组合的学号！");
        }
        return flag;
    }

    public void onOptionsSelect(Object obj) {
        // Public entry for list selections; it passes the object straight to onOptionsSelectDatas,
        // which ignores types it does not know.
        onOptionsSelectDatas(obj);
    }
}
