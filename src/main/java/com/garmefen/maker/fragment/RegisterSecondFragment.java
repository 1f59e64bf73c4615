/*
 * Second page of a three-page registration flow hosted by RegisterActivity. It collects school
 * details plus one of three field groups, chosen from the activity's identity type: student or
 * graduate, teacher, or other. Choices arrive three ways: child activities return the school and
 * industry, onOptionsSelect receives grade, department, major and class objects, and local pickers
 * set the date, school system and teacher title. The selected id strings, schoolInfo and
 * industryInfo are shared across these paths, and changing a parent choice clears the choices
 * under it. A shared TextWatcher keeps the next button enabled only while the current identity's
 * required fields are non-empty. Pressing next runs checkNum, then setRequestParams, then
 * RegisterActivity.nextPage.
 */
package com.garmefen.maker.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.garmefen.maker.activity.RegisterActivity;
import com.garmefen.maker.activity.SchoolListActivity;
import com.garmefen.maker.activity.WebViewActivity;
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
import com.garmefen.maker.view.ArrowItemView;
import com.garmefen.maker.view.EditItemView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * The IRegisterFragment overrides below are the page's answers on completeness, number format and
 * request values; each one reads the identity type fresh from RegisterActivity.
 */
public class RegisterSecondFragment extends BaseFragment implements IRegisterFragment {

  @ViewInject(R.id.tv_register_title)
  private TextView tv_register_title;
  @ViewInject(R.id.tv_register_page)
  private TextView tv_register_page;
  @ViewInject(R.id.tv_register_school)
  private ArrowItemView tv_register_school;
  @ViewInject(R.id.btn_next)
  private Button btn_next;

  @ViewInject(R.id.tv_student_grade)
  private ArrowItemView tv_student_grade;
  @ViewInject(R.id.tv_student_department)
  private ArrowItemView tv_student_department;
  @ViewInject(R.id.tv_student_major)
  private ArrowItemView tv_student_major;
  @ViewInject(R.id.tv_student_class)
  private ArrowItemView tv_student_class;
  @ViewInject(R.id.tv_student_enter_date)
  private ArrowItemView tv_student_enter_date;
  @ViewInject(R.id.et_student_no)
  private EditItemView et_student_no;
  @ViewInject(R.id.et_student_duty_name)
  private EditItemView et_student_duty_name;

  @ViewInject(R.id.tv_teacher_job_title)
  private ArrowItemView tv_teacher_job_title;
  @ViewInject(R.id.et_teacher_no)
  private EditItemView et_teacher_no;
  @ViewInject(R.id.et_teacher_post)
  private EditItemView et_teacher_post;

  @ViewInject(R.id.tv_other_industry)
  private ArrowItemView tv_other_industry;
  @ViewInject(R.id.et_other_company)
  private EditItemView et_other_company;
  @ViewInject(R.id.et_other_post)
  private EditItemView et_other_post;
  @ViewInject(R.id.et_other_job_title)
  private EditItemView et_other_job_title;
  @ViewInject(R.id.et_other_website)
  private EditItemView et_other_website;

  /**
   * switchIdentity toggles these three containers so that exactly one is visible for each of the
   * four known identity types.
   */
  @ViewInject(R.id.ll_student_parent)
  private LinearLayout ll_student_parent;
  @ViewInject(R.id.ll_teacher_parent)
  private LinearLayout ll_teacher_parent;
  @ViewInject(R.id.ll_other_parent)
  private LinearLayout ll_other_parent;
  @ViewInject(R.id.tv_student_schoolsystem)
  private ArrowItemView tv_student_schoolsystem;
  @ViewInject(R.id.tvPrivacy)
  private TextView tvPrivacy;
  @ViewInject(R.id.tvWXProtocol)
  private TextView tvWXProtocol;

  /**
   * Built once in loadData with three entries. The picked index plus one becomes
   * selectSchoolSystem.
   */
  private List<String> listSchoolSystem;
  /**
   * Loaded from the verify_teacher_title string array on the first tap of the title field. The
   * picked index, zero-based, becomes selectTitleId.
   */
  private List<String> listTeacherTitle;
  /**
   * Built on the first tap of the entrance-date field and reused afterwards.
   */
  private TimePickerView pvEnterDate;

  /**
   * An empty string means nothing is chosen yet. The TextUtils.isEmpty gates in onClick and the
   * equals comparisons in onOptionsSelect both depend on that starting value.
   */
  private String selectMajorId = "";
  private String selectDepartmentId = "";
  private String selectGradeId = "";
  private String selectClassId = "";
  private String selectSchoolSystem = "";
  private String selectTitleId = "";
  /**
   * One listener instance is shared by the duty-name field's focus events and the delayed call
   * after a school is picked.
   */
  private View.OnFocusChangeListener mFocusListener;
  /**
   * Stays null until request 1004 returns a school. The grade and department pickers refuse to
   * open while it is null, and the set*Params methods read its id.
   */
  private SchoolInfo schoolInfo;
  /**
   * Holds the first entry of the list returned by request 1008. setOtherParams reads its tc_id.
   */
  private IndustryInfo industryInfo;
  /**
   * A single watcher shared by every watched field. Any text change re-runs checkBtnStatus.
   */
  private TextWatcher textWatcher;

  /**
   * Takes no arguments. All state comes from the host RegisterActivity or from the user.
   */
  public static RegisterSecondFragment newInstance() {
    return new RegisterSecondFragment();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.fragment_register_page_second, container, false);
    // Injection must come before loadData, because loadData dereferences the injected views and
    // would throw on nulls.
    ViewUtils.inject(this, root);
    loadData();
    //获取学生信息集合的map（所有信息）
    ((RegisterActivity) getActivity()).getStudentMap();
    return root;
  }

  @Override
  protected BasePresenter initPresenter() {
    // No presenter is used; lookups and checks go through casts to RegisterActivity instead.
    return null;
  }

  /**
   * Runs from onCreateView and again on every onResume. The null checks create the listeners and
   * the school-system list only once, but the view texts and identity layout are reapplied each
   * time.
   */
  @Override
  protected void loadData() {
    tv_register_title.setText("填写学校信息");
    tv_register_page.setText("2/3");
    // Rebuilds the page label so that only its first character is colored. For example, the span
    // [0,1) on "2/3" covers just the "2".
    SpannableStringBuilder builder = new SpannableStringBuilder();
    CharSequence charSequence = tv_register_page.getText().toString().trim();
    builder.append(charSequence);
    //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
    ForegroundColorSpan foregroundColorSpan =
        new ForegroundColorSpan(Color.parseColor("#4059ff"));//paramInt:范围的起始位置 paramInt1:范围的结束位置
    builder.setSpan(foregroundColorSpan, 0, 1,
        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);//paramInt2:决定在范围边界插入文字时是否沿用该样式
    tv_register_page.setText(builder); //设置个性部分文字色

    if (textWatcher == null) {
      textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
          // TextView notifies watchers on setText as well as on typing. Picker results written
          // into the arrow items therefore refresh the button the same way keystrokes do.
          checkBtnStatus();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
      };
    }
    // Watchers go on the fields of every identity group, but isCompleteContent reads only the
    // fields of the current identity. et_student_duty_name and et_other_website get no watcher,
    // and neither is read by isCompleteContent.
    tv_register_school.getTv_content().addTextChangedListener(textWatcher);
    et_student_no.getEditText().addTextChangedListener(textWatcher);
    tv_student_grade.getTv_content().addTextChangedListener(textWatcher);
    tv_student_department.getTv_content().addTextChangedListener(textWatcher);
    tv_student_major.getTv_content().addTextChangedListener(textWatcher);
    tv_student_class.getTv_content().addTextChangedListener(textWatcher);
    tv_student_enter_date.getTv_content().addTextChangedListener(textWatcher);
    tv_student_schoolsystem.getTv_content().addTextChangedListener(textWatcher);

    et_teacher_no.getEditText().addTextChangedListener(textWatcher);
    tv_teacher_job_title.getTv_content().addTextChangedListener(textWatcher);
    et_teacher_post.getEditText().addTextChangedListener(textWatcher);

    tv_other_industry.getTv_content().addTextChangedListener(textWatcher);
    et_other_company.getEditText().addTextChangedListener(textWatcher);
    et_other_post.getEditText().addTextChangedListener(textWatcher);
    et_other_job_title.getEditText().addTextChangedListener(textWatcher);

    if (mFocusListener == null) {
      mFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
          // The duplicate-number request is sent only when the duty field gains focus, a
          // SchoolInfo is held, the school text is non-empty and the student number is non-empty.
          // It passes the trimmed number, the school id and an empty third argument.
          if (hasFocus && schoolInfo != null && !TextUtils.isEmpty(
              tv_register_school.getTv_content().getText().toString().trim()) && !TextUtils.isEmpty(
              et_student_no.getEditText().getText().toString().trim())) {
            //判断学号 是否重复
            ((RegisterActivity) mContext).checkStep(
                et_student_no.getEditText().getText().toString().trim(), schoolInfo.getSchool_id(),
                "");
          }
        }
      };
    }
    // The check runs when the field after the student number takes focus.
    et_student_duty_name.getEditText().setOnFocusChangeListener(mFocusListener);

    // The list order fixes the stored code: "3年专科" maps to "1", "4年本科" to "2" and "其他" to "3",
    // because the picker handler stores index plus one.
    if (listSchoolSystem == null) {
      listSchoolSystem = new ArrayList<>(3);
      listSchoolSystem.add("3年专科");
      listSchoolSystem.add("4年本科");
      listSchoolSystem.add("其他");
    }
    // The layout follows the identity type held by the activity. The button check that follows
    // then gives the initial enabled state for that layout.
    switchIdentity(((RegisterActivity) getActivity()).getIdentityType());
    checkBtnStatus();
  }

  /**
   * xUtils binds this handler to the listed ids during ViewUtils.inject. A view id missing from
   * this list never reaches the switch.
   */
  @OnClick({
      R.id.tv_register_school, R.id.tv_student_grade, R.id.tv_student_department,
      R.id.tv_student_major, R.id.tv_student_class, R.id.tv_student_enter_date,
      R.id.tv_student_schoolsystem, R.id.tv_other_industry, R.id.tv_teacher_job_title, R.id.btn_next,
      R.id.tvPrivacy, R.id.tvWXProtocol
  })
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.tvPrivacy:
        //隐私政策
        Bundle bundle2 = new Bundle();
        // Both policy links build the page URL from the stored host URL plus a fixed path. They
        // send WebViewActivity the keys "URL", "TITLE" and "boolean" set to true.
        bundle2.putString("URL", sharedFileUtils.getHostUrl() + "/Mobile/Register/privacy");
        bundle2.putString("TITLE", "隐私政策");
        bundle2.putBoolean("boolean", true);
        openActivity(WebViewActivity.class, bundle2);
        break;
      case R.id.tvWXProtocol:
        //用户协议
        Bundle bundle1 = new Bundle();
        bundle1.putString("URL", sharedFileUtils.getHostUrl() + "/Mobile/Register/useragreement");
        bundle1.putString("TITLE", "用户协议");
        bundle1.putBoolean("boolean", true);
        openActivity(WebViewActivity.class, bundle1);
        break;
      case R.id.tv_other_industry:
        //选择从行业
        Intent intentIndustry = new Intent(mContext, IndustryListActivity.class);
        // Single-choice mode is requested. onActivityResult still reads a list and keeps only its
        // first element.
        intentIndustry.putExtra("keySingleChoiceMode", true);
        // Request code 1008 is matched in onActivityResult to read the industry list.
        startActivityForResult(intentIndustry, 1008);
        break;
      case R.id.tv_register_school:
        Intent intentSchool = new Intent(mContext, SchoolListActivity.class);
        // Request code 1004 is matched in onActivityResult to read the "selectSchool" extra.
        startActivityForResult(intentSchool, 1004);
        break;
      case R.id.tv_student_grade:
        //选择年级
        if (schoolInfo == null) {
          showToast("请先选择您的学校信息");
          break;
        }
        ((RegisterActivity) mContext).getStudentSchoolMatchInfoList(schoolInfo.getSchool_id(),
            "grade", "", "");
        break;
      case R.id.tv_student_department:
        //选择院系
        if (schoolInfo == null) {
          showToast("请先选择您的学校信息");
          break;
        }
        ((RegisterActivity) mContext).getStudentSchoolMatchInfoList(schoolInfo.getSchool_id(),
            "department", "", "");
        break;
      case R.id.tv_student_major:
        //选择专业
        if (TextUtils.isEmpty(selectDepartmentId)) {
          showToast("请先选择您的院系信息");
        } else {
          ((RegisterActivity) mContext).getStudentSchoolMatchInfoList(schoolInfo.getSchool_id(),
              "major", selectDepartmentId, "");
        }
        break;
      case R.id.tv_student_class:
        //选择班级
        if (TextUtils.isEmpty(selectMajorId)) {
          showToast("请先选择您的专业信息");
        } else {
          ((RegisterActivity) mContext).getStudentSchoolMatchInfoList(schoolInfo.getSchool_id(),
              "class", "", selectMajorId);
        }
        break;
      case R.id.tv_student_enter_date:
        //入学日期
        if (pvEnterDate == null) {
          pvEnterDate =
              new TimePickerBuilder(mContext, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                  // The formatted date text is later sent unchanged as entrance_time.
                  tv_student_enter_date.getTv_content()
                      .setText(DateConvertor.getUtilDateString(date));
                }
              }).setRangDate(null, Calendar.getInstance())
                  .setCancelColor(ContextCompat.getColor(mContext, R.color.item_tv_color_03))
                  .setSubmitColor(ContextCompat.getColor(mContext, R.color.colorPrimary)).build();
        }
        pvEnterDate.show();
        break;
      case R.id.tv_student_schoolsystem:

        ((RegisterActivity) mContext).showPickView(listSchoolSystem, null, null, false,
            new OnOptionsSelectListener() {
              @Override
              public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Stored one-based: picking the first option, index 0, gives "1".
                selectSchoolSystem = (options1 + 1) + "";
                tv_student_schoolsystem.getTv_content().setText(listSchoolSystem.get(options1));
              }
            });
        break;
      case R.id.tv_teacher_job_title:
        //选择教师职称
        if (listTeacherTitle == null) {
          listTeacherTitle = new ArrayList<>(
              Arrays.asList(mContext.getResources().getStringArray(R.array.verify_teacher_title)));
        }
        ((RegisterActivity) mContext).showPickView(listTeacherTitle, null, null, false,
            new OnOptionsSelectListener() {
              @Override
              public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Stored zero-based, unlike the school system: the first title gives "0".
                selectTitleId = options1 + "";
                tv_teacher_job_title.getTv_content().setText(listTeacherTitle.get(options1));
              }
            });
        break;
      case R.id.btn_next:
        // Number validation must pass before the values are written to the activity's maps and the
        // pager moves on. On failure checkNum shows its toast and the page stays.
        if (checkNum()) {
          setRequestParams();
          ((RegisterActivity) getActivity()).nextPage();
        }
        break;
    }
  }

  /**
   * Each resume reapplies the labels, listeners and identity layout, asks recoverData to restore
   * earlier values, and then recomputes the button.
   */
  @Override
  public void onResume() {
    super.onResume();
    loadData();
    //恢复选择值
    recoverData();
    //判断按钮状态
    checkBtnStatus();
  }

  @Override
  public Map<String, String> getRequestParams() {
    // Returns null. This page pushes its values into the activity's maps through setRequestParams
    // instead.
    return null;
  }

  // identityType: 0 其他, 1 在校学生, 2 毕业生, 3 教师
  @Override
  public void setRequestParams() {
    // Picks the map writer for the current identity. An unknown type writes nothing.
    int identityType = ((RegisterActivity) getActivity()).getIdentityType();
    switch (identityType) {
      case RegisterActivity.TYPE_TEACHER:
        setTeacherParams();
        break;
      case RegisterActivity.TYPE_GRADUATE:
        setGraduateParams();
        break;
      case RegisterActivity.TYPE_OTHER:
        setOtherParams();
        break;
      case RegisterActivity.TYPE_STUDENT:
        setStudentParams();
        break;
      default:
        break;
    }
  }

  private void recoverData() {
    Map<String, String> result = ((RegisterActivity) getActivity()).getRegisterMap();
    // Returns early when the activity holds no register values, so a first visit leaves the fields
    // as they are.
    if (result == null || result.size() == 0) return;
    int identityType = ((RegisterActivity) getActivity()).getIdentityType();
    switch (identityType) {
      case RegisterActivity.TYPE_TEACHER:
        recoverTeacherParams(result);
        break;
      case RegisterActivity.TYPE_GRADUATE:
        recoverGraduateParams(result);
        break;
      case RegisterActivity.TYPE_OTHER:
        recoverOtherParams(result);
        break;
      case RegisterActivity.TYPE_STUDENT:
        recoverStudentParams(result);
        break;
      default:
        break;
    }
  }

  private void recoverOtherParams(Map<String, String> result) {
  }

  private void setOtherParams() {
    // This branch sends the school by name, not by id, and takes tc_id from industryInfo. The
    // industry text, which isCompleteContent requires, is only set together with industryInfo in
    // onActivityResult, so next cannot be reached here with a null industryInfo.
    Map<String, String> result = ((RegisterActivity) getActivity()).getOtherMap();
    result.put("school_name", tv_register_school.getTv_content().getText().toString().trim());
    result.put("tc_id", industryInfo.getTc_id());
    result.put("company_name", et_other_company.getEditText().getText().toString().trim());
    result.put("job_name", et_other_post.getEditText().getText().toString().trim());
    result.put("job_title", et_other_job_title.getEditText().getText().toString().trim());
  }

  private void setTeacherParams() {
    Map<String, String> result = ((RegisterActivity) getActivity()).getTeacherMap();
    // schoolInfo is non-null here because the school text required by isCompleteContent is set
    // only after a non-null SchoolInfo arrives.
    result.put("school_id", schoolInfo.getSchool_id());
    result.put("number", et_teacher_no.getEditText().getText().toString().trim());
    // The zero-based index of the chosen title, not its text.
    result.put("title", selectTitleId);
    result.put("post", et_teacher_post.getEditText().getText().toString().trim());
  }

  private void recoverTeacherParams(Map<String, String> result) {
  }

  private void setGraduateParams() {
    // The graduate map carries school_system and no student_position, which matches the fields
    // switchIdentity shows for graduates.
    Map<String, String> result = ((RegisterActivity) getActivity()).getGraduateMap();
    result.put("school_id", schoolInfo.getSchool_id());
    result.put("number", et_student_no.getEditText().getText().toString().trim());
    result.put("grade_id", selectGradeId);
    result.put("department_id", selectDepartmentId);
    result.put("major_id", selectMajorId);
    result.put("class_id", selectClassId);
    result.put("entrance_time", tv_student_enter_date.getTv_content().getText().toString().trim());
    result.put("school_system", selectSchoolSystem);
  }

  private void recoverGraduateParams(Map<String, String> result) {
  }

  private void setStudentParams() {
    Map<String, String> result = ((RegisterActivity) getActivity()).getStudentMap();
    result.put("school_id", schoolInfo.getSchool_id());
    result.put("number", et_student_no.getEditText().getText().toString().trim());
    result.put("grade_id", selectGradeId);
    result.put("department_id", selectDepartmentId);
    result.put("major_id", selectMajorId);
    result.put("class_id", selectClassId);
    result.put("entrance_time", tv_student_enter_date.getTv_content().getText().toString().trim());

    // Removing the key when the duty field is empty keeps a value written on an earlier visit from
    // being sent after the user clears it.
    if (TextUtils.isEmpty(et_student_duty_name.getEditText().getText().toString().trim())) {
      result.remove("student_position");
    } else {
      result.put("student_position", et_student_duty_name.getEditText().getText().toString().trim());
    }
  }

  private void recoverStudentParams(Map<String, String> result) {

  }

  @Override
  public boolean isCompleteContent() {
    // A school name is required for every identity, including the other type.
    if (TextUtils.isEmpty(tv_register_school.getTv_content().getText().toString().trim()))
      return false;
    int identityType = ((RegisterActivity) getActivity()).getIdentityType();
    switch (identityType) {
      case RegisterActivity.TYPE_TEACHER:
        if (TextUtils.isEmpty(et_teacher_no.getEditText().getText().toString().trim())
            || TextUtils.isEmpty(tv_teacher_job_title.getTv_content().getText().toString().trim())
            || TextUtils.isEmpty(et_teacher_post.getEditText().getText().toString().trim())) {
          return false;
        }
        break;
      case RegisterActivity.TYPE_GRADUATE:
        if (TextUtils.isEmpty(et_student_no.getEditText().getText().toString().trim())
            || TextUtils.isEmpty(tv_student_grade.getTv_content().getText().toString().trim())
            || TextUtils.isEmpty(tv_student_department.getTv_content().getText().toString().trim())
            || TextUtils.isEmpty(tv_student_major.getTv_content().getText().toString().trim())
            || TextUtils.isEmpty(tv_student_class.getTv_content().getText().toString().trim())
            || TextUtils.isEmpty(tv_student_enter_date.getTv_content().getText().toString().trim())
            || TextUtils.isEmpty(tv_student_schoolsystem.getTv_content().getText().toString().trim())) {
          return false;
        }
        break;
      case RegisterActivity.TYPE_OTHER:
        if (TextUtils.isEmpty(tv_other_industry.getTv_content().getText().toString().trim())
            || TextUtils.isEmpty(et_other_company.getEditText().getText().toString().trim())
            || TextUtils.isEmpty(et_other_post.getEditText().getText().toString().trim())
            || TextUtils.isEmpty(et_other_job_title.getEditText().getText().toString().trim())) {
          return false;
        }
        break;
      case RegisterActivity.TYPE_STUDENT:
        // The student branch does not check the school-system field, which switchIdentity hides
        // for students.
        if (TextUtils.isEmpty(et_student_no.getEditText().getText().toString().trim())
            || TextUtils.isEmpty(tv_student_grade.getTv_content().getText().toString().trim())
            || TextUtils.isEmpty(tv_student_department.getTv_content().getText().toString().trim())
            || TextUtils.isEmpty(tv_student_major.getTv_content().getText().toString().trim())
            || TextUtils.isEmpty(tv_student_class.getTv_content().getText().toString().trim())
            || TextUtils.isEmpty(tv_student_enter_date.getTv_content().getText().toString().trim())) {
          return false;
        }
        break;
      // An unknown identity type passes with only the school filled in.
      default:
        break;
    }
    return true;
  }

  @Override
  public boolean checkNum() {
    int identityType = ((RegisterActivity) getActivity()).getIdentityType();
    boolean valid;
    // The other identity has no number to check, so it always passes without a toast.
    if (identityType == RegisterActivity.TYPE_OTHER) {
      valid = true;
    } else {
      //教师校验教职工号，学生与毕业生校验学号
      String number = identityType == RegisterActivity.TYPE_TEACHER
          ? et_teacher_no.getEditText().getText().toString().trim()
          : et_student_no.getEditText().getText().toString().trim();
      // An empty number fails without calling CommonUtils.isNumOrAa; a non-empty one passes only
      // if that call returns true.
      if (!TextUtils.isEmpty(number)) {
        valid = CommonUtils.isNumOrAa(number);
      } else {
        valid = false;
      }
      // The toast wording follows the identity: teachers get the staff-number message, and
      // students and graduates get the student-number one.
      if (!valid && identityType == RegisterActivity.TYPE_TEACHER) {
        showToast("请输入数字和字母组合的教职工号！");
      } else if (!valid) {
        showToast("请输入数字和字母组合的学号！");
      }
    }
    return valid;
  }

  private void checkBtnStatus() {
    boolean status = isCompleteContent();
    // Enabled and selected are always set to the same value, so the two states never differ.
    btn_next.setEnabled(status);
    btn_next.setSelected(status);
  }

  @Override
  public void hideSomeContent(boolean hide) {

  }

  @Override
  protected void onFragmentVisible() {

  }

  @Override
  protected void onFragmentInVisible() {
  }

  /**
   * 切换身份
   */
  private void switchIdentity(int identityType) {
    // Students see the duty field but not the school-system field, and graduates the reverse. Only
    // the other type changes the title, and loadData resets the title before every call here.
    switch (identityType) {
      case RegisterActivity.TYPE_STUDENT:
        ll_student_parent.setVisibility(View.VISIBLE);
        ll_teacher_parent.setVisibility(View.GONE);
        ll_other_parent.setVisibility(View.GONE);

        et_student_duty_name.setVisibility(View.VISIBLE);
        tv_student_schoolsystem.setVisibility(View.GONE);
        break;
      case RegisterActivity.TYPE_GRADUATE:
        ll_student_parent.setVisibility(View.VISIBLE);
        ll_teacher_parent.setVisibility(View.GONE);
        ll_other_parent.setVisibility(View.GONE);

        et_student_duty_name.setVisibility(View.GONE);
        tv_student_schoolsystem.setVisibility(View.VISIBLE);
        break;
      case RegisterActivity.TYPE_OTHER:
        tv_register_title.setText("填写学校与企业信息");
        ll_student_parent.setVisibility(View.GONE);
        ll_teacher_parent.setVisibility(View.GONE);
        ll_other_parent.setVisibility(View.VISIBLE);
        break;
      case RegisterActivity.TYPE_TEACHER:
        ll_student_parent.setVisibility(View.GONE);
        ll_teacher_parent.setVisibility(View.VISIBLE);
        ll_other_parent.setVisibility(View.GONE);
        break;
      default:
        break;
    }
  }

  /**
   * Selections cascade downwards. A new department clears major and class; a new major clears only
   * class; grade and class just overwrite. For example, switching department A to B empties both
   * texts below it, while picking A again changes nothing, not even the shown name. The cleared
   * texts fire the watcher, so the button disables until the user picks again.
   */
  public void onOptionsSelect(Object options) {
    if (options instanceof DepartmentInfo) {
      DepartmentInfo mInfo = (DepartmentInfo) options;
      if (!selectDepartmentId.equals(mInfo.getDepartment_id())) {
        //清除专业选择
        tv_student_major.getTv_content().setText("");
        selectMajorId = "";
        tv_student_class.getTv_content().setText("");
        selectClassId = "";

        selectDepartmentId = mInfo.getDepartment_id();
        tv_student_department.getTv_content().setText(mInfo.getDepartment_name());
      }
    } else if (options instanceof MajorInfo) {
      MajorInfo mInfo = (MajorInfo) options;
      // Unlike the department branch, the major id and name are rewritten even when the same major
      // is picked again; only the clearing of class depends on a change.
      if (!selectMajorId.equals(mInfo.getMajor_id())) {
        tv_student_class.getTv_content().setText("");
        selectClassId = "";
      }
      selectMajorId = mInfo.getMajor_id();
      tv_student_major.getTv_content().setText(mInfo.getMajor_name());
    } else if (options instanceof GradeInfo) {
      GradeInfo mInfo = (GradeInfo) options;
      selectGradeId = mInfo.getGrade_id();
      tv_student_grade.getTv_content().setText(mInfo.getGrade_name());
    } else if (options instanceof ClassInfo) {
      ClassInfo mInfo = (ClassInfo) options;
      selectClassId = mInfo.getClass_id();
      tv_student_class.getTv_content().setText(mInfo.getClass_name());
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Cancelled or failed results return here, so the earlier school and industry choices stay as
    // they were.
    if (resultCode != Activity.RESULT_OK) return;
    //修改选择学校
    if (requestCode == 1004) {
      Bundle bundle = data.getExtras();
      if (bundle != null && bundle.containsKey("selectSchool")) {
        // The old id is read before schoolInfo is overwritten. TextUtils.equals treats a null old
        // id on the first pick as different from any non-null new id.
        String oldSchoolId = schoolInfo == null ? null : schoolInfo.getSchool_id();
        schoolInfo = (SchoolInfo) bundle.getSerializable("selectSchool");
        if (schoolInfo == null) return;
        // The grade, department, major and class lists depend on the school, so a different school
        // empties all four texts and ids. Picking the same school again keeps them.
        if (!TextUtils.equals(oldSchoolId, schoolInfo.getSchool_id())) {
          tv_student_department.getTv_content().setText("");
          tv_student_grade.getTv_content().setText("");
          tv_student_major.getTv_content().setText("");
          tv_student_class.getTv_content().setText("");
          selectDepartmentId = "";
          selectGradeId = "";
          selectMajorId = "";
          selectClassId = "";
        }
        tv_register_school.getTv_content().setText(schoolInfo.getSchool_name());
        // After the new school name is set, the shared focus listener is invoked 500 ms later
        // through the view's message queue, with the school content view and hasFocus false.
        tv_register_school.getTv_content().postDelayed(new Runnable() {
          @Override
          public void run() {
            mFocusListener.onFocusChange(tv_register_school.getTv_content(), false);
          }
        }, 500);
      }
    }

    //修改选择行业
    if (requestCode == 1008) {
      // The "value" extra is read as a list of IndustryInfo. Only its first element is kept,
      // matching the single-choice mode requested at launch; a null or empty list leaves the
      // earlier industry untouched.
      ArrayList<IndustryInfo> industrys = (ArrayList<IndustryInfo>) data.getSerializableExtra(
          "value");
      if (industrys != null && !industrys.isEmpty()) {
        industryInfo = industrys.get(0);
        tv_other_industry.getTv_content().setText(industryInfo.getTc_name());
      }
    }
  }
}
